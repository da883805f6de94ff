/*
 * Client-side ATM screen built from one AtmOpenScreenS2CPacket. The packet fixes the card number,
 * balance, lockout time, PIN flag, message and block position, and its screenType picks which view
 * rebuildGui lays out. Every view is rebuilt from scratch from screenType and scrollOffset. Menu
 * buttons switch views locally by changing screenType and calling rebuildGui, while PIN, balance,
 * withdraw, deposit, eject and cancel actions go to the server as an AtmActionC2SPacket carrying
 * the card number and pos. Scrolling, the tick counter and right-click copying all feed back into
 * that rebuild or into statusText, which the render override draws near the bottom of a
 * 200-pixel-high panel.
 */
package cn.lanvovik.bank_mod_1784034252.client.gui;

import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.network.packet.AtmActionC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.AtmOpenScreenS2CPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * ATM 客户端 UI。支持输入 PIN、右键复制卡号及滚动。
 */
@Environment(EnvType.CLIENT)
public class AtmScreen extends class_437 {
    /**
     * The only packet value that changes after construction; setting it and then calling
     * rebuildGui is how this class switches views.
     */
    private AtmOpenScreenS2CPacket.ScreenType screenType;
    private final String cardNumber;
    private final long balance;
    private final long lockoutRemaining;
    private final boolean hasPin;
    /**
     * Holds the packet's text for the life of the screen. statusText starts equal to it and is
     * overwritten by PIN-length, amount and copy notices, and buildEnterPin puts it back from
     * here.
     */
    private final class_2561 message;
    /**
     * Passed unchanged as the last argument of every AtmActionC2SPacket this screen sends.
     */
    private final class_2338 pos;

    /**
     * Both fields are replaced each time a view that owns them is built, and rebuildGui does not
     * reset them. The scroll handler copies their text across a rebuild.
     */
    private class_342 pinInput;
    private class_342 amountInput;
    private class_2561 statusText;
    /**
     * Counts calls to the tick override since init; it drives the one-time switch from ENTER_PIN
     * to SET_PIN.
     */
    private int ticksSinceOpen;
    /**
     * Only the MAIN_MENU and CANCEL_CONFIRM views assign this. It is null in the other views,
     * which turns off both right-click copying and the copy hint.
     */
    private class_4185 cardNumberButton;
    /**
     * Pixel amount by which every widget is moved up, kept between 0 and maxScroll.
     */
    private int scrollOffset;
    private int maxScroll;
    /** 滚动时保存/恢复输入框文本 */
    private String savedPinInput = "";
    private String savedAmountInput = "";

    public AtmScreen(AtmOpenScreenS2CPacket packet) {
        super(Lang.gui("atm.title"));
        this.screenType = packet.screenType();
        this.cardNumber = packet.cardNumber();
        this.balance = packet.balance();
        this.lockoutRemaining = packet.lockoutRemaining();
        this.hasPin = packet.hasPin();
        this.message = packet.message();
        this.statusText = message;
        this.pos = packet.pos();
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Each run of this init starts the view from the top and restarts the 100-call countdown
        // used by the tick override.
        this.ticksSinceOpen = 0;
        this.scrollOffset = 0;
        this.maxScroll = 0;
        rebuildGui();
    }

    /**
     * Lays out the view named by screenType around cx and cy. cardNumberButton is cleared first,
     * so only the views that reassign it keep copying active.
     */
    private void rebuildGui() {
        method_37067();
        cardNumberButton = null;
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;

        switch (screenType) {
            case ENTER_PIN -> buildEnterPin(cx, cy);
            case SET_PIN -> buildSetPin(cx, cy);
            case MAIN_MENU -> buildMainMenu(cx, cy);
            case LOCKED -> buildLocked(cx, cy);
            case MESSAGE -> buildMessage(cx, cy);
            case WITHDRAW -> buildWithdraw(cx, cy);
            case DEPOSIT -> buildDeposit(cx, cy);
            case CANCEL_CONFIRM -> buildCancelConfirm(cx, cy);
        }
    }

    private void updateMaxScroll(int totalContentHeight) {
        // 200 matches the panel drawn in render: (cy + 110) - (cy - 90). CANCEL_CONFIRM reports
        // 220, giving maxScroll 20; every other view reports 200 or less and gets 0, so scrolling
        // moves nothing there. Clamping scrollOffset keeps it in range after a switch to a shorter
        // view.
        int visibleHeight = 200;
        maxScroll = Math.max(0, totalContentHeight - visibleHeight);
        scrollOffset = Math.min(scrollOffset, maxScroll);
    }

    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // Text is read before the rebuild because each builder creates new input widgets.
        // buildEnterPin even sets its field to an empty string.
        if (pinInput != null) savedPinInput = pinInput.method_1882();
        if (amountInput != null) savedAmountInput = amountInput.method_1882();

        // Each delta unit moves 20 pixels, and a positive delta scrolls up. With scrollOffset 0,
        // maxScroll 20 and delta -1, the sum is 0 - (-20) = 20, which the clamp keeps at 20. The
        // int cast truncates fractional steps.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - delta * 20));
        rebuildGui();

        if (pinInput != null) pinInput.method_1852(savedPinInput);
        if (amountInput != null) amountInput.method_1852(savedAmountInput);
        return true;
    }

    private void buildEnterPin(int cx, int cy) {
        // Every builder measures from contentTop = cy - 90, the top edge of the panel drawn in
        // render, and subtracts scrollOffset from each y.
        int contentTop = cy - 90;
        // Buttons with an empty handler serve only as captions.
        method_37063(class_4185.method_46430(Lang.gui("atm.enter_pin"), button -> {}).method_46434(cx - 80, contentTop + 30 - scrollOffset, 160, 20).method_46431());

        pinInput = new class_342(field_22793, cx - 60, contentTop + 60 - scrollOffset, 120, 20, class_2561.method_43470("PIN"));
        pinInput.method_1880(6);
        // The filter admits only digit strings, so the length check in the confirm handler is the
        // only other PIN rule applied here.
        pinInput.method_1890(text -> text.matches("\\d*"));
        pinInput.method_1852("");
        method_37063(pinInput);

        method_37063(class_4185.method_46430(Lang.gui("atm.confirm"), button -> {
            String pin = pinInput.method_1882();
            // A PIN is sent only when it has exactly six characters. Any other length keeps the
            // view as it is and sets a status notice.
            if (pin.length() == 6) {
                ClientPlayNetworking.send(new AtmActionC2SPacket(AtmActionC2SPacket.Action.VERIFY_PIN, cardNumber, pin, 0, pos));
            } else statusText = Lang.msg("pin_6_digits");
        }).method_46434(cx - 60, contentTop + 90 - scrollOffset, 120, 20).method_46431());

        // Each rebuild of this view, including one caused by scrolling, puts a non-empty
        // statusText back to the packet's message. A PIN-length notice therefore lasts only until
        // the next rebuild.
        if (statusText != null && !statusText.getString().isEmpty()) statusText = message;
        updateMaxScroll(120);
    }

    /**
     * Uses the same PIN rules as ENTER_PIN but sends SET_PIN, and it leaves statusText unchanged
     * on rebuild.
     */
    private void buildSetPin(int cx, int cy) {
        int contentTop = cy - 90;
        method_37063(class_4185.method_46430(Lang.gui("atm.set_pin_title"), button -> {}).method_46434(cx - 80, contentTop + 10 - scrollOffset, 160, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("atm.set_pin_hint"), button -> {}).method_46434(cx - 100, contentTop + 35 - scrollOffset, 200, 20).method_46431());

        pinInput = new class_342(field_22793, cx - 60, contentTop + 60 - scrollOffset, 120, 20, class_2561.method_43470("PIN"));
        pinInput.method_1880(6);
        pinInput.method_1890(text -> text.matches("\\d*"));
        method_37063(pinInput);

        method_37063(class_4185.method_46430(Lang.gui("atm.confirm_set"), button -> {
            String pin = pinInput.method_1882();
            if (pin.length() == 6) {
                ClientPlayNetworking.send(new AtmActionC2SPacket(AtmActionC2SPacket.Action.SET_PIN, cardNumber, pin, 0, pos));
            } else statusText = Lang.msg("pin_6_digits");
        }).method_46434(cx - 60, contentTop + 90 - scrollOffset, 120, 20).method_46431());

        updateMaxScroll(120);
    }

    private void buildMainMenu(int cx, int cy) {
        int contentTop = cy - 90;
        method_37063(class_4185.method_46430(Lang.gui("atm.title"), button -> {}).method_46434(cx - 100, contentTop + 10 - scrollOffset, 200, 20).method_46431());

        // Stored in cardNumberButton so the click and render overrides can test the pointer
        // against it for copying.
        cardNumberButton = method_37063(class_4185.method_46430(Lang.gui("atm.card_number", formatCard(cardNumber)), button -> {}).method_46434(cx - 100, contentTop + 35 - scrollOffset, 200, 20).method_46431());
        // Shows the balance from the packet; balance is final, so nothing in this class updates it
        // after a withdrawal or deposit.
        method_37063(class_4185.method_46430(Lang.gui("atm.balance", balance), button -> {}).method_46434(cx - 100, contentTop + 60 - scrollOffset, 200, 20).method_46431());

        // Withdraw, deposit and cancel switch views locally without a server round trip.
        method_37063(class_4185.method_46430(Lang.gui("atm.withdraw_btn"), button -> {
            screenType = AtmOpenScreenS2CPacket.ScreenType.WITHDRAW;
            rebuildGui();
        }).method_46434(cx - 100, contentTop + 90 - scrollOffset, 90, 20).method_46431());

        // CHECK_BALANCE and EJECT_CARD carry an empty PIN and amount 0.
        method_37063(class_4185.method_46430(Lang.gui("atm.balance_btn"), button ->
            ClientPlayNetworking.send(new AtmActionC2SPacket(AtmActionC2SPacket.Action.CHECK_BALANCE, cardNumber, "", 0, pos))
        ).method_46434(cx + 10, contentTop + 90 - scrollOffset, 90, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("atm.eject_btn"), button ->
            ClientPlayNetworking.send(new AtmActionC2SPacket(AtmActionC2SPacket.Action.EJECT_CARD, cardNumber, "", 0, pos))
        ).method_46434(cx - 100, contentTop + 115 - scrollOffset, 90, 20).method_46431());

        // 存款按钮
        method_37063(class_4185.method_46430(Lang.gui("atm.deposit_btn"), button -> {
            screenType = AtmOpenScreenS2CPacket.ScreenType.DEPOSIT;
            rebuildGui();
        }).method_46434(cx + 10, contentTop + 115 - scrollOffset, 90, 20).method_46431());

        // Cancelling goes through a local confirmation view that asks for the PIN again.
        method_37063(class_4185.method_46430(Lang.gui("atm.cancel_btn"), button -> {
            screenType = AtmOpenScreenS2CPacket.ScreenType.CANCEL_CONFIRM;
            rebuildGui();
        }).method_46434(cx - 60, contentTop + 145 - scrollOffset, 120, 20).method_46431());

        updateMaxScroll(175);
    }

    /**
     * Shows the card number again, so it can still be copied, and sends CANCEL_CARD only once a
     * six-digit PIN is entered. Its exit button returns to MAIN_MENU locally.
     */
    private void buildCancelConfirm(int cx, int cy) {
        int contentTop = cy - 90;
        method_37063(class_4185.method_46430(Lang.gui("atm.cancel_title"), button -> {}).method_46434(cx - 100, contentTop + 30 - scrollOffset, 200, 20).method_46431());
        cardNumberButton = method_37063(class_4185.method_46430(Lang.gui("atm.card_number", formatCard(cardNumber)), button -> {}).method_46434(cx - 100, contentTop + 55 - scrollOffset, 200, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("atm.cancel_warning"), button -> {}).method_46434(cx - 100, contentTop + 80 - scrollOffset, 200, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("atm.cancel_confirm_pin"), button -> {}).method_46434(cx - 100, contentTop + 105 - scrollOffset, 120, 20).method_46431());

        pinInput = new class_342(field_22793, cx - 60, contentTop + 130 - scrollOffset, 120, 20, class_2561.method_43470("PIN"));
        pinInput.method_1880(6);
        pinInput.method_1890(text -> text.matches("\\d*"));
        method_37063(pinInput);

        method_37063(class_4185.method_46430(Lang.gui("atm.confirm_cancel"), button -> {
            String pin = pinInput.method_1882();
            if (pin.length() == 6) {
                ClientPlayNetworking.send(new AtmActionC2SPacket(AtmActionC2SPacket.Action.CANCEL_CARD, cardNumber, pin, 0, pos));
            } else statusText = Lang.msg("pin_6_digits");
        }).method_46434(cx - 60, contentTop + 160 - scrollOffset, 120, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("atm.exit_btn"), button -> {
            screenType = AtmOpenScreenS2CPacket.ScreenType.MAIN_MENU;
            rebuildGui();
        }).method_46434(cx - 45, contentTop + 190 - scrollOffset, 90, 20).method_46431());

        updateMaxScroll(220);
    }

    private void buildLocked(int cx, int cy) {
        int contentTop = cy - 90;
        method_37063(class_4185.method_46430(Lang.gui("atm.locked_title"), button -> {}).method_46434(cx - 100, contentTop + 50 - scrollOffset, 200, 20).method_46431());
        // lockoutRemaining is split as milliseconds. For example, 125000 gives 125000 / 60000 = 2
        // minutes and (125000 % 60000) / 1000 = 5 seconds. The value is fixed at construction, so
        // the shown time stays the same while the screen is open.
        long minutes = lockoutRemaining / 60_000;
        long seconds = (lockoutRemaining % 60_000) / 1000;
        method_37063(class_4185.method_46430(Lang.gui("atm.locked_time", minutes, seconds), button -> {}).method_46434(cx - 100, contentTop + 75 - scrollOffset, 200, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("atm.locked_msg"), button -> {}).method_46434(cx - 100, contentTop + 100 - scrollOffset, 200, 20).method_46431());
        // Exit here calls method_25419 instead of switching screenType, unlike the exit buttons of
        // the withdraw, deposit and cancel views.
        method_37063(class_4185.method_46430(Lang.gui("atm.exit_btn"), button -> method_25419()).method_46434(cx - 45, contentTop + 130 - scrollOffset, 90, 20).method_46431());
        updateMaxScroll(160);
    }

    private void buildWithdraw(int cx, int cy) {
        int contentTop = cy - 90;
        method_37063(class_4185.method_46430(Lang.gui("atm.withdraw_title"), button -> {}).method_46434(cx - 100, contentTop + 10 - scrollOffset, 200, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("atm.balance", balance), button -> {}).method_46434(cx - 100, contentTop + 35 - scrollOffset, 200, 20).method_46431());

        amountInput = new class_342(field_22793, cx - 60, contentTop + 115 - scrollOffset, 120, 20, Lang.gui("atm.custom_withdraw"));
        amountInput.method_1890(text -> text.matches("\\d*"));
        method_37063(amountInput);

        // Empty input sends nothing. Any digit string within the long range, including 0, is sent
        // as entered; a longer one is refused here.
        method_37063(class_4185.method_46430(Lang.gui("atm.custom_withdraw"), button -> {
            String amtStr = amountInput.method_1882();
            if (!amtStr.isEmpty()) {
                long amt;
                try { amt = Long.parseLong(amtStr); } catch (NumberFormatException e) { statusText = Lang.msg("amount_invalid"); return; }
                ClientPlayNetworking.send(new AtmActionC2SPacket(AtmActionC2SPacket.Action.WITHDRAW, cardNumber, "", amt, pos));
            }
        }).method_46434(cx - 60, contentTop + 140 - scrollOffset, 120, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("atm.exit_btn"), button -> {
            screenType = AtmOpenScreenS2CPacket.ScreenType.MAIN_MENU;
            rebuildGui();
        }).method_46434(cx - 45, contentTop + 170 - scrollOffset, 90, 20).method_46431());
        updateMaxScroll(200);
    }

    private void buildDeposit(int cx, int cy) {
        int contentTop = cy - 90;
        method_37063(class_4185.method_46430(Lang.gui("atm.deposit_title"), button -> {}).method_46434(cx - 120, contentTop + 10 - scrollOffset, 240, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("atm.deposit_info", balance), button -> {}).method_46434(cx - 100, contentTop + 35 - scrollOffset, 200, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("atm.deposit_rate"), button -> {}).method_46434(cx - 100, contentTop + 60 - scrollOffset, 200, 20).method_46431());

        amountInput = new class_342(field_22793, cx - 60, contentTop + 95 - scrollOffset, 120, 20, Lang.gui("atm.deposit_count"));
        amountInput.method_1890(text -> text.matches("\\d*"));
        method_37063(amountInput);

        method_37063(class_4185.method_46430(Lang.gui("atm.deposit_btn_action"), button -> {
            String amtStr = amountInput.method_1882();
            if (!amtStr.isEmpty()) {
                long amt;
                try { amt = Long.parseLong(amtStr); } catch (NumberFormatException e) { statusText = Lang.msg("amount_invalid"); return; }
                // Unlike withdraw, zero is dropped here without a notice. For example, "" and "0"
                // send nothing, "5" sends 5, and a digit string above Long.MAX_VALUE sets
                // amount_invalid.
                if (amt > 0) {
                    ClientPlayNetworking.send(new AtmActionC2SPacket(AtmActionC2SPacket.Action.DEPOSIT, cardNumber, "", amt, pos));
                }
            }
        }).method_46434(cx - 60, contentTop + 120 - scrollOffset, 120, 20).method_46431());

        method_37063(class_4185.method_46430(Lang.gui("atm.exit_btn"), button -> {
            screenType = AtmOpenScreenS2CPacket.ScreenType.MAIN_MENU;
            rebuildGui();
        }).method_46434(cx - 45, contentTop + 150 - scrollOffset, 90, 20).method_46431());
        updateMaxScroll(180);
    }

    private void buildMessage(int cx, int cy) {
        int contentTop = cy - 90;
        // Shows statusText, which starts as the packet message, and falls back to
        // class_2561.method_43473() when statusText is null.
        method_37063(class_4185.method_46430(statusText != null ? statusText : class_2561.method_43473(), button -> {}).method_46434(cx - 100, contentTop + 70 - scrollOffset, 200, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("atm.exit_btn"), button -> method_25419()).method_46434(cx - 45, contentTop + 100 - scrollOffset, 90, 20).method_46431());
        updateMaxScroll(130);
    }

    @Override
    public void method_25393() {
        super.method_25393();
        ticksSinceOpen++;
        // After more than 100 calls while still on ENTER_PIN for a card the packet reports without
        // a PIN, the view becomes SET_PIN with scrolling reset. No button sets ENTER_PIN again, so
        // this switch happens at most once per view.
        if (ticksSinceOpen > 100 && screenType == AtmOpenScreenS2CPacket.ScreenType.ENTER_PIN && !hasPin) {
            screenType = AtmOpenScreenS2CPacket.ScreenType.SET_PIN;
            scrollOffset = 0;
            maxScroll = 0;
            rebuildGui();
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Button 1 over the card-number caption copies the raw digits rather than the spaced form
        // and shows the spaced form in statusText. Returning true here skips the super call.
        if (button == 1 && cardNumberButton != null && cardNumberButton.method_25405(mouseX, mouseY)) {
            this.field_22787.field_1774.method_1455(cardNumber);
            statusText = Lang.gui("teller.copied", formatCard(cardNumber));
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);
        int cx = field_22789 / 2;
        int cy = field_22790 / 2;
        int contentTop = cy - 90;
        int contentBottom = cy + 110;
        int contentLeft = cx - 130;
        int contentRight = cx + 130;

        // Panel drawing between method_44379 and method_44380 uses bounds of 260 by 200 pixels: cx
        // ± 130, from cy - 90 to cy + 110.
        guiGraphics.method_44379(contentLeft, contentTop, contentRight, contentBottom);
        // 绘制半透明的深色背景面板
        guiGraphics.method_25294(contentLeft, contentTop, contentRight, contentBottom, 0xCC111122);
        guiGraphics.method_27535(field_22793, Lang.gui("atm.title"), cx - 100, contentTop + 5, 0xFFFFFF);

        if (cardNumberButton != null && cardNumberButton.method_25405(mouseX, mouseY)) {
            guiGraphics.method_27535(field_22793, Lang.gui("teller.copy_hint"), cx + 30, cardNumberButton.method_46427(), 0x888888);
        }

        // The status line sits at a fixed spot 15 pixels above the panel bottom, so it does not
        // move with scrolling.
        if (statusText != null && !statusText.getString().isEmpty()) {
            guiGraphics.method_27535(field_22793, statusText, cx - 100, contentBottom - 15, 0xFFFFFF);
        }
        guiGraphics.method_44380();

        if (maxScroll > 0) {
            // The bar shrinks as content grows. With maxScroll 20, barHeight is 200 / 220 * 200 =
            // 181 after truncation, and barY runs from contentTop at offset 0 to contentTop + 19
            // at offset 20. The maxScroll > 0 check keeps the division by maxScroll defined.
            int barHeight = (int) ((float) (contentBottom - contentTop) / (contentBottom - contentTop + maxScroll) * (contentBottom - contentTop));
            int barY = contentTop + (int) ((float) scrollOffset / maxScroll * (contentBottom - contentTop - barHeight));
            guiGraphics.method_25294(contentRight - 4, barY, contentRight - 1, barY + barHeight, 0x88AAAAAA);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    public boolean method_25421() { return false; }

    /**
     * Inserts a space before every fourth character after the first, at any length:
     * "1234567812345678" becomes "1234 5678 1234 5678", and "12345" becomes "1234 5".
     */
    private String formatCard(String number) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(number.charAt(i));
        }
        return sb.toString();
    }

}
