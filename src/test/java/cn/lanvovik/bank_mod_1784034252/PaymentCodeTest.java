/*
 * Covers the payment-code block. A merchant binds it with the phone wallet's "more" page, and a
 * buyer with a phone pays by typing an amount and the wallet PIN. Both tests build the same scene:
 * the merchant's card from the card machine, the placed block, the bind through bindNearbyBlock,
 * and a funded buyer from buyerWithWalletPin left holding the phone.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PaymentCodeTest {
    /**
     * Block position shared by place and use.
     */
    private static final String BLOCK = "2 64 1";

    @TempDir
    Path dir;
    private Game game;

    @Test
    void merchantBindsTheBlockByPhoneAndABuyerPaysWithTheWalletPin() {
        game = new Game(dir);
        String card = game.joinWithCardFromMachine("CodeMerchant", "111111");
        game.run("place bank_mod_1784034252:payment_code_block " + BLOCK);
        // Using the block before binding only reports that no merchant is bound.
        Game.assertSays(game.run("use " + BLOCK), "CodeMerchant", "付款码未绑定商家");
        // substring(12) is the last four digits of the 16-digit card number the bind message
        // shows.
        Game.assertSays(bindNearbyBlock(), "CodeMerchant", "付款码方块已绑定到" + card.substring(12));

        buyerWithWalletPin("333333");
        // The payment screen names the bound merchant.
        assertTrue(game.run("use " + BLOCK, "screen").contains("商家: CodeMerchant"));
        game.typeInField(0, "120");
        game.typeInField(1, "333333");
        String paid = game.click("确认支付");
        Game.assertSays(paid, "CodeBuyer", "支付成功! 支付120元给CodeMerchant");
        Game.assertSays(paid, "CodeMerchant", "你的付款码收到120元来自CodeBuyer");
        // The buyer's 1000 drops to 880 and the merchant's card rises by 120.
        assertTrue(game.run("/balance").contains("余额: 880 元"));
        assertTrue(game.run("as CodeMerchant", "/balance").contains("余额: 120 元"));
    }

    @Test
    void aPaymentNeedsAPhoneInHandAndTheRightWalletPin() {
        game = new Game(dir);
        game.joinWithCardFromMachine("CodeMerchant", "111111");
        game.run("place bank_mod_1784034252:payment_code_block " + BLOCK);
        bindNearbyBlock();
        buyerWithWalletPin("333333");

        game.run("use " + BLOCK);
        game.typeInField(0, "120");
        // One digit differs from the wallet PIN, so the payment is refused and no money moves.
        game.typeInField(1, "333334");
        String refused = game.click("确认支付");
        Game.assertSays(refused, "CodeBuyer", "钱包密码错误");
        assertFalse(refused.contains("支付成功"), refused);

        // Slot 0 holds the card, not the phone, so using the block is refused and no screen opens.
        Game.assertSays(game.run("hold 0", "use " + BLOCK), "CodeBuyer", "请手持手机扫码支付");
        assertTrue(game.run("screen").contains("no screen"));
        assertTrue(game.run("/balance").contains("余额: 1000 元"));
    }

    /** The current player opens the phone's wallet, more, and enables the payment code. */
    private String bindNearbyBlock() {
        // The card from the machine sits in slot 0, so the given phone lands in slot 1.
        game.run("give bank_mod_1784034252:mobile_phone", "hold 1", "useitem");
        game.click("钱包APP");
        game.click("更多");
        return game.click("开通付款码");
    }

    /**
     * CodeBuyer joins with a card holding 1000, sets the wallet PIN on the phone's setup page
     * (reached from the card's transfer button) and is left holding the phone.
     */
    private void buyerWithWalletPin(String walletPin) {
        game.joinWithCardFromMachine("CodeBuyer", "222222");
        // The merchant is made operator only to fund the buyer, then control returns to CodeBuyer.
        game.run("op CodeMerchant", "as CodeMerchant", "/bankadmin setbalance CodeBuyer 1000", "as CodeBuyer",
                "give bank_mod_1784034252:mobile_phone", "hold 1", "useitem");
        game.click("钱包APP");
        game.click("[默认]");
        game.click("[转账]");
        // The first transfer from a card opens wallet-PIN setup, which is how the PIN gets set
        // here.
        assertTrue(game.run("screen").contains("===== 设置钱包密码 ====="));
        game.typeInField(0, walletPin);
        game.click("确认");
        // Closes the transfer page so the phone is held with no screen open.
        game.run("close");
    }
}
