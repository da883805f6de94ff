/*
 * Client-side teller screen that walks a player through opening a card or using an existing one.
 * Every page is built from buttons and text fields that are thrown away and rebuilt from scratch.
 * The constructor stores a snapshot of the card, and the init hook opens the service menu when
 * mode is "card" and the card-type chooser otherwise. Each page builder places widgets downward
 * from a shared top edge shifted by scrollOffset, then reports its height to updateMaxScroll. The
 * scroll handler rebuilds the current page and carries typed text across. Confirm buttons check
 * input locally, send one C2S packet and close the screen, leaving the outcome to the server.
 */
package cn.lanvovik.bank_mod_1784034252.client.gui;

import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.network.packet.TellerCreateCardC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.TellerServiceC2SPacket;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * 柜员机 GUI — 全文字渲染
 */
@Environment(EnvType.CLIENT)
public class TellerScreen extends class_437 {

    /**
     * Card data given at construction. Nothing here refreshes these fields, so the screen always
     * shows the values from the moment it was opened.
     */
    private final String mode;
    private final String cardNumber;
    private final String cardType;
    private final long balance;
    private final long creditLimit;
    private final boolean hasPin;

    /**
     * Key of the page last passed to rebuildPage. The scroll handler rebuilds this page, and
     * rebuildPage compares against it to detect a page change.
     */
    private String currentPage;
    /**
     * Set to "debit" or "credit" by the buttons that lead to the terms page. The terms page shows
     * credit terms for any value other than "debit", and the create-card packet carries this
     * value.
     */
    private String selectedType = "";
    /**
     * Text fields are recreated by each page that uses them. rebuildPage does not null these
     * fields, so after a page change they can still point at widgets from an earlier page.
     */
    private class_342 pinInput;
    private class_342 amountInput;
    private class_342 targetInput;
    /**
     * Feedback line drawn near the bottom of the panel. It is only ever overwritten, never
     * cleared, so a message stays visible across page changes until another one replaces it.
     */
    private String statusText;
    /**
     * Only the service menu sets this, and every rebuild clears it, so right-click copying and the
     * copy hint work on that page alone.
     */
    private class_4185 cardNumberButton;

    // 滚动相关
    private int scrollOffset = 0;
    /**
     * Largest allowed scrollOffset, recomputed by updateMaxScroll after each page build. A value
     * of 0 means the page fits, and no scroll bar is drawn.
     */
    private int maxScroll = 0;

    // 保存输入框内容（滚动重建时防止丢失）
    private String savedPinInput = "";
    /**
     * Text copied out before a scroll rebuild and written back afterwards. rebuildPage resets only
     * the amount, and only when moving to a different page.
     */
    private String savedAmountInput = "";
    private String savedTargetInput = "";

    public TellerScreen(String mode, String cardNumber, String cardType, long balance, long creditLimit, boolean hasPin) {
        super(Lang.gui("teller.title"));
        this.mode = mode;
        this.cardNumber = cardNumber;
        this.cardType = cardType;
        this.balance = balance;
        this.creditLimit = creditLimit;
        this.hasPin = hasPin;
    }

    /**
     * Any call to this hook resets scrolling and returns to the entry page for the mode, so
     * progress on a deeper page is not kept.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        scrollOffset = 0;
        maxScroll = 0;
        if ("card".equals(mode)) {
            rebuildPage("service_menu");
        } else {
            rebuildPage("card_type");
        }
    }

    /**
     * Copies text out of the fields, moves the offset, rebuilds the same page so fresh widgets
     * appear at shifted positions, then writes the text back. Returning true consumes the scroll
     * event.
     */
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // 保存输入框内容
        if (pinInput != null) savedPinInput = pinInput.method_1882();
        if (amountInput != null) savedAmountInput = amountInput.method_1882();
        if (targetInput != null) savedTargetInput = targetInput.method_1882();

        // Each unit of delta moves the view 20 pixels, and positive delta scrolls back toward the
        // top. Example: maxScroll 20, offset 10, delta -1 gives 10 + 20 = 30, which is clamped to
        // 20.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - delta * 20));
        // Passing the same page key keeps savedAmountInput, because rebuildPage clears it only on
        // a real page change.
        rebuildPage(currentPage);

        // 恢复输入框内容
        if (pinInput != null) pinInput.method_1852(savedPinInput);
        if (amountInput != null) amountInput.method_1852(savedAmountInput);
        if (targetInput != null) targetInput.method_1852(savedTargetInput);
        return true;
    }

    /**
     * The 200-pixel visible height matches the panel drawn in render, from cy - 90 to cy + 110.
     * Example: the credit terms page measures 208 from its unscrolled top, giving maxScroll 8,
     * while the card-type page measures 180 and gets 0. The clamp runs after widgets are placed,
     * so a lowered limit affects positions only on the next rebuild.
     */
    private void updateMaxScroll(int totalHeight) {
        int visibleHeight = 200;
        // Pages pass a height measured from their scrolled top, so the offset is added back.
        maxScroll = Math.max(0, totalHeight + scrollOffset - visibleHeight);
        scrollOffset = Math.min(scrollOffset, maxScroll);
    }

    /**
     * Clears all widgets, then calls the builder for the page key; an unknown key leaves the panel
     * empty. scrollOffset is not reset here, so a newly opened page is first laid out with the
     * previous page's offset.
     */
    private void rebuildPage(String page) {
        // An amount saved while scrolling another page is not carried into this one.
        if (!page.equals(currentPage)) savedAmountInput = "";
        this.currentPage = page;
        // Removes the previous page's widgets before the builder adds new ones; otherwise both
        // pages would stack on screen.
        this.method_37067();
        // Only buildServiceMenu assigns this again, so clearing it here stops the copy feature on
        // every other page.
        cardNumberButton = null;

        // Screen centre; each builder offsets its widgets from these values.
        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        switch (page) {
            case "card_type" -> buildCardType(cx, cy);
            case "terms" -> buildTerms(cx, cy);
            case "set_pin" -> buildSetPin(cx, cy);
            case "service_menu" -> buildServiceMenu(cx, cy);
            case "deposit" -> buildDeposit(cx, cy);
            case "withdraw" -> buildWithdraw(cx, cy);
            case "transfer" -> buildTransfer(cx, cy);
            case "balance" -> buildBalance(cx, cy);
            case "cancel_card" -> buildCancelCard(cx, cy);
            case "repay_credit" -> buildRepayCredit(cx, cy);
        }
    }

    /**
     * Buttons with empty actions act as text labels, here and in every other builder. Content
     * height is 180, so this page never scrolls.
     */
    private void buildCardType(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 30 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.card_type"), b -> {}).method_46434(cx - 100, y, 200, 20).method_46431());
        y += 40;
        // Each option records the card type before moving on, because the terms and set_pin pages
        // read selectedType.
        method_37063(class_4185.method_46430(Lang.gui("teller.debit_option"), b -> {
            selectedType = "debit";
            rebuildPage("terms");
        }).method_46434(cx - 100, y, 200, 30).method_46431());
        y += 40;
        method_37063(class_4185.method_46430(Lang.gui("teller.credit_option"), b -> {
            selectedType = "credit";
            rebuildPage("terms");
        }).method_46434(cx - 100, y, 200, 30).method_46431());
        y += 50;
        method_37063(class_4185.method_46430(Lang.gui("teller.close"), b -> this.method_25419())
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    /**
     * Term lines are 20-pixel buttons spaced 18 pixels apart, so neighbouring rows overlap by 2.
     * Debit shows four lines for a height of 154 with no scroll. Any other selectedType shows
     * seven lines for a height of 208, giving maxScroll 8.
     */
    private void buildTerms(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 10 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.terms_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;
        if ("debit".equals(selectedType)) {
            method_37063(class_4185.method_46430(Lang.gui("teller.debit_terms_title"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
            method_37063(class_4185.method_46430(Lang.gui("teller.terms_exchange_rate"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
            method_37063(class_4185.method_46430(Lang.gui("teller.terms_withdraw_rule"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
            method_37063(class_4185.method_46430(Lang.gui("teller.terms_small_free"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
        } else {
            method_37063(class_4185.method_46430(Lang.gui("teller.credit_terms_title"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
            method_37063(class_4185.method_46430(Lang.gui("teller.terms_exchange_rate"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
            method_37063(class_4185.method_46430(Lang.gui("teller.terms_withdraw_rule"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
            method_37063(class_4185.method_46430(Lang.gui("teller.terms_small_free"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
            method_37063(class_4185.method_46430(Lang.gui("teller.terms_credit_limit"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
            method_37063(class_4185.method_46430(Lang.gui("teller.terms_interest_rate"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
            method_37063(class_4185.method_46430(Lang.gui("teller.terms_repay_method"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 18;
        }
        y += 5;
        // Agreeing keeps selectedType unchanged, and set_pin sends it with the PIN.
        method_37063(class_4185.method_46430(Lang.gui("teller.agree_continue"), b -> {
            rebuildPage("set_pin");
        }).method_46434(cx - 80, y, 160, 20).method_46431());
        y += 25;
        // Declining returns to the same entry page that init chose for this mode.
        method_37063(class_4185.method_46430(Lang.gui("teller.disagree"), b -> {
            if ("card".equals(mode)) rebuildPage("service_menu");
            else rebuildPage("card_type");
        }).method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    /**
     * Content height is 190, so this page fits without scrolling. The PIN field accepts at most 6
     * characters, and its filter rejects any text that is not all digits.
     */
    private void buildSetPin(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 30 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.set_pin_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        method_37063(class_4185.method_46430(Lang.gui("teller.set_pin_hint"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        pinInput = new class_342(this.field_22793, cx - 60, y, 120, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        method_37063(pinInput);
        y += 30;
        // Exactly six digits sends the PIN. An empty field sends "skip", the same packet as the
        // Skip button. One to five digits shows an error and keeps the page open, so "1234" is
        // rejected.
        method_37063(class_4185.method_46430(Lang.gui("teller.confirm_create"), b -> {
            String pin = pinInput.method_1882();
            if (pin.length() == 6) {
                ClientPlayNetworking.send(new TellerCreateCardC2SPacket(selectedType, pin));
                this.method_25419();
            } else if (pin.isEmpty()) {
                ClientPlayNetworking.send(new TellerCreateCardC2SPacket(selectedType, "skip"));
                this.method_25419();
            } else {
                statusText = Lang.error("pin_6_digits").getString();
            }
        }).method_46434(cx - 80, y, 160, 20).method_46431());
        y += 30;
        method_37063(class_4185.method_46430(Lang.gui("teller.skip_pin"), b -> {
            ClientPlayNetworking.send(new TellerCreateCardC2SPacket(selectedType, "skip"));
            this.method_25419();
        }).method_46434(cx - 90, y, 180, 20).method_46431());
        y += 30;
        // Going back re-renders terms for the selectedType that is still stored.
        method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("terms"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    /**
     * Paired buttons sit at cx - 100 and cx + 10, each 90 wide, in rows 22 pixels apart.
     */
    private void buildServiceMenu(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 10 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.service_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        // 卡号可点击复制（右键）
        String cnFormatted = formatCardNumber(cardNumber);
        // The button's own action does nothing; method_25402 handles right clicks on it to copy
        // the number.
        cardNumberButton = method_37063(class_4185.method_46430(Lang.gui("teller.card_label", cnFormatted), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        // The type name is looked up under "type." + cardType, so "credit" reads "type.credit".
        String typeLabel = Lang.gui("type." + cardType).getString();
        method_37063(class_4185.method_46430(Lang.gui("teller.type_label", typeLabel, balance), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 30;

        method_37063(class_4185.method_46430(Lang.gui("teller.deposit_btn"), b -> rebuildPage("deposit"))
                .method_46434(cx - 100, y, 90, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("teller.withdraw_btn"), b -> rebuildPage("withdraw"))
                .method_46434(cx + 10, y, 90, 20).method_46431());
        y += 22;
        method_37063(class_4185.method_46430(Lang.gui("teller.transfer_btn"), b -> rebuildPage("transfer"))
                .method_46434(cx - 100, y, 90, 20).method_46431());
        method_37063(class_4185.method_46430(Lang.gui("teller.balance_btn"), b -> rebuildPage("balance"))
                .method_46434(cx + 10, y, 90, 20).method_46431());
        y += 22;
        // 注销卡和办理新卡并排
        method_37063(class_4185.method_46430(Lang.gui("teller.cancel_card_btn"), b -> rebuildPage("cancel_card"))
                .method_46434(cx - 100, y, 90, 20).method_46431());
        // Opening a new card from here goes through the same terms flow. Because mode is "card" on
        // this page, declining the terms returns to this menu.
        method_37063(class_4185.method_46430(Lang.gui("teller.new_debit_btn"), b -> {
            selectedType = "debit";
            rebuildPage("terms");
        }).method_46434(cx + 10, y, 90, 20).method_46431());
        y += 22;
        // 办理信用卡与信用卡还款并排
        method_37063(class_4185.method_46430(Lang.gui("teller.new_credit_btn"), b -> {
            selectedType = "credit";
            rebuildPage("terms");
        }).method_46434(cx - 100, y, 90, 20).method_46431());
        // Credit cards get a repay button beside the new-credit button and an extra 22 pixels.
        // Their content is 220 tall against 198 for other types, so only credit menus scroll, with
        // maxScroll 20.
        if ("credit".equals(cardType)) {
            method_37063(class_4185.method_46430(Lang.gui("teller.repay_credit_btn"), b -> rebuildPage("repay_credit"))
                    .method_46434(cx + 10, y, 90, 20).method_46431());
            y += 22;
        }
        y += 22;
        method_37063(class_4185.method_46430(Lang.gui("teller.close"), b -> this.method_25419())
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    /**
     * Content height is 165, so no scrolling. Both fields accept digits only, and the PIN field is
     * capped at six characters.
     */
    private void buildDeposit(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 10 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.deposit_title"), b -> {})
                .method_46434(cx - 120, y, 240, 20).method_46431());
        y += 25;
        method_37063(class_4185.method_46430(Lang.gui("teller.deposit_info", balance), b -> {})
                .method_46434(cx - 120, y, 240, 20).method_46431());
        y += 25;
        // 存入数量输入（左右排布）
        method_37063(class_4185.method_46430(Lang.gui("teller.emerald_count"), b -> {})
                .method_46434(cx - 100, y, 100, 20).method_46431());
        amountInput = new class_342(this.field_22793, cx, y, 80, 20, class_2561.method_43470(""));
        amountInput.method_1890(s -> s.matches("\\d*"));
        method_37063(amountInput);
        y += 25;
        method_37063(class_4185.method_46430(Lang.gui("teller.pin_label"), b -> {})
                .method_46434(cx - 100, y, 120, 20).method_46431());
        pinInput = new class_342(this.field_22793, cx + 25, y, 70, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        method_37063(pinInput);
        y += 30;
        // An empty amount, a number beyond the long range and zero each set a status message and
        // keep the page open. The PIN is sent as typed with no length check here, so it may be
        // empty or short.
        method_37063(class_4185.method_46430(Lang.gui("teller.confirm_deposit"), b -> {
            String amtStr = amountInput.method_1882();
            if (amtStr.isEmpty()) { statusText = Lang.msg("empty_amount").getString(); return; }
            // Because of the digit-only filter on amountInput, parseLong sees only ASCII digits,
            // and empty text is already caught on the line above; it fails only past the long range.
            long amt;
            try { amt = Long.parseLong(amtStr); } catch (NumberFormatException e) { statusText = Lang.msg("amount_invalid").getString(); return; }
            // Because the field holds only digits, this catches only values such as "0" or "000";
            // negative numbers cannot be typed.
            if (amt <= 0) { statusText = Lang.msg("deposit_emerald_positive").getString(); return; }
            ClientPlayNetworking.send(new TellerServiceC2SPacket("deposit", cardNumber, pinInput.method_1882(), amt, ""));
            this.method_25419();
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 30;
        method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("service_menu"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    /**
     * The 78-pixel step after the info line leaves a gap above the amount field. That field's
     * message is the custom_amount text rather than empty. Content height is 205, giving maxScroll
     * 5.
     */
    private void buildWithdraw(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 5 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.withdraw_title"), b -> {})
                .method_46434(cx - 120, y, 240, 20).method_46431());
        y += 25;
        method_37063(class_4185.method_46430(Lang.gui("teller.withdraw_info", balance), b -> {})
                .method_46434(cx - 120, y, 240, 20).method_46431());
        y += 78;
        amountInput = new class_342(this.field_22793, cx - 60, y, 120, 20, Lang.gui("teller.custom_amount"));
        amountInput.method_1890(s -> s.matches("\\d*"));
        method_37063(amountInput);
        y += 24;
        method_37063(class_4185.method_46430(Lang.gui("teller.pin_label"), b -> {})
                .method_46434(cx - 100, y, 100, 20).method_46431());
        pinInput = new class_342(this.field_22793, cx + 5, y, 80, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        method_37063(pinInput);
        y += 26;
        // Same checks as deposit; only the message key for a zero amount differs.
        method_37063(class_4185.method_46430(Lang.gui("teller.confirm_withdraw"), b -> {
            String amtStr = amountInput.method_1882();
            if (amtStr.isEmpty()) { statusText = Lang.msg("empty_amount").getString(); return; }
            long amt;
            try { amt = Long.parseLong(amtStr); } catch (NumberFormatException e) { statusText = Lang.msg("amount_invalid").getString(); return; }
            if (amt <= 0) { statusText = Lang.error("amount_must_be_positive").getString(); return; }
            ClientPlayNetworking.send(new TellerServiceC2SPacket("withdraw", cardNumber, pinInput.method_1882(), amt, ""));
            this.method_25419();
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 27;
        method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("service_menu"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    /**
     * The target field gets no filter or length cap here, unlike the amount and PIN fields.
     * Content height is 190.
     */
    private void buildTransfer(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 10 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.transfer_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        // 转出卡号（格式化）
        String cnFormatted = formatCardNumber(cardNumber);
        method_37063(class_4185.method_46430(Lang.gui("teller.transfer_from", cnFormatted), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        // 目标卡号（左右排布）
        method_37063(class_4185.method_46430(Lang.gui("teller.transfer_target"), b -> {})
                .method_46434(cx - 120, y, 150, 20).method_46431());
        targetInput = new class_342(this.field_22793, cx + 35, y, 90, 20, class_2561.method_43470(""));
        method_37063(targetInput);
        y += 25;
        // 转账金额（左右排布）
        method_37063(class_4185.method_46430(Lang.gui("teller.transfer_amount"), b -> {})
                .method_46434(cx - 120, y, 60, 20).method_46431());
        amountInput = new class_342(this.field_22793, cx - 55, y, 120, 20, class_2561.method_43470(""));
        amountInput.method_1890(s -> s.matches("\\d*"));
        method_37063(amountInput);
        y += 25;
        // PIN（左右排布）
        method_37063(class_4185.method_46430(Lang.gui("teller.pin_label"), b -> {})
                .method_46434(cx - 120, y, 120, 20).method_46431());
        pinInput = new class_342(this.field_22793, cx + 5, y, 80, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        method_37063(pinInput);
        y += 30;
        method_37063(class_4185.method_46430(Lang.gui("teller.confirm_transfer"), b -> {
            // Spaces are stripped so a grouped number such as "1234 5678 9012 3456" is sent as
            // "1234567890123456". A target that is empty after stripping triggers the empty_info
            // message.
            String target = targetInput.method_1882().replace(" ", "");
            String amtStr = amountInput.method_1882();
            if (target.isEmpty() || amtStr.isEmpty()) { statusText = Lang.msg("empty_info").getString(); return; }
            long amt;
            try { amt = Long.parseLong(amtStr); } catch (NumberFormatException e) { statusText = Lang.msg("amount_invalid").getString(); return; }
            if (amt <= 0) { statusText = Lang.error("amount_must_be_positive").getString(); return; }
            // The source card is always this screen's card; the stripped target goes in the last
            // packet field.
            ClientPlayNetworking.send(new TellerServiceC2SPacket("transfer", cardNumber, pinInput.method_1882(), amt, target));
            this.method_25419();
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 30;
        method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("service_menu"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    /**
     * Both branches advance y by 55 in total (25 + 30, or 55 alone), so Back stays in the same
     * place with or without the credit-limit line. Content height is 185.
     */
    private void buildBalance(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 30 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.balance_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 30;
        String cnFormatted = formatCardNumber(cardNumber);
        // 卡号（格式化）
        method_37063(class_4185.method_46430(Lang.gui("teller.card_label", cnFormatted), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        // 卡类型
        method_37063(class_4185.method_46430(Lang.t("info.card_type_label", Lang.gui("type." + cardType)), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        // 余额
        method_37063(class_4185.method_46430(Lang.gui("teller.balance_amount", balance), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        if ("credit".equals(cardType)) {
            y += 25;
            // 信用额度
            method_37063(class_4185.method_46430(Lang.gui("teller.balance_credit_limit", creditLimit), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 30;
        } else {
            y += 55;
        }
        method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("service_menu"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    /**
     * Content height is 210, giving maxScroll 10.
     */
    private void buildCancelCard(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 30 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.cancel_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        // 卡号（格式化）
        method_37063(class_4185.method_46430(Lang.gui("teller.card_label", formatCardNumber(cardNumber)), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        method_37063(class_4185.method_46430(Lang.gui("teller.cancel_warning"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        method_37063(class_4185.method_46430(Lang.gui("teller.cancel_confirm_pin"), b -> {})
                .method_46434(cx - 100, y, 160, 20).method_46431());
        y += 25;
        pinInput = new class_342(this.field_22793, cx - 60, y, 120, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        method_37063(pinInput);
        y += 30;
        method_37063(class_4185.method_46430(Lang.gui("teller.confirm_cancel"), b -> {
            String pin = pinInput.method_1882();
            // Unlike deposit, this demands exactly six digits, so an empty or short PIN is
            // rejected before sending. The packet carries amount 0L.
            if (pin.length() != 6) { statusText = Lang.error("enter_pin").getString(); return; }
            ClientPlayNetworking.send(new TellerServiceC2SPacket("cancel_card", cardNumber, pin, 0L, ""));
            this.method_25419();
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 30;
        method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("service_menu"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    /**
     * Content height is 194 when there is debt and 164 otherwise, so neither case scrolls.
     */
    private void buildRepayCredit(int cx, int cy) {
        int contentTop = cy - 90;
        int y = contentTop + 20 - scrollOffset;
        method_37063(class_4185.method_46430(Lang.gui("teller.repay_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        String cnFormatted = formatCardNumber(cardNumber);
        // 信用卡号（格式化）
        method_37063(class_4185.method_46430(Lang.gui("teller.repay_card", cnFormatted), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;
        // 还款来源说明
        method_37063(class_4185.method_46430(Lang.gui("teller.repay_from_debit"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;
        // 信用卡欠款即为余额(负值)
        long overdraft = balance < 0 ? -balance : 0;
        if (overdraft > 0) {
            method_37063(class_4185.method_46430(class_2561.method_43470("\u00a7c应还金额: \u00a7e" + overdraft + "\u5143"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 25;
            // 还款金额输入
            method_37063(class_4185.method_46430(Lang.gui("teller.repay_amount"), b -> {})
                    .method_46434(cx - 100, y, 80, 20).method_46431());
            amountInput = new class_342(this.field_22793, cx - 15, y, 100, 20, class_2561.method_43470(""));
            amountInput.method_1890(s -> s.matches("\\d*"));
            // 恢复之前保存的还款金额，或者默认填充全额
            amountInput.method_1852(savedAmountInput.isEmpty() ? String.valueOf(overdraft) : savedAmountInput);
            method_37063(amountInput);
            y += 30;
            method_37063(class_4185.method_46430(Lang.gui("teller.confirm_repay"), b -> {
                String amtStr = amountInput.method_1882();
                if (amtStr.isEmpty()) { statusText = Lang.msg("empty_amount").getString(); return; }
                long amt;
                try { amt = Long.parseLong(amtStr); } catch (NumberFormatException e) { statusText = Lang.msg("amount_invalid").getString(); return; }
                // overdraft is captured when the page is built. With 350, "0" and "351" are
                // rejected and "1" through "350" are accepted.
                if (amt <= 0 || amt > overdraft) {
                    statusText = "\u00a7c还款金额必须为1到" + overdraft + "之间";
                    return;
                }
                // This request sends an empty PIN, and the page has no PIN field.
                ClientPlayNetworking.send(new TellerServiceC2SPacket("repay_credit", cardNumber, "", amt, ""));
                this.method_25419();
            }).method_46434(cx - 60, y, 120, 20).method_46431());
            y += 30;
        } else {
            method_37063(class_4185.method_46430(Lang.gui("phone.repay_no_debt"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 25;
            method_37063(class_4185.method_46430(class_2561.method_43470("\u00a77[已还清]"), b -> {})
                    .method_46434(cx - 60, y, 120, 20).method_46431());
            y += 30;
        }
        method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("service_menu"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 20;
        updateMaxScroll(y - contentTop);
    }

    // ==================== 鼠标事件 ====================

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // 右键复制卡号
        if (button == 1 && cardNumberButton != null) {
            // Button 1 is the right mouse button. The raw number, without spaces, goes to the
            // clipboard, while the status shows the grouped form. Returning true stops the click
            // from also reaching the widgets; every other click falls through to super.
            if (cardNumberButton.method_25405(mouseX, mouseY)) {
                this.field_22787.field_1774.method_1455(cardNumber);
                statusText = Lang.gui("teller.copied", formatCardNumber(cardNumber)).getString();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Drawing order: background, then the dark panel clipped to the 260x200 content box, then the
     * copy hint and status inside the clip. The clip ends before the scroll bar and before super
     * draws the widgets, so widgets are not clipped.
     */
    @Override
    public void method_25394(class_332 guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.method_25420(guiGraphics);

        int cx = this.field_22789 / 2;
        int cy = this.field_22790 / 2;

        // 背景卡片
        int contentTop = cy - 90;
        int contentBottom = cy + 110;
        int contentLeft = cx - 130;
        int contentRight = cx + 130;
        guiGraphics.method_44379(contentLeft, contentTop, contentRight, contentBottom);
        // The fill colour is ARGB with alpha 0xCC, so the world behind shows through slightly.
        guiGraphics.method_25294(contentLeft, contentTop, contentRight, contentBottom, 0xCC111122);

        // 卡号复制提示
        if (cardNumberButton != null && cardNumberButton.method_25405(mouseX, mouseY)) {
            // The hint is drawn at cx + 30 on the card button's row, over the right part of that
            // label.
            guiGraphics.method_27535(this.field_22793, Lang.gui("teller.copy_hint"), cx + 30, cardNumberButton.method_46427(), 0x888888);
        }

        // 状态信息
        if (statusText != null && !statusText.isEmpty()) {
            // The status sits 15 pixels above the panel bottom and inside the clip, so text wider
            // than the panel is cut at its edge.
            guiGraphics.method_25303(this.field_22793, statusText, cx - 100, contentBottom - 15, 0xFFFFFF);
        }

        guiGraphics.method_44380();

        // 滚动条
        if (maxScroll > 0) {
            // Bar height scales with the visible share of the content. Example: maxScroll 20 gives
            // total 220, barH = (int)(200 / 220 * 200) = 181, and barY runs from contentTop to
            // contentTop + 19, so the bar reaches the panel bottom at full scroll. The enclosing
            // check keeps maxScroll from being zero in the division.
            int totalH = 200 + maxScroll;
            int barH = (int)(200f / totalH * 200);
            int barY = contentTop + (int)((float)scrollOffset / maxScroll * (200 - barH));
            guiGraphics.method_25294(contentRight - 4, barY, contentRight - 1, barY + barH, 0x88AAAAAA);
        }

        super.method_25394(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Returns false for the screen's pause check, so the game keeps running while the teller is
     * open.
     */
    public boolean method_25421() { return false; }

    // ==================== 工具方法 ====================

    /** 格式化卡号为 XXXX XXXX XXXX XXXX 格式 */
    private String formatCardNumber(String cn) {
        // A null input gives "", and anything shorter than 16 characters is returned unchanged.
        if (cn == null || cn.length() < 16) return cn != null ? cn : "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cn.length(); i++) {
            // Every fourth index after the first gets a space before it. Longer input keeps being
            // grouped, so 18 characters become "1234 5678 9012 3456 78".
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(cn.charAt(i));
        }
        return sb.toString();
    }
}
