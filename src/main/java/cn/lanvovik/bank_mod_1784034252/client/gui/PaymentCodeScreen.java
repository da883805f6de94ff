/*
 * Shows a client-side form for paying a merchant with an amount and a 6-digit PIN, built from the
 * merchant name and block position in a PaymentCodeOpenS2CPacket. The init method lays out label
 * buttons, two digit-only text boxes and confirm and close buttons, each shifted up by
 * scrollOffset. The scroll handler saves the box contents, recomputes scrollOffset, clears and
 * reruns init, then restores the contents. Confirming checks the inputs locally and writes any
 * problem into statusText for render to draw; otherwise it sends a PaymentCodePayC2SPacket with
 * position, amount and PIN and closes the screen.
 */
package cn.lanvovik.bank_mod_1784034252.client.gui;

import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.network.packet.PaymentCodeOpenS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PaymentCodePayC2SPacket;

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
public class PaymentCodeScreen extends class_437 {

    private final String merchantCard;
    private final String merchantName;
    /**
     * Block position from the open packet; the pay packet sends it along with the amount and PIN.
     */
    private final class_2338 pos;

    private class_342 amountInput;
    private class_342 pinInput;
    /**
     * Holds the last validation message; it stays null until a check fails, and render draws it
     * only when it is non-empty.
     */
    private String statusText;
    /**
     * Pixels the whole layout is shifted up; the scroll handler keeps it within 0..maxScroll.
     */
    private int scrollOffset = 0;
    private int maxScroll = 0;

    public PaymentCodeScreen(PaymentCodeOpenS2CPacket packet) {
        super(Lang.gui("payment_code.title"));
        this.merchantCard = packet.merchantCard();
        this.merchantName = packet.merchantName();
        this.pos = packet.pos();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Widgets are placed relative to the screen centre, with content starting 80 px above it;
        // render uses the same contentTop so the panel and widgets line up.
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        int contentTop = cy - 80;
        int visibleHeight = 180;

        // Buttons with empty click handlers serve as static text rows.
        method_37063(class_4185.method_46430(Lang.gui("payment_code.title"), b -> {}).method_46434(cx - 100, contentTop + 10 - scrollOffset, 200, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("payment_code.merchant", merchantName), b -> {}).method_46434(cx - 100, contentTop + 35 - scrollOffset, 200, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("payment_code.amount"), b -> {}).method_46434(cx - 100, contentTop + 60 - scrollOffset, 80, 20).method_46431());
        amountInput = new class_342(field_22793, cx - 15, contentTop + 60 - scrollOffset, 100, 20, class_2561.method_43470(""));
        // The filter accepts only digit strings, including the empty one, so parsing can later
        // fail only on numbers too large for a long.
        amountInput.method_1890(s -> s.matches("\\d*"));
        method_37063(amountInput);

        method_37063(class_4185.method_46430(Lang.gui("payment_code.pin"), b -> {}).method_46434(cx - 100, contentTop + 85 - scrollOffset, 80, 20).method_46431());
        pinInput = new class_342(field_22793, cx - 15, contentTop + 85 - scrollOffset, 100, 20, class_2561.method_43470(""));
        // The PIN is capped at 6 characters, which matches the exact-length check on confirm.
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        method_37063(pinInput);

        method_37063(class_4185.method_46430(Lang.gui("payment_code.confirm"), b -> {
            // Checks run in order and stop at the first failure, leaving its message in
            // statusText: an empty box, then a value past the long range such as
            // 99999999999999999999, then zero ("0" or "000" parse to 0), then a PIN with fewer
            // than 6 digits.
            String amtStr = amountInput.method_1882();
            if (amtStr.isEmpty()) {
                statusText = Lang.gui("payment_code.empty_amount").getString();
                return;
            }
            long amount;
            try {
                amount = Long.parseLong(amtStr);
            } catch (NumberFormatException e) {
                statusText = Lang.gui("payment_code.invalid_amount").getString();
                return;
            }
            if (amount <= 0) {
                statusText = Lang.gui("payment_code.invalid_amount").getString();
                return;
            }
            String pin = pinInput.method_1882();
            if (pin.length() != 6) {
                statusText = Lang.gui("payment_code.need_pin").getString();
                return;
            }
            // The packet is sent only after every check passes, and the screen closes at once, so
            // no reply is shown here.
            ClientPlayNetworking.send(new PaymentCodePayC2SPacket(pos, amount, pin));
            method_25419();
        }).method_46434(cx - 60, contentTop + 115 - scrollOffset, 120, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("teller.close"), b -> method_25419()).method_46434(cx - 45, contentTop + 145 - scrollOffset, 90, 20).method_46431());

        int contentEnd = 180;
        // maxScroll is how far the 180 px of content reaches past the 180 px visible height,
        // floored at 0.
        maxScroll = Math.max(0, contentEnd - visibleHeight);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double scrollDelta) {
        // The contents and the status are read before rebuilding because init creates fresh, empty
        // text boxes.
        String savedAmount = amountInput.method_1882();
        String savedPin = pinInput.method_1882();
        String savedStatus = statusText;
        // Each wheel notch moves 10 px: scrolling down (delta -1) raises scrollOffset by 10, and
        // the result is clamped to 0..maxScroll.
        scrollOffset = Math.max(0, Math.min(scrollOffset - (int)Math.round(scrollDelta * 10), maxScroll));
        // 清除旧控件后重建布局
        method_37067();
        method_25426();
        amountInput.method_1852(savedAmount);
        pinInput.method_1852(savedPin);
        statusText = savedStatus;
        return true;
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float dt) {
        method_25420(g);
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        int contentTop = cy - 80;
        // The panel is filled before clipping is enabled over the same rectangle, so status text
        // and widgets scrolled past its edges are cut off; the scrollbar is drawn after clipping
        // ends.
        g.method_25294(cx - 130, contentTop, cx + 130, cy + 100, 0xCC111122);
        g.method_44379(cx - 130, contentTop, cx + 130, cy + 100);
        if (statusText != null && !statusText.isEmpty()) {
            // At contentTop + 170, which is cy + 90, the message sits 10 px above the panel bottom
            // and moves with scrollOffset.
            g.method_25303(field_22793, statusText, cx - 100, contentTop + 170 - scrollOffset, 0xFFFFFF);
        }
        super.method_25394(g, mx, my, dt);
        g.method_44380();

        if (maxScroll > 0) {
            int scrollbarX = cx + 125;
            int scrollbarY = contentTop;
            int scrollbarHeight = 180;
            // The thumb takes the visible share of the track: with maxScroll 60 it is 180*180/240
            // = 135 px, and at offset 30 thumbY is contentTop + 45*30/60 = contentTop + 22 in
            // integer maths. The maxScroll > 0 test avoids dividing by zero.
            int thumbHeight = Math.max(20, (scrollbarHeight * scrollbarHeight) / (scrollbarHeight + maxScroll));
            int thumbY = scrollbarY + (scrollbarHeight - thumbHeight) * scrollOffset / maxScroll;
            g.method_25294(scrollbarX, scrollbarY, scrollbarX + 4, scrollbarY + scrollbarHeight, 0x80000000);
            g.method_25294(scrollbarX, thumbY, scrollbarX + 4, thumbY + thumbHeight, 0xFFFFFFFF);
        }
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }
}
