/*
 * Covers the POS machine. A merchant binds and prices it, and customers pay with a held card or a
 * phone. Prices up to 50 go through without a PIN only while small-amount free is on, and higher
 * prices take the card PIN on a fixed-price screen. merchantPos and customerWithMoney set up the
 * merchant's bound machine and a funded customer; the merchant is made operator to set the
 * customer's balance. Results are read from chat lines, the open screen and /balance.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PosTest {
    /**
     * POS block position shared by place and use.
     */
    private static final String POS = "2 64 0";

    @TempDir
    Path dir;
    private Game game;

    @Test
    void merchantBindsAndPricesThePosAndASmallPriceIsPaidAtOnce() {
        game = new Game(dir);
        String card = game.joinWithCardFromMachine("PosMerchant", "111111");
        game.run("place bank_mod_1784034252:pos_machine " + POS);
        // The merchant's first use binds the machine to the card they hold.
        Game.assertSays(game.run("use " + POS), "PosMerchant", "已绑定商家银行卡: " + Game.grouped(card));
        // Once bound, the merchant's next use opens the setup screen.
        assertTrue(game.run("use " + POS, "screen").contains("===== POS商家设置 ====="));
        game.typeInField(0, "30");
        Game.assertSays(game.click("保存设置"), "PosMerchant", "POS价格已设为: 30元");

        customerWithMoney("1000");
        // 30 is within the 50 limit, so a single use pays at once and no screen is left open.
        String paid = game.run("use " + POS);
        Game.assertSays(paid, "PosCustomer", "支付成功! 金额: 30元");
        Game.assertSays(paid, "PosMerchant", "你的POS机收到30元来自PosCustomer");
        assertTrue(game.run("screen").contains("no screen"));
        // Customer 1000 − 30 = 970; merchant 0 + 30 = 30.
        assertTrue(game.run("/balance").contains("余额: 970 元"));
        assertTrue(game.run("as PosMerchant", "/balance").contains("余额: 30 元"));
    }

    @Test
    void aPriceAboveFiftyIsPaidOnTheFixedPriceScreenWithTheCardPin() {
        game = new Game(dir);
        merchantPos("80");
        customerWithMoney("1000");
        assertTrue(game.run("use " + POS, "screen").contains("价格: 80 元"));
        // Confirming without a PIN is refused for a price over 50.
        Game.assertSays(game.click("确认支付"), "PosCustomer", "超过50元需要输入支付密码");
        // The screen is closed and reopened before the wrong PIN is typed.
        game.run("close", "use " + POS);
        game.typeInField(0, "999999");
        Game.assertSays(game.click("确认支付"), "PosCustomer", "支付密码错误");
        // Neither refused attempt moved money.
        assertTrue(game.run("/balance").contains("余额: 1000 元"));

        game.run("use " + POS);
        game.typeInField(0, "222222");
        String paid = game.click("确认支付");
        Game.assertSays(paid, "PosCustomer", "支付成功! 支付80元给PosMerchant");
        Game.assertSays(paid, "PosMerchant", "你的POS机收到80元来自PosCustomer");
        assertTrue(game.run("/balance").contains("余额: 920 元"));
    }

    @Test
    void thePhonePaysFromTheDefaultCardNotTheCardInTheOtherHand() {
        game = new Game(dir);
        merchantPos("30");
        customerWithMoney("1000");
        // Slot 5 holds nothing usable, so the machine asks for a card or a phone.
        Game.assertSays(game.run("hold 5", "use " + POS), "PosCustomer", "请手持银行卡或手机");

        game.run("use 0 64 -4");
        game.click("跳过");
        // Slot 1 goes to the off hand and the phone in slot 2 is held; 1000 − 30 = 970 shows the
        // default card paid.
        String paid = game.run("give bank_mod_1784034252:mobile_phone", "offhand 1", "hold 2", "use " + POS);
        Game.assertSays(paid, "PosCustomer", "支付成功! 金额: 30元");
        Game.assertSays(paid, "PosMerchant", "你的POS机收到30元来自PosCustomer");
        assertTrue(game.run("/balance").contains("余额: 970 元"));
    }

    @Test
    void smallAmountFreeSkipsThePinOnlyUpToFiftyAndOnlyWhileOn() {
        game = new Game(dir);
        merchantPos(null);
        customerWithMoney("10000");
        // With no price set, the customer's screen asks for the amount.
        assertTrue(game.run("use " + POS, "screen").contains("付款金额:"));
        game.typeInField(0, "10");
        Game.assertSays(game.click("确认支付"), "PosCustomer", "支付成功! 支付10元给PosMerchant");

        game.run("close", "use " + POS);
        game.typeInField(0, "5000");
        // 5000 is over 50 and needs a PIN; the balance stays at 10000 − 10 = 9990.
        Game.assertSays(game.click("确认支付"), "PosCustomer", "超过50元需要输入支付密码");
        assertTrue(game.run("/balance").contains("余额: 9990 元"));

        game.run("give bank_mod_1784034252:mobile_phone", "hold 1", "useitem");
        game.click("钱包APP");
        game.click("更多");
        game.click("小额免密: 开启");
        game.click("更多");
        assertTrue(game.run("screen").contains("小额免密: 关闭"));

        // Back to the card in slot 0; with small-amount free switched off, even 10 needs a PIN.
        game.run("close", "hold 0", "use " + POS);
        game.typeInField(0, "10");
        String refused = game.click("确认支付");
        Game.assertSays(refused, "PosCustomer", "超过50元需要输入支付密码");
        assertFalse(refused.contains("支付成功"), refused);
        assertTrue(game.run("/balance").contains("余额: 9990 元"));
    }

    @Test
    void aPricePastTheLongRangeIsRefusedOnTheScreen() {
        game = new Game(dir);
        merchantPos(null);
        game.run("use " + POS);
        // Twenty digits exceed Java's long range (19 digits at most), so the amount cannot be
        // read.
        game.typeInField(0, "99999999999999999999");
        String refused = game.clickThenScreen("保存设置");
        // The refusal is drawn on the screen rather than sent as chat.
        assertTrue(refused.contains("draws \"金额必须大于0\""), refused);
    }

    /** The merchant's POS at POS, bound to their card, with the price set unless it is null. */
    private void merchantPos(String price) {
        game.joinWithCardFromMachine("PosMerchant", "111111");
        // This use binds the machine to the merchant's card; when price is null, no price is set.
        game.run("place bank_mod_1784034252:pos_machine " + POS, "use " + POS);
        if (price == null) return;
        game.run("use " + POS);
        game.typeInField(0, price);
        game.click("保存设置");
    }

    /** PosCustomer joins with a card (PIN 222222) that an op sets to the balance; they stay current. */
    private void customerWithMoney(String balance) {
        game.joinWithCardFromMachine("PosCustomer", "222222");
        // The balance is set by the merchant as operator, then control returns to PosCustomer.
        game.run("op PosMerchant", "as PosMerchant", "/bankadmin setbalance PosCustomer " + balance, "as PosCustomer");
    }
}
