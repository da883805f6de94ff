/*
 * Plays the phone's wallet app as the player would. It covers card details, transaction records,
 * cancelling a card, the wallet PIN, small-amount free payments, binding another card, repaying a
 * credit card and scrolling. joinWithCard and newCard give players cards through /balance or the
 * card machine, all sharing one lazily created Game. openWallet makes sure a phone is in hand and
 * opens the wallet home. skipToTransfer and transfer reach and fill the transfer page, whose
 * outcome is read from printed chat and screen text.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhoneTest {
    @TempDir
    Path dir;
    private Game game;

    @Test
    void walletShowsCardsWithRecordsAndCancelsACardWithItsPin() {
        String bob = joinWithCard("PhoneBob", null);
        String ann = joinWithCard("PhoneAnn", "111111");
        // After PhoneAnn pays 100, her card holds 1000 − 100 = 900.
        game.run("op PhoneAnn", "/bankadmin setbalance PhoneAnn 1000", "/pay PhoneBob 100");
        assertTrue(openWallet().contains("借记卡" + last4(ann) + "  **** **** **** " + last4(ann) + " [默认]"));
        String detail = game.clickThenScreen(last4(ann));
        assertTrue(detail.contains("卡号: " + Game.grouped(ann) + " [默认]") && detail.contains("余额: 900 元"), detail);
        String records = game.clickThenScreen("[交易记录]");
        // The record shows the outgoing 100, the 900 left and the other card's number.
        assertTrue(records.contains("-转出 100 余额:900") && records.contains("卡号: " + bob), records);

        game.clickThenScreen("[返回]", "[注销此卡]");
        // 000000 is not the card PIN, so cancelling is refused.
        assertTrue(game.submitForm("确认注销", "请输入支付密码确认", "000000").contains("[PhoneAnn] [BankMOD] 支付密码错误"));
        game.clickThenScreen("[返回]", "[注销此卡]");
        String home = game.submitForm("确认注销", "请输入支付密码确认", "111111");
        // Cancelling her only card leaves the wallet with no cards.
        assertTrue(home.contains("银行卡已注销") && home.contains("暂无银行卡"), home);
    }

    @Test
    void walletPinGuardsTransfersAndCanBeChanged() {
        joinWithCard("PhoneBob", null);
        String ann = joinWithCard("PhoneAnn", "111111");
        game.run("op PhoneAnn", "/bankadmin setbalance PhoneAnn 1000");
        openWallet();
        // The first transfer from a card asks for a wallet PIN to be set.
        assertTrue(game.clickThenScreen(last4(ann), "[转账]").contains("===== 设置钱包密码 ====="));
        assertTrue(game.submitForm("确认", "设置6位钱包密码", "654321").contains("===== 转账 ====="));
        // The transfer takes the card PIN 111111, not the wallet PIN 654321; 1000 − 300 = 700.
        assertTrue(transfer("PhoneBob", "300", "111111").contains("[PhoneAnn] [BankMOD] 转账成功! 向PhoneBob转账300元"));
        assertTrue(game.run("/balance").contains("余额: 700 元"));
        assertTrue(game.run("as PhoneBob", "/balance").contains("余额: 300 元"));

        game.run("as PhoneAnn");
        openWallet();
        game.clickThenScreen("更多", "修改钱包密码");
        // The old-PIN check is against the wallet PIN, so the card PIN 111111 is refused.
        assertTrue(game.submitForm("确认修改", "旧密码", "111111", "新密码", "222222").contains("旧密码错误"));
        game.clickThenScreen("[返回]", "修改钱包密码");
        assertTrue(game.submitForm("确认修改", "旧密码", "654321", "新密码", "222222").contains("钱包密码已修改"));

        openWallet();
        game.clickThenScreen(last4(ann), "[转账]");
        // After the change, the old wallet PIN 654321 no longer opens the transfer page.
        assertTrue(game.submitForm("确认", "请输入6位钱包密码", "654321").contains("钱包密码错误"));
        game.submitForm("确认", "请输入6位钱包密码", "222222");
        // An empty PIN is left untyped by submitForm, and a target that is no card is refused as
        // invalid.
        assertTrue(transfer("Nobody", "10", "").contains("[PhoneAnn] [BankMOD] 卡号无效"));
    }

    @Test
    void leavingTheWalletPinPageDropsTheWaitingTransfer() {
        String ann = joinWithCard("PhoneAnn", "111111");
        openWallet();
        game.clickThenScreen(last4(ann), "[转账]");
        game.submitForm("确认", "设置6位钱包密码", "654321");
        openWallet();
        assertTrue(game.clickThenScreen(last4(ann), "[转账]").contains("请输入6位钱包密码"));
        // Going to the desktop and back drops the waiting transfer, so the wallet opens on its
        // home page.
        String home = game.clickThenScreen("返回桌面", "钱包APP");
        assertTrue(home.contains("**** **** **** " + last4(ann) + " [默认]"), home);
        assertFalse(home.contains("===== 转账 ====="), home);
    }

    @Test
    void smallAmountFreeSkipsThePinOnlyForSmallAmountsWhileOn() {
        joinWithCard("PhoneBob", null);
        String ann = joinWithCard("PhoneAnn", "111111");
        game.run("op PhoneAnn", "/bankadmin setbalance PhoneAnn 1000");
        assertTrue(skipToTransfer(ann).contains("===== 转账 ====="));
        // 50 passes without a PIN while 51 is refused, so the free limit includes 50.
        assertTrue(transfer("PhoneBob", "50", "").contains("转账成功! 向PhoneBob转账50元"));
        skipToTransfer(ann);
        assertTrue(transfer("PhoneBob", "51", "").contains("支付密码错误"));

        openWallet();
        assertTrue(game.clickThenScreen("更多").contains("小额免密: 开启"));
        // Clicking the toggle switches small-amount free off; reopening "more" shows the new
        // state.
        assertTrue(game.clickThenScreen("小额免密: 开启", "更多").contains("小额免密: 关闭"));
        skipToTransfer(ann);
        // With the toggle off, even 30 needs the card PIN.
        assertTrue(transfer("PhoneBob", "30", "").contains("支付密码错误"));
        skipToTransfer(ann);
        assertTrue(transfer("PhoneBob", "30", "111111").contains("转账成功! 向PhoneBob转账30元"));
        // 1000 − 50 − 30 = 920.
        assertTrue(game.run("/balance").contains("余额: 920 元"));
    }

    @Test
    void bindsAnotherCardWithItsPinAndMakesItTheDefault() {
        String bob = joinWithCard("PhoneBob", "333333");
        String ann = joinWithCard("PhoneAnn", null);
        openWallet();
        game.clickThenScreen("[+] 绑卡");
        // Binding someone else's card needs that card's PIN; 000000 is refused.
        assertTrue(game.submitForm("确认绑定", "输入16位卡号", bob, "输入6位密码", "000000").contains("支付密码错误"));
        String home = game.submitForm("确认绑定", "输入16位卡号", bob, "输入6位密码", "333333");
        // The newly bound card is listed without the default mark, which stays on PhoneAnn's own
        // card.
        assertTrue(home.contains("绑卡成功") && home.contains("**** **** **** " + last4(bob) + "\""), home);
        assertTrue(home.contains("**** **** **** " + last4(ann) + " [默认]"), home);

        assertTrue(game.clickThenScreen("更多").contains("[  ] 借记卡" + last4(bob)));
        // Picking the card on the "more" page makes it the default, and /balance agrees.
        assertTrue(game.clickThenScreen("借记卡" + last4(bob)).contains("**** **** **** " + last4(bob) + " [默认]"));
        assertTrue(game.run("/balance").contains("卡号: " + Game.grouped(bob) + "  [默认]"));
    }

    @Test
    void repaysACreditCardFromTheDefaultCardAndChangesItsCycleOnceRepaid() {
        joinWithCard("PhoneBob", null);
        // PhoneBob gets 2000 to repay with later; PhoneAnn joins without a card and opens a credit
        // card at the teller.
        game.run("op PhoneBob", "/bankadmin setbalance PhoneBob 2000", "join PhoneAnn",
                "summon bank_mod_1784034252:teller 3 64 3", "interact 0");
        game.clickThenScreen("[信用卡]", "[同意并继续]");
        game.submitForm("确认并开卡", "输入6位密码", "111111");
        String credit = game.card(0);
        // The credit card is her only card, so this spends it down to -300.
        game.run("/pay PhoneBob 300");
        String debit = newCard("222222", 1);
        openWallet();
        // The new debit card becomes the default, so Bob's 500 lands on it.
        game.clickThenScreen("更多", "借记卡" + last4(debit));
        game.run("as PhoneBob", "/pay PhoneAnn 500", "as PhoneAnn");

        openWallet();
        assertTrue(game.clickThenScreen("信用卡" + last4(credit)).contains("未还金额: 300元"));
        // The repayment cycle cannot change while 300 is owed.
        assertTrue(game.clickThenScreen("[修改还款周期]", "每日还款").contains("请先还清透支再切换还款周期"));
        game.clickThenScreen("[返回]", "[信用卡还款]");
        assertTrue(game.submitForm("确认", "设置6位钱包密码", "654321").contains("应还金额: 300元"));
        // The repayment is checked with the debit card's PIN 222222.
        game.submitForm("确认还款", "支付密码", "222222");
        String balances = game.run("/balance");
        assertTrue(balances.contains("卡号: " + Game.grouped(credit) + "\n[PhoneAnn]  余额: 0 元"), balances);
        // 300 moved from debit to credit: the credit card reads 0 and the debit card 500 − 300 =
        // 200.
        assertTrue(balances.contains("卡号: " + Game.grouped(debit) + "  [默认]\n[PhoneAnn]  余额: 200 元"), balances);

        openWallet();
        assertTrue(game.clickThenScreen("信用卡" + last4(credit)).contains("当前无欠款"));
        String detail = game.clickThenScreen("[修改还款周期]", "每日还款");
        // With nothing owed, the cycle switches to daily.
        assertTrue(detail.contains("还款周期已设为daily") && detail.contains("还款周期: 每日"), detail);
    }

    @Test
    void scrollingReachesTheBottomOfALongPage() {
        joinWithCard("PhoneAnn", null);
        game.run("op PhoneAnn");
        // Five more cards make the "more" page taller than the box the phone draws.
        for (int i = 0; i < 5; i++) game.run("/bankadmin newcard");
        openWallet();
        game.clickThenScreen("更多");
        assertFalse(game.endsInBox("[返回]"));
        // Five upward scrolls bring the back button inside the box.
        for (int i = 0; i < 5; i++) game.run("scroll -1");
        assertTrue(game.endsInBox("[返回]"));
    }

    /** NAME joins with a first card: from /balance when PIN is null, else from the card machine. */
    private String joinWithCard(String name, String pin) {
        // Creates Game only once, so several players share one host and world.
        if (game == null) game = new Game(dir);
        game.run("join " + name);
        if (pin != null) return newCard(pin, 0);
        game.run("/balance");
        return game.card(0);
    }

    private String newCard(String pin, int slot) {
        // Places a machine at the same spot each time before using it.
        game.run("place bank_mod_1784034252:card_machine 0 64 0", "use 0 64 0");
        // submitForm types into the widget after the label, which here is the PIN field.
        game.submitForm("确认开卡", "卡号", pin);
        return game.card(slot);
    }

    private String openWallet() {
        // The phone's inventory slot is read from the text before the colon in its "inv" line.
        if (!game.run("inv").contains("mobile_phone")) game.run("give bank_mod_1784034252:mobile_phone");
        String slot = game.run("inv").lines().filter(l -> l.contains("mobile_phone")).findFirst().orElseThrow();
        // Closes any open screen first so "useitem" opens the phone.
        game.run("close", "hold " + slot.substring(0, slot.indexOf(':')), "useitem");
        return game.clickThenScreen("钱包APP");
    }

    /** From the wallet home to the transfer page of CARD, skipping the wallet PIN setup. */
    private String skipToTransfer(String card) {
        openWallet();
        return game.clickThenScreen(last4(card), "[转账]", "跳过");
    }

    private String transfer(String target, String amount, String pin) {
        return game.submitForm("确认转账", "目标", target, "金额", amount, "支付密码", pin);
    }

    /**
     * Characters 12 onward are the last four digits of the 16-digit number.
     */
    private static String last4(String card) { return card.substring(12); }
}
