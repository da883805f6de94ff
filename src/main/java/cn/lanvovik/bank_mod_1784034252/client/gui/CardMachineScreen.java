/*
 * Client screen for choosing a six-digit PIN for a given card number, or skipping that step. The
 * whole layout is built in the init override as a column of rows below contentTop. Confirming a
 * valid PIN sends one CardMachineSetPinC2SPacket and then calls method_25419, the same call the
 * skip button makes. The scroll handler rebuilds the layout by running init again, and render
 * draws a 260 by 210 panel, the status line and a scroll bar.
 */
package cn.lanvovik.bank_mod_1784034252.client.gui;

import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.network.packet.CardMachineSetPinC2SPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 制卡机客户端 UI。
 */
@Environment(EnvType.CLIENT)
public class CardMachineScreen extends class_437 {

    private final String cardNumber;
    private class_342 pinInput;
    /**
     * A plain String taken from the error text with getString; init never clears it.
     */
    private String statusText;
    private int scrollOffset;
    private int maxScroll;
    /** 滚动时保存/恢复输入框文本 */
    private String savedPinInput = "";

    public CardMachineScreen(String cardNumber) {
        super(Lang.gui("card_machine.title"));
        this.cardNumber = cardNumber;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        this.scrollOffset = 0;
        this.maxScroll = 0;

        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        int contentTop = cy - 80;
        // Rows step down from contentTop: captions at +20, +45, +70 and +95, the PIN field at
        // +120, confirm at +150 and skip at +180, with y ending at +200.
        int y = contentTop + 20 - scrollOffset;

        method_37063(class_4185.method_46430(Lang.gui("card_machine.title"), button -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        method_37063(class_4185.method_46430(Lang.gui("card_machine.info"), button -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        method_37063(class_4185.method_46430(Lang.gui("card_machine.pin_hint"), button -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        method_37063(class_4185.method_46430(Lang.t("info.card_number", formatCardNumber(cardNumber)), button -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        pinInput = new class_342(field_22793, cx - 60, y, 120, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(text -> text.matches("\\d*"));
        method_37063(pinInput);
        y += 30;

        method_37063(class_4185.method_46430(Lang.gui("card_machine.confirm"), button -> {
            String pin = pinInput.method_1882();
            // The packet is sent only for exactly six characters. Any other length keeps the
            // screen open and sets a status notice.
            if (pin.length() == 6) {
                ClientPlayNetworking.send(new CardMachineSetPinC2SPacket(cardNumber, pin));
                method_25419();
            } else {
                statusText = Lang.error("pin_6_digits").getString();
            }
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 30;

        method_37063(class_4185.method_46430(Lang.gui("card_machine.skip"), button -> method_25419())
                .method_46434(cx - 80, y, 160, 20).method_46431());
        y += 20;

        // With offset 0, totalHeight is 200 + 10 = 210, equal to the visible height, so maxScroll
        // comes out 0 for this layout.
        updateMaxScroll(y - contentTop + 10);
    }

    private void updateMaxScroll(int totalHeight) {
        // 210 equals the drawn panel height: (cy + 130) - (cy - 80).
        int visibleHeight = 210;
        this.maxScroll = Math.max(0, totalHeight - visibleHeight);
        this.scrollOffset = Math.min(scrollOffset, maxScroll);
    }

    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // The PIN text is copied out before init runs again, because init builds a new input
        // field.
        if (pinInput != null) savedPinInput = pinInput.method_1882();
        this.scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - delta * 20));
        method_37067();
        method_25426();
        if (pinInput != null) pinInput.method_1852(savedPinInput);
        return true;
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        int contentTop = cy - 80;
        int contentBottom = cy + 130;
        int contentLeft = cx - 130;
        int contentRight = cx + 130;

        guiGraphics.method_44379(contentLeft, contentTop, contentRight, contentBottom);
        guiGraphics.method_25294(contentLeft, contentTop, contentRight, contentBottom, 0xCC111122);

        if (statusText != null && !statusText.isEmpty()) {
            // Placed at contentTop + 200, just below the skip row. Unlike in AtmScreen, this line
            // moves with scrollOffset.
            guiGraphics.method_25303(field_22793, statusText, cx - 100, contentTop + 200 - scrollOffset, 0xFFFFFF);
        }
        guiGraphics.method_44380();

        if (maxScroll > 0) {
            // Same bar math as in AtmScreen, with the 210 height written out. For example,
            // maxScroll 42 gives 210 / 252 * 210 = 175.
            int barHeight = (int) ((float) 210 / (210 + maxScroll) * 210);
            int barY = contentTop + (int) ((float) scrollOffset / maxScroll * (210 - barHeight));
            guiGraphics.method_25294(contentRight - 4, barY, contentRight - 1, barY + barHeight, 0x88AAAAAA);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    public boolean method_25421() { return false; }

    private String formatCardNumber(String number) {
        // Null and strings shorter than 16 characters come back unchanged. Longer ones get a space
        // every four characters, so "1234567812345678" becomes "1234 5678 1234 5678".
        if (number == null || number.length() < 16) return number;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }
}
