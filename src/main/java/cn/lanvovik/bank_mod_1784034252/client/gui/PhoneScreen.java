/*
 * A multi-page phone-style banking screen on the client that sends player actions to the server
 * and redraws itself from the server's replies. Each page has its own builder; rebuildPage records
 * the page name, resets the widget set and calls that builder, which lays out widgets from a
 * scroll-shifted top and ends by calling updateMaxScroll. Button callbacks send
 * PhoneActionC2SPacket requests. The reply handlers updateCards, showCardDetail and showResult
 * store the returned data and pick the next page. Actions that need the wallet PIN are parked in
 * pendingAction and run once verification, setup or skipping completes.
 */
package cn.lanvovik.bank_mod_1784034252.client.gui;

import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.network.packet.PayResultS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneActionC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneCardDetailS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneDataS2CPacket;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * All page state is kept in fields rather than in the widgets, because every rebuild discards the
 * widgets. Only the reply handlers and button callbacks change pages; rendering never switches
 * page.
 */
@Environment(EnvType.CLIENT)
public class PhoneScreen extends class_437 {
    /**
     * Card list from the last PhoneDataS2CPacket. It stays null until the first reply, so builders
     * check for null before looping; showCardDetail replaces single entries in place.
     */
    private List<PhoneDataS2CPacket.CardInfo> cards;
    /**
     * Transactions of the card shown last, taken from the detail reply; the records page lists at
     * most the first ten.
     */
    private List<PhoneCardDetailS2CPacket.TransInfo> currentTransactions;
    /**
     * Message drawn near the bottom of the content area. It survives page rebuilds and stays until
     * a callback or reply replaces it.
     */
    private class_2561 statusText;

    // 页面状态
    private String currentPage = "desktop";
    /**
     * Only mirrors the server's flag for the toggle label; the toggle button asks the server to
     * flip it, and the new value arrives through updateCards.
     */
    private boolean smallAmountFree;
    /**
     * Decides whether ensureWalletPinThen opens the verify page or the setup page. It becomes true
     * when a card list arrives while a PIN page is open.
     */
    private boolean hasWalletPin;
    private String defaultCard = ""; // 默认支付卡号，支付码绑定到该卡

    // 输入框
    private class_342 pinInput;
    /**
     * Each field holds the widget built most recently. The scroll handler reads from all eight
     * fields, so fields can still refer to widgets from pages that are no longer shown.
     */
    private class_342 oldPinInput;
    private class_342 newPinInput;
    private class_342 amountInput;
    private class_342 targetInput;
    private class_342 bindCardInput;
    private class_342 bindPinInput;
    private class_342 cancelPinInput;

    // 状态
    private String selectedCard;
    /**
     * Set only by buildCardDetail; the hover hint and the right-click copy test the mouse against
     * this widget.
     */
    private class_4185 cardNumberButton;
    /**
     * The next three fields come from the detail reply. The cycle is a key such as "daily",
     * "monthly" or "yearly"; buildCardDetail maps it to a display word, and any key other than
     * "daily" or "yearly" is shown as monthly.
     */
    private String currentBillingCycle; // 当前信用卡的还款信息
    private int currentDaysUntilBilling;
    private boolean currentFrozen;
    /**
     * Recomputed from cards on every card-detail build rather than taken from the reply: the debt
     * is the negated balance when that balance is below zero.
     */
    private long currentOverdraft;
    /**
     * Set by buildCardDetail from the card name and read again when that page decides whether to
     * show the credit rows and buttons.
     */
    private boolean currentIsCredit;

    // 滚动支持
    private int scrollOffset = 0;
    /**
     * Largest allowed scrollOffset for the current page, in pixels. Zero means the page fits and
     * no scrollbar is drawn.
     */
    private int maxScroll = 0;

    // 页面刷新时保存/恢复的文本框内容
    private String savedPinInput = "";
    /**
     * Text fields are recreated on every rebuild, so their text is copied here before a scroll
     * rebuild and restored after it. Builders also prefill from these values, and only the scroll
     * handler writes them, so text saved on one page can reappear in a same-named field on another
     * page.
     */
    private String savedOldPinInput = "";
    private String savedNewPinInput = "";
    private String savedAmountInput = "";
    private String savedTargetInput = "";
    private String savedBindCardInput = "";
    private String savedBindPinInput = "";
    private String savedCancelPinInput = "";

    // 固定内容区域
    private static final int CONTENT_TOP_OFFSET = 90;
    private static final int VISIBLE_HEIGHT = 200;

    // 待执行操作（PIN验证通过后继续）
    private Runnable pendingAction;

    /**
     * Both flags come from whoever opens the screen; the server's card-list reply overwrites them
     * later.
     */
    public PhoneScreen(boolean hasWalletPin, boolean smallAmountFree) {
        super(Lang.gui("phone.desktop_title"));
        this.hasWalletPin = hasWalletPin;
        this.smallAmountFree = smallAmountFree;
    }

    /**
     * Each call resets scrolling and returns to the desktop page, so card and PIN pages are never
     * reopened directly.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        scrollOffset = 0;
        maxScroll = 0;
        rebuildPage("desktop");
    }

    /**
     * Central page switch. The page name is stored first so that reply handlers can tell where the
     * user is. The old widgets are dropped before the builder adds new ones. An unknown name
     * leaves the page empty.
     */
    private void rebuildPage(String page) {
        this.currentPage = page;
        this.method_37067();
        // Centre coordinates are recomputed on each build, so layouts follow the current screen
        // size.
        int cx = this.field_22789 / 2, cy = this.field_22790 / 2;

        switch (page) {
            case "desktop" -> buildDesktop(cx, cy);
            case "wallet_pin_verify" -> buildWalletPinVerify(cx, cy);
            case "wallet_pin_setup" -> buildWalletPinSetup(cx, cy);
            case "home" -> buildHome(cx, cy);
            case "card_detail" -> buildCardDetail(cx, cy);
            case "transfer" -> buildTransfer(cx, cy);
            case "more" -> buildMore(cx, cy);
            case "change_pin" -> buildChangePin(cx, cy);
            case "bind_card" -> buildBindCard(cx, cy);
            case "cancel_card" -> buildCancelCard(cx, cy);
            case "repay_credit" -> buildRepayCredit(cx, cy);
            case "transaction_records" -> buildTransactionRecords(cx, cy);
            case "billing_cycle" -> buildBillingCycle(cx, cy);
        }
    }

    // ========== 桌面（无需PIN） ==========
    private void buildDesktop(int cx, int cy) {
        // Every builder follows this pattern: y starts 10 pixels below the area top and is shifted
        // up by the scroll offset, then grows with each row. Here the rows total 10+35+55+25 = 125
        // pixels, so updateMaxScroll gives max(0, 125-200+20) = 0 and the desktop never scrolls.
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        // Headings and labels throughout are buttons with empty callbacks, used only to display
        // text in the layout.
        this.method_37063(class_4185.method_46430(Lang.gui("phone.desktop_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 35;
        // 钱包App按钮：请求卡片列表，而非直接弹PIN
        this.method_37063(class_4185.method_46430(Lang.gui("phone.wallet_app"), b -> {
                    // 选了钱包App后列出卡片（List不需要PIN，显示基础卡片信息）
                    ClientPlayNetworking.send(new PhoneActionC2SPacket(
                            PhoneActionC2SPacket.Action.LIST_CARDS, "", "", ""));
                })
                .method_46434(cx - 60, y, 120, 40).method_46431());
        y += 55;
        // Closes the whole screen rather than switching page.
        this.method_37063(class_4185.method_46430(Lang.gui("phone.exit"), b -> this.method_25419())
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    /** 确保钱包PIN验证后执行回调，若无PIN则先设置 */
    private void ensureWalletPinThen(Runnable action) {
        // Both branches park the action so that it runs after the PIN step. The action is stored
        // after the rebuild, which works because neither builder reads pendingAction.
        if (hasWalletPin) {
            rebuildPage("wallet_pin_verify");
            // 在verify页面的回调里执行
            pendingAction = action;
        } else {
            rebuildPage("wallet_pin_setup");
            pendingAction = action;
        }
    }

    // ========== 钱包PIN验证 ==========
    private void buildWalletPinVerify(int cx, int cy) {
        // PIN entry page. A correct PIN is confirmed by a success result in showResult, or by a
        // card list in updateCards; either one runs the parked action.
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.wallet_verify_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.wallet_verify_hint"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        // The field accepts at most 6 characters, and its filter allows only digits, so the
        // 6-length check on confirm means exactly six digits.
        pinInput = new class_342(this.field_22793, cx - 60, y, 120, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        pinInput.method_1852(savedPinInput);
        this.method_37063(pinInput);
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("atm.confirm"), b -> {
            String pin = pinInput.method_1882();
            // Shorter input is not sent; it only sets a hint in the status line.
            if (pin.length() == 6) {
                ClientPlayNetworking.send(new PhoneActionC2SPacket(
                        PhoneActionC2SPacket.Action.VERIFY_WALLET_PIN, "", "", pin));
            } else {
                statusText = Lang.gui("phone.pin_required");
            }
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 25;
        // Leaving clears the parked action, so a later unrelated success does not run it.
        this.method_37063(class_4185.method_46430(Lang.gui("phone.back_desktop"), b -> { pendingAction = null; rebuildPage("desktop"); })
                .method_46434(cx - 60, y, 120, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    // ========== 钱包PIN设置 ==========
    private void buildWalletPinSetup(int cx, int cy) {
        // Same layout as the verify page, but it sends SET_WALLET_PIN. A success result or
        // card-list reply on this page marks hasWalletPin and runs the parked action.
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.wallet_setup_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.wallet_setup_hint"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        pinInput = new class_342(this.field_22793, cx - 60, y, 120, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        pinInput.method_1852(savedPinInput);
        this.method_37063(pinInput);
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("atm.confirm"), b -> {
            String pin = pinInput.method_1882();
            if (pin.length() == 6) {
                ClientPlayNetworking.send(new PhoneActionC2SPacket(
                        PhoneActionC2SPacket.Action.SET_WALLET_PIN, "", "", pin));
            } else {
                statusText = Lang.gui("phone.pin_required");
            }
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 25;
        // Skipping runs the parked action at once with no PIN set. For example, choosing transfer
        // before any PIN exists, then skipping, goes straight to the transfer page.
        this.method_37063(class_4185.method_46430(Lang.gui("phone.skip"), b -> {
            // 跳过设置PIN → 直接执行待操作或回桌面
            if (pendingAction != null) { var next = pendingAction; pendingAction = null; next.run(); }
            else rebuildPage("desktop");
        }).method_46434(cx - 45, y, 90, 20).method_46431());
        y += 25;
        // This back button does not clear pendingAction, unlike the one on the verify page.
        this.method_37063(class_4185.method_46430(Lang.gui("phone.back_desktop"), b -> rebuildPage("desktop"))
                .method_46434(cx - 60, y, 120, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    // ========== 主页面：显示所有卡 ==========
    private void buildHome(int cx, int cy) {
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.home_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        // An empty or missing list shows a single button that leads to card binding in place of
        // the card rows.
        if (cards != null && !cards.isEmpty()) {
            for (var card : cards) {
                // The default tag is shown for the card whose number equals defaultCard, which the
                // card-list reply sets.
                boolean isDef = card.cardNumber.equals(defaultCard);
                // 卡号带掩码：后4位
                String last4 = card.cardNumber.length() >= 16
                        ? card.cardNumber.substring(12)
                        : card.cardNumber;
                // The suffix is taken from index 12 onward, which gives the last four digits of a
                // 16-digit number. Shorter numbers are shown whole.
                String label = "§f" + card.cardName
                        + "  §7**** **** **** " + last4
                        + (isDef ? " " + Lang.gui("phone.default_tag").getString() : "");
                this.method_37063(class_4185.method_46430(
                        class_2561.method_43470(label),
                        b -> {
                            // The selection is stored before the request, because showCardDetail
                            // and the later builders read selectedCard rather than the reply's
                            // number.
                            selectedCard = card.cardNumber;
                            ClientPlayNetworking.send(new PhoneActionC2SPacket(
                                    PhoneActionC2SPacket.Action.CARD_DETAIL, card.cardNumber, "", ""));
                        })
                        .method_46434(cx - 120, y, 240, 20).method_46431());
                y += 22;
            }
        } else {
            // Card rows are 22 pixels apart. With five cards this page reaches 10+25+5*22+5+25 =
            // 175 pixels, so it fits without scrolling.
            this.method_37063(class_4185.method_46430(Lang.gui("phone.no_cards"),
                            b -> rebuildPage("bind_card"))
                    .method_46434(cx - 120, y, 240, 20).method_46431());
            y += 25;
        }
        y += 5;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.bind_card_btn"),
                        b -> rebuildPage("bind_card"))
                .method_46434(cx - 120, y, 70, 20).method_46431());
        this.method_37063(class_4185.method_46430(Lang.gui("phone.more_btn"),
                        b -> rebuildPage("more"))
                .method_46434(cx - 40, y, 70, 20).method_46431());
        this.method_37063(class_4185.method_46430(Lang.gui("phone.back_desktop"),
                        b -> rebuildPage("desktop"))
                .method_46434(cx + 40, y, 90, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    // ========== 卡详情页 ==========
    private void buildCardDetail(int cx, int cy) {
        // An empty number matches no card, so the page then shows blank name, zero balance and
        // debit type.
        String cardNum = (selectedCard != null) ? selectedCard : "";

        // 从cards中查找卡信息
        String cnFormatted = formatCardNumber(cardNum);
        String name = "";
        long balance = 0;
        boolean isDefault = false;
        // These two are reset before the lookup, so values from a previously viewed card cannot
        // leak into a card that is missing from the list.
        currentIsCredit = false;
        currentOverdraft = 0;
        if (cards != null) {
            for (var c : cards) {
                if (c.cardNumber.equals(cardNum)) {
                    name = c.cardName;
                    balance = c.balance;
                    isDefault = c.cardNumber.equals(defaultCard);
                    // The card type is inferred from the display name: a name containing the
                    // Chinese credit-card word counts as credit, and anything else is shown as
                    // debit.
                    currentIsCredit = name.contains("信用卡");
                    // A balance of -350 gives currentOverdraft 350; zero or positive balances
                    // leave it at 0.
                    if (balance < 0) currentOverdraft = -balance;
                    break;
                }
            }
        }

        // Heights: a debit card ends at 172 pixels, so maxScroll is 0. A credit card with a cycle
        // and debt ends at 258 pixels, so maxScroll = 258-200+20 = 78.
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;

        // 标题
        this.method_37063(class_4185.method_46430(Lang.gui("phone.detail_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;

        // 卡名
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§e" + name), b -> {})
                .method_46434(cx - 110, y, 220, 18).method_46431());
        y += 20;

        // 完整卡号（右键可复制）
        String defaultTag = isDefault ? " " + Lang.gui("phone.default_tag").getString() : "";
        // The widget is kept so that mouse handling can detect hover and right-clicks on it. Only
        // this page assigns it.
        cardNumberButton = this.method_37063(class_4185.method_46430(
                        class_2561.method_43470("§f卡号: §e" + cnFormatted + defaultTag),
                        b -> {})
                .method_46434(cx - 110, y, 220, 18).method_46431());
        y += 20;

        // 余额
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43470("§f余额: §a" + balance + " §7元"), b -> {})
                .method_46434(cx - 110, y, 220, 18).method_46431());
        y += 20;

        // 类型标识
        String typeLabel = currentIsCredit ? "§f类型: §d信用卡" : "§f类型: §b借记卡";
        this.method_37063(class_4185.method_46430(class_2561.method_43470(typeLabel), b -> {})
                .method_46434(cx - 110, y, 220, 18).method_46431());
        y += 20;

        // The credit rows and the repay row below add up to 86 pixels, which is what pushes credit
        // cards past the visible height.
        if (currentIsCredit) {
            // 信用卡专属信息：还款周期
            if (currentBillingCycle != null && !currentBillingCycle.isEmpty()) {
                String cycleDisplay;
                // Keys other than "daily" and "yearly" are shown as monthly.
                if ("daily".equals(currentBillingCycle)) cycleDisplay = "每日";
                else if ("yearly".equals(currentBillingCycle)) cycleDisplay = "每年";
                else cycleDisplay = "每月";
                this.method_37063(class_4185.method_46430(
                                class_2561.method_43470("§f还款周期: §e" + cycleDisplay), b -> {})
                        .method_46434(cx - 110, y, 220, 18).method_46431());
                y += 20;
            }

            String billingLine;
            if (currentFrozen) {
                billingLine = "§c已冻结 - 请还款后联系管理员解冻";
            } else {
                billingLine = "§f距离还款日还有 §e" + currentDaysUntilBilling + "天";
            }
            // Clicking the countdown line opens the cycle page only while the card is not frozen;
            // when frozen, the same line shows the freeze notice and does nothing.
            this.method_37063(class_4185.method_46430(class_2561.method_43470(billingLine), b -> {
                        if (!currentFrozen) rebuildPage("billing_cycle");
                    })
                    .method_46434(cx - 110, y, 220, 18).method_46431());
            y += 20;

            if (currentOverdraft > 0) {
                this.method_37063(class_4185.method_46430(
                                class_2561.method_43470("§c未还金额: §e" + currentOverdraft + "元"), b -> {})
                        .method_46434(cx - 110, y, 220, 18).method_46431());
                y += 20;
            } else {
                this.method_37063(class_4185.method_46430(class_2561.method_43470("§a当前无欠款"), b -> {})
                        .method_46434(cx - 110, y, 220, 18).method_46431());
                y += 20;
            }
        }
        y += 8;

        // 操作按钮行1：转账 + 交易记录
        int btnLeft = cx - 110;
        int btnRight = cx + 10;
        int btnW = 100;
        // Transfer passes through the wallet PIN step; the records button next to it does not.
        this.method_37063(class_4185.method_46430(Lang.gui("phone.transfer_btn"),
                        b -> ensureWalletPinThen(() -> rebuildPage("transfer")))
                .method_46434(btnLeft, y, btnW, 22).method_46431());
        this.method_37063(class_4185.method_46430(Lang.gui("phone.trans_records_btn"),
                        b -> rebuildPage("transaction_records"))
                .method_46434(btnRight, y, btnW, 22).method_46431());
        y += 26;

        // 操作按钮行2：还款（仅信用卡）+ 修改周期
        if (currentIsCredit) {
            // Repayment also goes through the PIN step. The cycle button beside it opens the cycle
            // page even when the card is frozen.
            this.method_37063(class_4185.method_46430(Lang.gui("phone.repay_credit_btn"),
                            b -> ensureWalletPinThen(() -> rebuildPage("repay_credit")))
                    .method_46434(btnLeft, y, btnW, 22).method_46431());
            this.method_37063(class_4185.method_46430(class_2561.method_43470("§b[修改还款周期]"),
                            b -> rebuildPage("billing_cycle"))
                    .method_46434(btnRight, y, btnW, 22).method_46431());
            y += 26;
        }

        // 操作按钮行3：注销 + 返回
        this.method_37063(class_4185.method_46430(Lang.gui("phone.cancel_card_btn"),
                        b -> rebuildPage("cancel_card"))
                .method_46434(btnLeft, y, btnW, 22).method_46431());
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§c[返回主页]"), b -> rebuildPage("home"))
                .method_46434(btnRight, y, btnW, 22).method_46431());
        y += 26;
        updateMaxScroll(y - contentTop);
    }

    // ========== 转账页面 ==========
    private void buildTransfer(int cx, int cy) {
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.transfer_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        // The source card is always the selected card; no other card can be chosen on this page.
        String cardNum = (selectedCard != null) ? selectedCard : "";
        String cnFormatted = formatCardNumber(cardNum);
        // 转出卡行
        this.method_37063(class_4185.method_46430(
                        Lang.gui("phone.transfer_from", cnFormatted), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        this.method_37063(class_4185.method_46430(Lang.gui("phone.transfer_target"), b -> {})
                .method_46434(cx - 120, y, 150, 20).method_46431());
        // Unlike the other number fields, the target field has no digit filter; spaces are removed
        // on confirm instead.
        targetInput = new class_342(this.field_22793, cx + 35, y, 90, 20, class_2561.method_43470(""));
        targetInput.method_1852(savedTargetInput);
        this.method_37063(targetInput);
        y += 25;

        this.method_37063(class_4185.method_46430(Lang.gui("phone.transfer_amount"), b -> {})
                .method_46434(cx - 120, y, 60, 20).method_46431());
        amountInput = new class_342(this.field_22793, cx - 55, y, 120, 20, class_2561.method_43470(""));
        // Only digits are allowed, so negative or decimal amounts cannot be typed. An empty amount
        // is still sent as is, for the server to judge.
        amountInput.method_1890(s -> s.matches("\\d*"));
        amountInput.method_1852(savedAmountInput);
        this.method_37063(amountInput);
        y += 25;

        // PIN标签+输入框
        this.method_37063(class_4185.method_46430(Lang.gui("phone.transfer_pin"), b -> {})
                .method_46434(cx - 120, y, 160, 20).method_46431());
        pinInput = new class_342(this.field_22793, cx + 45, y, 80, 20, class_2561.method_43470(""));
        pinInput.method_1880(6);
        pinInput.method_1890(s -> s.matches("\\d*"));
        pinInput.method_1852(savedPinInput);
        this.method_37063(pinInput);
        y += 25;

        // The payload packs target and amount as "target|amount" in the second field and the PIN
        // in the third. For example, target "1234 5678 1234 5678", amount 50 and PIN 123456 are
        // sent as "1234567812345678|50" with "123456".
        this.method_37063(class_4185.method_46430(Lang.gui("phone.confirm_transfer"), b -> {
            if (selectedCard == null) return;
            String t = targetInput.method_1882().replace(" ", "");
            String a = amountInput.method_1882();
            ClientPlayNetworking.send(new PhoneActionC2SPacket(
                    PhoneActionC2SPacket.Action.PAYMENT,
                    selectedCard, t + "|" + a, pinInput.method_1882()));
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("card_detail"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    // ========== 更多页面 ==========
    private void buildMore(int cx, int cy) {
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.more_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        // 默认卡设置——列出所有卡片
        this.method_37063(class_4185.method_46430(Lang.gui("phone.set_default_card"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;
        // Every card gets a row; only rows other than the current default send SET_DEFAULT_CARD
        // when clicked.
        if (cards != null) {
            for (var card : cards) {
                boolean isDef = card.cardNumber.equals(defaultCard);
                // This uses the card's pre-formatted number from the list reply, whereas the home
                // page builds its own masked form.
                String label = (isDef ? "§a[✓] " : "§7[  ] ") + card.cardName + "  " + card.cardNumberFormatted;
                if (!isDef) {
                    String cardNum = card.cardNumber;
                    this.method_37063(class_4185.method_46430(
                                    class_2561.method_43470(label),
                                    b -> ClientPlayNetworking.send(new PhoneActionC2SPacket(
                                            PhoneActionC2SPacket.Action.SET_DEFAULT_CARD, cardNum, "", "")))
                            .method_46434(cx - 110, y, 220, 20).method_46431());
                } else {
                    this.method_37063(class_4185.method_46430(class_2561.method_43470(label), b -> {})
                            .method_46434(cx - 110, y, 220, 20).method_46431());
                }
                y += 20;
            }
        }
        y += 5;

        // The label shows the current state; a click only sends the toggle request, and the label
        // changes after the next card-list reply.
        String toggleLabel = smallAmountFree ? Lang.gui("phone.small_free_on").getString()
                : Lang.gui("phone.small_free_off").getString();
        this.method_37063(class_4185.method_46430(class_2561.method_43470(toggleLabel),
                        b -> ClientPlayNetworking.send(new PhoneActionC2SPacket(
                                PhoneActionC2SPacket.Action.TOGGLE_FREE, "", "", "")))
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.change_pin_btn"),
                        b -> rebuildPage("change_pin"))
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;
        // 开通支付码（直接操作，不需要额外PIN）
        this.method_37063(class_4185.method_46430(Lang.gui("phone.enable_payment_code"), b -> {
                    // 使用默认支付卡开通支付码
                    String card = (defaultCard != null && !defaultCard.isEmpty()) ? defaultCard : "";
                    // The payment code is always opened on the default card; without one, only a
                    // status hint is set and nothing is sent.
                    if (card.isEmpty()) { statusText = Lang.gui("phone.no_default_card"); return; }
                    ClientPlayNetworking.send(new PhoneActionC2SPacket(
                            PhoneActionC2SPacket.Action.ENABLE_PAYMENT_CODE, card, "", ""));
                })
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;
        this.method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("home"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    // ========== 修改钱包PIN ==========
    private void buildChangePin(int cx, int cy) {
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.change_pin_title"), b -> {})
                .method_46434(cx - 120, y, 240, 20).method_46431());
        y += 30;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.old_pin"), b -> {})
                .method_46434(cx - 100, y, 80, 20).method_46431());
        // Old and new PIN fields share the 6-digit rules. Both are sent together as "old|new" in
        // the third packet field.
        oldPinInput = new class_342(this.field_22793, cx - 15, y, 100, 20, class_2561.method_43470(""));
        oldPinInput.method_1880(6);
        oldPinInput.method_1890(s -> s.matches("\\d*"));
        oldPinInput.method_1852(savedOldPinInput);
        this.method_37063(oldPinInput);
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.new_pin"), b -> {})
                .method_46434(cx - 100, y, 80, 20).method_46431());
        newPinInput = new class_342(this.field_22793, cx - 15, y, 100, 20, class_2561.method_43470(""));
        newPinInput.method_1880(6);
        newPinInput.method_1890(s -> s.matches("\\d*"));
        newPinInput.method_1852(savedNewPinInput);
        this.method_37063(newPinInput);
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.confirm_change"), b -> {
            String oldPin = oldPinInput.method_1882(), newPin = newPinInput.method_1882();
            // Both PINs must be six digits; otherwise the error key is shown and nothing is sent.
            if (oldPin.length() == 6 && newPin.length() == 6) {
                ClientPlayNetworking.send(new PhoneActionC2SPacket(
                        PhoneActionC2SPacket.Action.CHANGE_WALLET_PIN, "", "", oldPin + "|" + newPin));
            } else { statusText = Lang.error("pin_6_digits"); }
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("more"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    // ========== 绑定卡片 ==========
    private void buildBindCard(int cx, int cy) {
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.bind_card_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 30;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.input_card_number"), b -> {})
                .method_46434(cx - 100, y, 100, 20).method_46431());
        // The card number field has a digit filter but no length cap set here, so the exact-length
        // check happens on confirm.
        bindCardInput = new class_342(this.field_22793, cx + 5, y, 100, 20, class_2561.method_43470(""));
        bindCardInput.method_1890(s -> s.matches("\\d*"));
        bindCardInput.method_1852(savedBindCardInput);
        this.method_37063(bindCardInput);
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.input_pin"), b -> {})
                .method_46434(cx - 100, y, 100, 20).method_46431());
        bindPinInput = new class_342(this.field_22793, cx + 5, y, 100, 20, class_2561.method_43470(""));
        bindPinInput.method_1880(6);
        bindPinInput.method_1890(s -> s.matches("\\d*"));
        bindPinInput.method_1852(savedBindPinInput);
        this.method_37063(bindPinInput);
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.confirm_bind"), b -> {
            String num = bindCardInput.method_1882(), pin = bindPinInput.method_1882();
            // The request is sent only for a 16-digit number and a 6-digit PIN, packed as
            // "number|pin". A failed result rebuilds this page, keeping the saved field text.
            if (num.length() == 16 && pin.length() == 6) {
                ClientPlayNetworking.send(new PhoneActionC2SPacket(
                        PhoneActionC2SPacket.Action.BIND_CARD, "", "", num + "|" + pin));
            } else { statusText = Lang.gui("phone.card_pin_error"); }
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("home"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    // ========== 注销卡片 ==========
    private void buildCancelCard(int cx, int cy) {
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.cancel_card_title"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        // The page shows the selected card formatted and asks for its PIN again before cancelling.
        String cardNum = (selectedCard != null) ? selectedCard : "";
        this.method_37063(class_4185.method_46430(
                        Lang.gui("teller.card_label", formatCardNumber(cardNum)), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        // 警告 + 强制PIN二次验证
        this.method_37063(class_4185.method_46430(Lang.gui("phone.cancel_warning"), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.cancel_confirm_pin"), b -> {})
                .method_46434(cx - 100, y, 160, 20).method_46431());
        y += 25;
        // The PIN is required here even if the wallet PIN was entered earlier.
        cancelPinInput = new class_342(this.field_22793, cx - 60, y, 120, 20, class_2561.method_43470(""));
        cancelPinInput.method_1880(6);
        cancelPinInput.method_1890(s -> s.matches("\\d*"));
        cancelPinInput.method_1852(savedCancelPinInput);
        this.method_37063(cancelPinInput);
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.confirm_cancel"), b -> {
            String pin = cancelPinInput.method_1882();
            // Non-six-digit input stops locally. A valid PIN is sent with DELETE_CARD, and a
            // success result returns to the home page.
            if (pin.length() != 6) {
                statusText = Lang.gui("phone.pin_required");
                return;
            }
            ClientPlayNetworking.send(new PhoneActionC2SPacket(
                    PhoneActionC2SPacket.Action.DELETE_CARD, (selectedCard != null ? selectedCard : ""), "", pin));
        }).method_46434(cx - 60, y, 120, 20).method_46431());
        y += 25;
        this.method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("card_detail"))
                .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    // ========== 信用卡还款页面 ==========
    private void buildRepayCredit(int cx, int cy) {
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.repay_title"), b -> {})
                        .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        // The debt is recomputed from the cached list, the same way buildCardDetail does it.
        String cardNum = (selectedCard != null) ? selectedCard : "";
        long found = 0;
        if (cards != null) {
            for (var c : cards) {
                if (c.cardNumber.equals(cardNum)) {
                    found = c.balance < 0 ? -c.balance : 0;
                    break;
                }
            }
        }
        // found is reassigned inside the loop, so it is copied into a variable that is never
        // reassigned, which the confirm lambda below needs in order to capture it.
        long overdraft = found;

        String cnFormatted = formatCardNumber(cardNum);
        // 转出卡行
        this.method_37063(class_4185.method_46430(
                        Lang.gui("phone.repay_from", cnFormatted), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;

        if (overdraft > 0) {
            // 欠款金额
            this.method_37063(class_4185.method_46430(
                            class_2561.method_43470("§c应还金额: §e" + overdraft + "元"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 22;

            // 还款金额输入
            this.method_37063(class_4185.method_46430(Lang.gui("phone.repay_input_amount"), b -> {})
                    .method_46434(cx - 100, y, 80, 20).method_46431());
            amountInput = new class_342(this.field_22793, cx - 15, y, 100, 20, class_2561.method_43470(""));
            amountInput.method_1890(s -> s.matches("\\d*"));
            // The amount is prefilled with the full debt unless a saved amount exists. For a 350
            // debt the field shows "350".
            amountInput.method_1852(savedAmountInput.isEmpty() ? String.valueOf(overdraft) : savedAmountInput);
            this.method_37063(amountInput);
            y += 25;

            // PIN 输入
            this.method_37063(class_4185.method_46430(Lang.gui("phone.repay_pin"), b -> {})
                    .method_46434(cx - 100, y, 160, 20).method_46431());
            pinInput = new class_342(this.field_22793, cx + 65, y, 60, 20, class_2561.method_43470(""));
            pinInput.method_1880(6);
            pinInput.method_1890(s -> s.matches("\\d*"));
            pinInput.method_1852(savedPinInput);
            this.method_37063(pinInput);
            y += 25;

            // 确认还款按钮
            this.method_37063(class_4185.method_46430(Lang.gui("phone.confirm_repay"), b -> {
                        String amtStr = amountInput.method_1882();
                        if (amtStr.isEmpty()) { statusText = Lang.msg("empty_amount"); return; }
                        long amt;
                        // Digits alone can still exceed the long range. Such input becomes -1 so
                        // that the range check below rejects it.
                        try {
                            amt = Long.parseLong(amtStr);
                        } catch (NumberFormatException e) {
                            // 超出 long 范围，按非法金额处理
                            amt = -1;
                        }
                        // Valid amounts run from 1 to the debt: with a 350 debt, 0 and 400 are
                        // both rejected, while 120 passes.
                        if (amt <= 0 || amt > overdraft) {
                            statusText = class_2561.method_43470("§c还款金额必须为1到" + overdraft + "之间");
                            return;
                        }
                        // 使用默认卡自动付款（无需选择）
                        String fromCard = defaultCard;
                        if (fromCard == null || fromCard.isEmpty()) {
                            statusText = Lang.gui("phone.no_default_card");
                            return;
                        }
                        // Repaying a card from itself is blocked here with an error key before
                        // anything is sent.
                        if (fromCard.equals(cardNum)) {
                            statusText = Lang.error("self_repay");
                            return;
                        }
                        // Repayment reuses the transfer action with the credit card as target,
                        // e.g. "cardNum|120". A success result requests the card list again.
                        ClientPlayNetworking.send(new PhoneActionC2SPacket(
                                PhoneActionC2SPacket.Action.PAYMENT,
                                fromCard, cardNum + "|" + amt, pinInput.method_1882()));
                    })
                    .method_46434(cx - 60, y, 120, 20).method_46431());
            y += 25;
            this.method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("card_detail"))
                    .method_46434(cx - 45, y, 90, 20).method_46431());
            y += 25;
            updateMaxScroll(y - contentTop);
        } else {
            // With no debt, only a notice and a back button are shown, and no amount or PIN fields
            // are created.
            this.method_37063(class_4185.method_46430(Lang.gui("phone.repay_no_debt"), b -> {})
                    .method_46434(cx - 100, y, 200, 20).method_46431());
            y += 25;
            this.method_37063(class_4185.method_46430(class_2561.method_43470("§7[已还清]"), b -> {})
                    .method_46434(cx - 60, y, 120, 20).method_46431());
            y += 25;
            this.method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("card_detail"))
                    .method_46434(cx - 45, y, 90, 20).method_46431());
            y += 25;
            updateMaxScroll(y - contentTop);
        }
    }

    // ========== 修改还款周期 ==========
    private void buildBillingCycle(int cx, int cy) {
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§6===== 选择还款周期 ====="), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        // Without a known cycle, the monthly display word is shown, and no option gets the check
        // mark. A known cycle is shown as its raw key.
        String current = currentBillingCycle != null ? currentBillingCycle : "每月";
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§e当前周期: " + current), b -> {})
                .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        // 三种周期选择按钮
        String[] cycles = {"daily", "monthly", "yearly"};
        String[] labels = {
            "§b每日还款 §7(日利率最低)",
            "§b每月还款 §7(日利率中等)",
            "§b每年还款 §7(日利率最高)"
        };

        // Each option captures its own key. Three 22-pixel rows follow the two 25-pixel header
        // rows.
        for (int i = 0; i < cycles.length; i++) {
            String cycle = cycles[i];
            boolean isCurrent = cycle.equals(currentBillingCycle);
            String btnLabel = (isCurrent ? "§a[✓] " : "§7[  ] ") + labels[i];
            this.method_37063(class_4185.method_46430(class_2561.method_43470(btnLabel),
                            b -> {
                                // Choosing the current cycle sends nothing. Any other choice sends
                                // SET_BILLING_CYCLE with the key in the second field; a success
                                // result requests fresh card details, which rebuild the detail
                                // page.
                                if (!cycle.equals(currentBillingCycle)) { // 简单防重复
                                    String cardNum = (selectedCard != null) ? selectedCard : "";
                                    ClientPlayNetworking.send(new PhoneActionC2SPacket(
                                            PhoneActionC2SPacket.Action.SET_BILLING_CYCLE,
                                            cardNum, cycle, ""));
                                }
                            })
                    .method_46434(cx - 110, y, 220, 20).method_46431());
            y += 22;
        }
        y += 5;
        this.method_37063(class_4185.method_46430(class_2561.method_43470("§7注意: 还清透支后方可切换周期"), b -> {})
                        .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 22;
        this.method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("card_detail"))
                        .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    // ========== 交易记录 ==========
    private void buildTransactionRecords(int cx, int cy) {
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int y = contentTop + 10 - scrollOffset;
        this.method_37063(class_4185.method_46430(Lang.gui("phone.records_title"), b -> {})
                        .method_46434(cx - 100, y, 200, 20).method_46431());
        y += 25;

        // Each record takes 16+14 = 30 pixels. Ten records end at 10+25+300+5+25 = 365 pixels, so
        // maxScroll = 365-200+20 = 185.
        if (currentTransactions != null && !currentTransactions.isEmpty()) {
            int count = 0;
            for (var t : currentTransactions) {
                if (count >= 10) break;
                String ts = formatTimestamp(t.timestamp);
                // Only the incoming-transfer, deposit and repayment-received types are marked
                // green with a plus; every other type is marked red with a minus.
                String sign = t.type.equals("转入") || t.type.equals("存款") || t.type.equals("还款到账") ? "§a+" : "§c-";
                String transLabel = sign + t.type + " §e" + t.amount + " §7余额:" + t.postBalance;
                this.method_37063(class_4185.method_46430(class_2561.method_43470(transLabel), b -> {})
                        .method_46434(cx - 120, y, 240, 18).method_46431());
                y += 16;
                // 第二行显示时间和交易方
                if (t.type != null && !t.type.isEmpty()) {
                    this.method_37063(class_4185.method_46430(
                            class_2561.method_43470("§7" + ts + "  " + (t.counterparty != null ? t.counterparty : ""))
                                    .method_27661(), b -> {})
                            .method_46434(cx - 120, y, 240, 14).method_46431());
                    y += 14;
                }
                count++;
            }
        } else {
            this.method_37063(class_4185.method_46430(Lang.gui("phone.no_records"), b -> {})
                            .method_46434(cx - 120, y, 240, 20).method_46431());
            y += 25;
        }
        y += 5;
        this.method_37063(class_4185.method_46430(Lang.gui("teller.back"), b -> rebuildPage("card_detail"))
                        .method_46434(cx - 45, y, 90, 20).method_46431());
        y += 25;
        updateMaxScroll(y - contentTop);
    }

    /**
     * Zero or negative timestamps print as empty text. Other values are epoch milliseconds shown
     * as month-day hour:minute in the default time zone.
     */
    private String formatTimestamp(long ts) {
        if (ts <= 0) return "";
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(ts));
    }

    // ========== 包处理 ==========
    public void updateCards(PhoneDataS2CPacket packet) {
        // The reply is applied on the client thread through execute, so the fields and widgets are
        // changed on the same thread that draws them.
        this.field_22787.execute(() -> {
            this.cards = packet.cards();
            this.smallAmountFree = packet.smallAmountFree();
            this.defaultCard = packet.defaultCard();
            // Getting a card list while a PIN page is open is treated as proof that a wallet PIN
            // now exists.
            if ("wallet_pin_verify".equals(currentPage) || "wallet_pin_setup".equals(currentPage)) {
                hasWalletPin = true;
            }
            // 如果有待执行操作（PIN验证通过后的回调），先执行
            if (pendingAction != null) {
                var next = pendingAction;
                pendingAction = null;
                next.run();
            } else {
                rebuildPage("home");
            }
        });
    }

    public void showCardDetail(PhoneCardDetailS2CPacket packet) {
        // Updates the matching list entry with the detail reply's balance, PIN flag and name. The
        // entry is rebuilt through the four-argument CardInfo constructor.
        this.field_22787.execute(() -> {
            // 用详情刷新本地 cards 列表中对应卡的余额和 hasPin
            for (int i = 0; i < cards.size(); i++) {
                var c = cards.get(i);
                if (c.cardNumber.equals(packet.cardNumber())) {
                    cards.set(i, new PhoneDataS2CPacket.CardInfo(
                            packet.cardNumber(), packet.balance(), packet.hasPin(), packet.cardName()));
                    // A reply can set the default card but never clears it.
                    if (packet.isDefault()) defaultCard = packet.cardNumber();
                    break;
                }
            }
            currentTransactions = packet.transactions();
            currentBillingCycle = packet.billingCycle();
            currentDaysUntilBilling = packet.daysUntilBilling();
            currentFrozen = packet.frozen();
            // Scrolling resets so that the detail page opens at its top, since the previous page's
            // offset would not fit the new layout.
            scrollOffset = 0;
            rebuildPage("card_detail");
        });
    }

    /**
     * Sets the status message first, then decides the follow-up from the page the user is on and
     * whether the action succeeded.
     */
    public void showResult(PayResultS2CPacket packet) {
        this.field_22787.execute(() -> {
            this.statusText = packet.message();
            if (packet.success()) {
                // 如果在钱包PIN验证/设置页面成功，继续执行待操作
                if (currentPage.equals("wallet_pin_verify") || currentPage.equals("wallet_pin_setup")) {
                    if (pendingAction != null) {
                        var next = pendingAction;
                        pendingAction = null;
                        next.run();
                    } else {
                        rebuildPage("home");
                    }
                }
                // 其他操作页面成功后刷新或跳转
                else if (currentPage.equals("more")) {
                    rebuildPage("more");
                } else if (currentPage.equals("change_pin")) {
                    rebuildPage("more");
                } else if (currentPage.equals("cancel_card")) {
                    rebuildPage("home");
                } else if (currentPage.equals("billing_cycle")) {
                    // 切换周期成功后重新拉该卡详情
                    String cardNum = (selectedCard != null) ? selectedCard : "";
                    // After a cycle change, new details are requested; showCardDetail then stores
                    // the new cycle and rebuilds the detail page.
                    ClientPlayNetworking.send(new PhoneActionC2SPacket(
                            PhoneActionC2SPacket.Action.CARD_DETAIL, cardNum, "", ""));
                } else if (currentPage.equals("transfer") || currentPage.equals("repay_credit")) {
                    // After a transfer or repayment, the card list is requested again. When it
                    // arrives, updateCards goes to the home page with refreshed balances, since no
                    // action is parked.
                    ClientPlayNetworking.send(new PhoneActionC2SPacket(
                            PhoneActionC2SPacket.Action.LIST_CARDS, "", "", ""));
                }
            } else {
                // 失败时重建原页面
                if (currentPage.equals("wallet_pin_verify") || currentPage.equals("wallet_pin_setup")
                        || currentPage.equals("bind_card")) {
                    // Only PIN pages and the bind page are rebuilt on failure; other pages keep
                    // their widgets and show only the message.
                    rebuildPage(currentPage);
                }
            }
        });
    }

    // ========== 滚动 ==========
    @Override
    public boolean method_25401(double mouseX, double mouseY, double delta) {
        // 记录所有输入框
        if (pinInput != null) savedPinInput = pinInput.method_1882();
        // The handler saves every field, rebuilds at the new offset and restores the text. Fields
        // are recreated on rebuild, so without this, scrolling would clear typed input.
        if (oldPinInput != null) savedOldPinInput = oldPinInput.method_1882();
        if (newPinInput != null) savedNewPinInput = newPinInput.method_1882();
        if (amountInput != null) savedAmountInput = amountInput.method_1882();
        if (targetInput != null) savedTargetInput = targetInput.method_1882();
        if (bindCardInput != null) savedBindCardInput = bindCardInput.method_1882();
        if (bindPinInput != null) savedBindPinInput = bindPinInput.method_1882();
        if (cancelPinInput != null) savedCancelPinInput = cancelPinInput.method_1882();

        // Each wheel step moves 20 pixels, clamped between 0 and maxScroll. With maxScroll 70 and
        // offset 60, one step with delta -1 gives 80, which clamps to 70.
        scrollOffset = (int) Math.max(0, Math.min(maxScroll, scrollOffset - delta * 20));
        rebuildPage(currentPage);

        // 恢复所有输入框的内容
        if (pinInput != null) pinInput.method_1852(savedPinInput);
        if (oldPinInput != null) oldPinInput.method_1852(savedOldPinInput);
        if (newPinInput != null) newPinInput.method_1852(savedNewPinInput);
        if (amountInput != null) amountInput.method_1852(savedAmountInput);
        if (targetInput != null) targetInput.method_1852(savedTargetInput);
        if (bindCardInput != null) bindCardInput.method_1852(savedBindCardInput);
        if (bindPinInput != null) bindPinInput.method_1852(savedBindPinInput);
        if (cancelPinInput != null) cancelPinInput.method_1852(savedCancelPinInput);

        return true;
    }

    /**
     * Right-clicking the card-number widget copies the raw digits to the clipboard and shows the
     * formatted number in the status line. Any other click goes to the base class.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 1 && cardNumberButton != null && cardNumberButton.method_25405(mouseX, mouseY)) {
            String cardNum = (selectedCard != null) ? selectedCard : "";
            this.field_22787.field_1774.method_1455(cardNum);
            statusText = Lang.gui("phone.copied", formatCardNumber(cardNum));
            return true;
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    /**
     * Draws the background, then the frame, hover hint and status line inside a clip rectangle 260
     * pixels wide and 200 tall. The clip is closed before the scrollbar, and the widgets are drawn
     * last by the base class.
     */
    @Override
    public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        this.method_25420(ctx);
        int cx = this.field_22789 / 2, cy = this.field_22790 / 2;
        int contentTop = cy - CONTENT_TOP_OFFSET;
        int contentBottom = cy - CONTENT_TOP_OFFSET + VISIBLE_HEIGHT;
        int contentLeft = cx - 130;
        int contentRight = cx + 130;

        // 内容区域裁剪
        ctx.method_44379(contentLeft, contentTop, contentRight, contentBottom);
        ctx.method_25294(contentLeft, contentTop, contentRight, contentBottom, 0xCC111122);

        // 悬浮提示
        if (cardNumberButton != null && cardNumberButton.method_25405(mouseX, mouseY)) {
            ctx.method_27535(field_22793, Lang.gui("phone.copy_hint"),
                    cx + 30, cardNumberButton.method_46427(), 0x888888);
        }

        // 状态文字
        if (statusText != null && !statusText.getString().isEmpty()) {
            // The status line sits 15 pixels above the area bottom, inside the 20 pixels that
            // updateMaxScroll reserves.
            ctx.method_27535(field_22793, statusText, cx - 120, contentBottom - 15, 0xFFFFFF);
        }
        ctx.method_44380();

        // 滚动条
        if (maxScroll > 0) {
            // The thumb height is the visible share of the total height, at least 8 pixels. With
            // maxScroll 70 the thumb is 200/270*200 = 148 pixels, and at offset 35 it sits
            // 0.5*(200-148) = 26 pixels below the top.
            int sbH = Math.max(8, (int)(VISIBLE_HEIGHT / (float)(VISIBLE_HEIGHT + maxScroll) * VISIBLE_HEIGHT));
            int sbY = contentTop + (int)((float) scrollOffset / maxScroll * (VISIBLE_HEIGHT - sbH));
            ctx.method_25294(contentRight - 4, sbY, contentRight - 1, sbY + sbH, 0x88AAAAAA);
        }

        super.method_25394(ctx, mouseX, mouseY, delta);
    }

    /**
     * Overrides the base-class flag with false.
     */
    @Override
    public boolean method_25421() { return false; }

    // ========== 工具方法 ==========
    private String formatCardNumber(String cardNum) {
        // Null or numbers shorter than 16 characters are returned unchanged. Longer ones get a
        // space every four characters, so "1234567812345678" becomes "1234 5678 1234 5678", and 20
        // characters become five groups.
        if (cardNum == null || cardNum.length() < 16) return cardNum;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNum.length(); i++) {
            if (i > 0 && i % 4 == 0) sb.append(' ');
            sb.append(cardNum.charAt(i));
        }
        return sb.toString();
    }

    private void updateMaxScroll(int totalContentHeight) {
        // The extra 20 pixels leave room below the last widget for the status line. Pages pass a
        // height measured from their scrolled top, so the offset is added back. A page ending 250
        // pixels below contentTop gives 250 - 200 + 20 = 70, and anything up to 180 gives 0, so no
        // scrollbar is drawn.
        maxScroll = Math.max(0, totalContentHeight + scrollOffset - VISIBLE_HEIGHT + 20);
        // The clamp takes effect on the next rebuild, because the widgets just placed already used
        // the previous offset.
        scrollOffset = Math.min(scrollOffset, maxScroll);
    }
}
