/*
 * Shows one of three client-side point-of-sale forms, chosen from flags in a
 * PosOpenScreenS2CPacket. A merchant settings form sends a price in PosMerchantConfigC2SPacket. A
 * fixed-price form and a custom-amount form both send PosPayC2SPacket with customer card, merchant
 * card, amount and PIN. Init hands off to the matching builder, which adds widgets offset by
 * scrollOffset and recomputes maxScroll; the scroll handler copies box contents into persistent
 * fields, rebuilds and writes them back, and render draws a clipped panel, the status and the
 * widgets, then a scrollbar.
 */
package cn.lanvovik.bank_mod_1784034252.client.gui;

import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.network.packet.PosMerchantConfigC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PosOpenScreenS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PosPayC2SPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class PosScreen extends class_437 {

    private final String merchantCard;
    private final String merchantCardFormatted;
    private final String merchantName;
    private final String customerCard;
    /**
     * The mode flags are final, so every rebuild picks the same builder; price is charged in fixed
     * mode and prefilled in config mode.
     */
    private final boolean hasPrice;
    private final long price;
    private final boolean isMerchantConfig;
    private final class_2338 pos;

    private class_342 amountInput;
    private class_342 pinInput;
    private class_342 priceInput;
    private String statusText;
    private int scrollOffset = 0;
    private int maxScroll = 0;
    // 持久化输入框内容，避免滚动重建时被清空
    private String savedAmountInput = "";
    private String savedPinInput = "";
    private String savedPriceInput = "";

    public PosScreen(PosOpenScreenS2CPacket packet) {
        super(Lang.gui("pos.title"));
        this.merchantCard = packet.merchantCard();
        this.merchantCardFormatted = packet.merchantCardFormatted();
        this.merchantName = packet.merchantName();
        this.customerCard = packet.customerCard();
        this.hasPrice = packet.hasPrice();
        this.price = packet.price();
        this.isMerchantConfig = packet.isMerchantConfig();
        this.pos = packet.pos();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Merchant config takes precedence, so a packet with both flags set opens the settings
        // form.
        if (isMerchantConfig) buildMerchantConfig();
        else if (hasPrice) buildFixedPrice();
        else buildCustomPay();
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // 保存当前输入框内容
        if (amountInput != null) savedAmountInput = amountInput.method_1882();
        if (pinInput != null) savedPinInput = pinInput.method_1882();
        if (priceInput != null) savedPriceInput = priceInput.method_1882();

        // 每次滚轮产生 20px 位移
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - delta * 20));

        // 重建布局
        method_37067();
        method_25426();

        // 恢复输入框内容
        if (amountInput != null) amountInput.method_1852(savedAmountInput);
        if (pinInput != null) pinInput.method_1852(savedPinInput);
        if (priceInput != null) priceInput.method_1852(savedPriceInput);
        return true;
    }

    private void buildMerchantConfig() {
        int cx = field_22789 / 2, cy = field_22790 / 2;
        int contentTop = cy - 80;

        // "POS机设置" 标题
        method_37063(class_4185.method_46430(Lang.gui("pos.merchant_config"), b -> {}).method_46434(cx - 100, contentTop + 20 - scrollOffset, 200, 20).method_46431());

        // 商家卡号
        method_37063(class_4185.method_46430(Lang.gui("pos.merchant_card", merchantCardFormatted), b -> {}).method_46434(cx - 100, contentTop + 45 - scrollOffset, 200, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("pos.price_label"), b -> {}).method_46434(cx - 100, contentTop + 70 - scrollOffset, 120, 20).method_46431());
        priceInput = new class_342(field_22793, cx + 25, contentTop + 70 - scrollOffset, 60, 20, class_2561.method_43470(""));
        priceInput.method_1890(s -> s.matches("\\d*"));
        // A stored price of 0 or less leaves the box empty, and saving turns an empty box back
        // into 0.
        if (price > 0) priceInput.method_1852(String.valueOf(price));
        method_37063(priceInput);

        method_37063(class_4185.method_46430(Lang.gui("pos.save_settings"), b -> {
            String priceStr = priceInput.method_1882();
            // An empty box means 0, and a number past the long range is refused. The screen closes
            // right after sending.
            long p;
            try { p = priceStr.isEmpty() ? 0 : Long.parseLong(priceStr); } catch (NumberFormatException e) { statusText = Lang.gui("pos.invalid_amount").getString(); return; }
            ClientPlayNetworking.send(new PosMerchantConfigC2SPacket(merchantCard, p, pos));
            method_25419();
        }).method_46434(cx - 60, contentTop + 100 - scrollOffset, 120, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("teller.close"), b -> method_25419()).method_46434(cx - 45, contentTop + 130 - scrollOffset, 90, 20).method_46431());

        // 计算最大滚动：内容高度超出可见区域的部分
        int contentEnd = contentTop + 130 + 20; // 最后元素底部 + 边距
        // contentEnd is the close button's bottom plus a 20 px margin, here contentTop + 150 = cy
        // + 70; maxScroll is how far that passes the panel bottom at cy + 160, floored at 0.
        maxScroll = Math.max(0, contentEnd - (cy + 160));
    }

    private void buildFixedPrice() {
        int cx = field_22789 / 2, cy = field_22790 / 2;
        int contentTop = cy - 80;

        method_37063(class_4185.method_46430(Lang.gui("pos.fixed_title"), b -> {}).method_46434(cx - 100, contentTop + 20 - scrollOffset, 200, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("pos.merchant_name", merchantName), b -> {}).method_46434(cx - 100, contentTop + 45 - scrollOffset, 200, 20).method_46431());

        // The price is passed as a format argument, so the localized string decides how it is
        // shown.
        method_37063(class_4185.method_46430(Lang.gui("pos.price_display", price), b -> {}).method_46434(cx - 100, contentTop + 70 - scrollOffset, 200, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("pos.pin_input", 50), b -> {}).method_46434(cx - 100, contentTop + 95 - scrollOffset, 200, 20).method_46431());
        pinInput = new class_342(field_22793, cx - 60, contentTop + 120 - scrollOffset, 120, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        method_37063(pinInput);

        method_37063(class_4185.method_46430(Lang.gui("pos.confirm_pay"), b -> {
            // This charges the packet's price rather than anything typed, sends the PIN box
            // exactly as it stands, and leaves the screen open.
            ClientPlayNetworking.send(new PosPayC2SPacket(customerCard, merchantCard, price, pinInput.method_1882()));
        }).method_46434(cx - 60, contentTop + 150 - scrollOffset, 120, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("teller.close"), b -> method_25419()).method_46434(cx - 45, contentTop + 175 - scrollOffset, 90, 20).method_46431());

        int contentEnd = contentTop + 175 + 20;
        // The last element ends at contentTop + 195 = cy + 115, which is measured against the cy +
        // 160 panel bottom.
        maxScroll = Math.max(0, contentEnd - (cy + 160));
    }

    private void buildCustomPay() {
        int cx = field_22789 / 2, cy = field_22790 / 2;
        int contentTop = cy - 80;

        // "自定义支付" 标题
        method_37063(class_4185.method_46430(Lang.gui("pos.custom_pay_title"), b -> {}).method_46434(cx - 100, contentTop + 10 - scrollOffset, 200, 20).method_46431());

        // 商家名称
        method_37063(class_4185.method_46430(Lang.gui("pos.custom_merchant_name", merchantName), b -> {}).method_46434(cx - 100, contentTop + 35 - scrollOffset, 200, 20).method_46431());
        // 商家卡号
        method_37063(class_4185.method_46430(Lang.gui("pos.custom_merchant_card", merchantCardFormatted), b -> {}).method_46434(cx - 100, contentTop + 60 - scrollOffset, 200, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("pos.custom_amount"), b -> {}).method_46434(cx - 100, contentTop + 85 - scrollOffset, 80, 20).method_46431());
        amountInput = new class_342(field_22793, cx - 15, contentTop + 85 - scrollOffset, 100, 20, class_2561.method_43470(""));
        // Only digits can be typed, so parsing below can fail only on values past the long range.
        amountInput.method_1890(s -> s.matches("\\d*"));
        method_37063(amountInput);

        method_37063(class_4185.method_46430(Lang.gui("pos.custom_pin", 50), b -> {}).method_46434(cx - 100, contentTop + 110 - scrollOffset, 200, 20).method_46431());
        pinInput = new class_342(field_22793, cx - 60, contentTop + 135 - scrollOffset, 120, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        method_37063(pinInput);

        method_37063(class_4185.method_46430(Lang.gui("pos.confirm_pay"), b -> {
            String amtStr = amountInput.method_1882();
            // Checks stop at the first failure: an empty box, then overflow, then zero, each
            // leaving its message in statusText.
            if (amtStr.isEmpty()) { statusText = Lang.gui("pos.empty_amount").getString(); return; }
            long amount;
            try {
                amount = Long.parseLong(amtStr);
            } catch (NumberFormatException e) {
                statusText = Lang.gui("pos.invalid_amount").getString();
                return;
            }
            if (amount <= 0) { statusText = Lang.gui("pos.invalid_amount").getString(); return; }
            // Unlike the settings form, a successful send keeps the screen open.
            ClientPlayNetworking.send(new PosPayC2SPacket(customerCard, merchantCard, amount, pinInput.method_1882()));
        }).method_46434(cx - 60, contentTop + 185 - scrollOffset, 120, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("teller.close"), b -> method_25419()).method_46434(cx - 45, contentTop + 210 - scrollOffset, 90, 20).method_46431());

        int contentEnd = contentTop + 210 + 20;
        // Here contentEnd is contentTop + 230 = cy + 150, against the same cy + 160 bottom.
        maxScroll = Math.max(0, contentEnd - (cy + 160));
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float dt) {
        method_25420(g);
        int cx = field_22789 / 2, cy = field_22790 / 2;
        int contentTop = cy - 80;
        // The panel is 240 px tall, from cy - 80 to cy + 160, and every builder measures maxScroll
        // against this same bottom edge.
        int contentBottom = cy + 160;

        // 启用裁剪
        g.method_44379(cx - 130, contentTop, cx + 130, contentBottom);
        // Clipping is enabled first, so the background fill is also limited to the panel.
        g.method_25294(cx - 130, contentTop, cx + 130, contentBottom, 0xCC111122);

        if (statusText != null && !statusText.isEmpty()) {
            // Drawn 231 px below contentTop, under the lowest close button, and shifted by
            // scrollOffset along with the widgets.
            g.method_25303(field_22793, statusText, cx - 100, contentTop + 231 - scrollOffset, 0xFFFFFF);
        }

        super.method_25394(g, mx, my, dt);
        g.method_44380();

        // 绘制滚动条
        if (maxScroll > 0) {
            // The thumb is the visible fraction of the 240 px track, at least 20 px: with
            // maxScroll 60 it is 240/300*240 = 192 px. maxTrackY is then contentBottom - 192, and
            // at offset 30 the thumb starts 0.5*48 = 24 px below contentTop.
            int scrollbarHeight = Math.max(20, (int)((float)(contentBottom - contentTop) / (contentBottom - contentTop + maxScroll) * (contentBottom - contentTop)));
            int maxTrackY = contentBottom - scrollbarHeight;
            int scrollbarY = contentTop + (int)((float)scrollOffset / maxScroll * (maxTrackY - contentTop));
            // Only the thumb is drawn, without a track, after clipping is disabled.
            g.method_25294(cx + 125, scrollbarY, cx + 129, scrollbarY + scrollbarHeight, 0xFFAAAAAA);
        }
    }

    @Override
    public boolean method_25421() { return false; }
}
