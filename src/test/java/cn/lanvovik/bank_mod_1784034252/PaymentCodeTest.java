package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaymentCodeTest {
    private static final String BLOCK = "2 64 1";

    @TempDir
    Path dir;
    private Game game;

    @Test
    void merchantBindsTheBlockByPhoneAndABuyerPaysWithTheWalletPin() {
        game = new Game(dir);
        String card = joinWithCard("CodeMerchant", "111111");
        game.run("place bank_mod_1784034252:payment_code_block " + BLOCK);
        assertSays(game.run("use " + BLOCK), "CodeMerchant", "付款码未绑定商家");
        assertSays(bindNearbyBlock(), "CodeMerchant", "付款码方块已绑定到" + card.substring(12));

        buyerWithWalletPin("333333");
        assertTrue(game.run("use " + BLOCK, "screen").contains("商家: CodeMerchant"));
        type(0, "120");
        type(1, "333333");
        String paid = click("确认支付");
        assertSays(paid, "CodeBuyer", "支付成功! 支付120元给CodeMerchant");
        assertSays(paid, "CodeMerchant", "你的付款码收到120元来自CodeBuyer");
        assertTrue(game.run("/balance").contains("余额: 880 元"));
        assertTrue(game.run("as CodeMerchant", "/balance").contains("余额: 120 元"));
    }

    @Test
    void aPaymentNeedsAPhoneInHandAndTheRightWalletPin() {
        game = new Game(dir);
        joinWithCard("CodeMerchant", "111111");
        game.run("place bank_mod_1784034252:payment_code_block " + BLOCK);
        bindNearbyBlock();
        buyerWithWalletPin("333333");

        game.run("use " + BLOCK);
        type(0, "120");
        type(1, "333334");
        String refused = click("确认支付");
        assertSays(refused, "CodeBuyer", "钱包密码错误");
        assertFalse(refused.contains("支付成功"), refused);

        assertSays(game.run("hold 0", "use " + BLOCK), "CodeBuyer", "请手持手机扫码支付");
        assertTrue(game.run("screen").contains("no screen"));
        assertTrue(game.run("/balance").contains("余额: 1000 元"));
    }

    /** The current player opens the phone's wallet, more, and enables the payment code. */
    private String bindNearbyBlock() {
        game.run("give bank_mod_1784034252:mobile_phone", "hold 1", "useitem");
        click("钱包APP");
        click("更多");
        return click("开通付款码");
    }

    /**
     * CodeBuyer joins with a card holding 1000, sets the wallet PIN on the phone's setup page
     * (reached from the card's transfer button) and is left holding the phone.
     */
    private void buyerWithWalletPin(String walletPin) {
        joinWithCard("CodeBuyer", "222222");
        game.run("op CodeMerchant", "as CodeMerchant", "/bankadmin setbalance CodeBuyer 1000", "as CodeBuyer",
                "give bank_mod_1784034252:mobile_phone", "hold 1", "useitem");
        click("钱包APP");
        click("[默认]");
        click("[转账]");
        assertTrue(game.run("screen").contains("===== 设置钱包密码 ====="));
        type(0, walletPin);
        click("确认");
        game.run("close");
    }

    private String joinWithCard(String name, String pin) {
        game.run("join " + name, "place bank_mod_1784034252:card_machine 0 64 -4", "use 0 64 -4");
        type(0, pin);
        click("确认开卡");
        return game.card(0);
    }

    /** A chat line to the player holds the text. */
    private static void assertSays(String printed, String player, String text) {
        assertTrue(printed.lines().anyMatch(line -> line.startsWith("[" + player + "] ") && line.contains(text)), printed);
    }

    private String click(String label) {
        for (String line : game.run("screen").split("\n")) {
            if (line.contains("] button \"") && line.contains(label)) return game.run("click " + number(line));
        }
        throw new AssertionError("no button " + label);
    }

    private void type(int nth, String text) {
        int seen = 0;
        for (String line : game.run("screen").split("\n")) {
            if (line.contains("] field \"") && seen++ == nth) {
                game.run("type " + number(line) + " " + text);
                return;
            }
        }
        throw new AssertionError("no field " + nth);
    }

    private static String number(String widgetLine) {
        return widgetLine.substring(widgetLine.indexOf('[') + 1, widgetLine.indexOf(']'));
    }
}
