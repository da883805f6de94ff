/*
 * Exercises the /pay command between two players' default cards: the 500 limit above which a PIN
 * is needed, amount and balance checks, and the hold-and-confirm step for large transfers.
 * twoPlayers sets up funded and empty cards. balance() reads each player's first card through the
 * admin balance command, so every transfer can be checked by exact numbers on both sides.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PayCommandTest {
    /**
     * Captures a signed whole number before the currency unit; find() takes the first match, which
     * is the first card listed.
     */
    private static final Pattern BALANCE = Pattern.compile("余额: (-?\\d+) 元");

    @TempDir
    Path dir;

    private Game game;

    /** PayAmy's only card has PIN 123456 and 1000 on it; PayBob's card is empty and has no PIN. */
    private void twoPlayers() {
        game = new Game(dir);
        // PayBob joins first and gets a card without a PIN through /balance; PayAmy is made
        // operator so she can run /bankadmin.
        game.run("join PayBob", "/balance", "join PayAmy", "op PayAmy",
                "place bank_mod_1784034252:card_machine 0 64 0", "use 0 64 0");
        // field(0) and widget() are evaluated as arguments before run executes, so both numbers
        // come from the same card-machine screen.
        game.run("type " + game.field(0) + " 123456", "click " + game.widget("确认开卡"));
        game.run("/bankadmin setbalance PayAmy 1000");
    }

    /** The balance of the player's first card, as an operator sees it. */
    private long balance(String player) {
        Matcher m = BALANCE.matcher(game.run("/bankadmin balance " + player));
        assertTrue(m.find());
        return Long.parseLong(m.group(1));
    }

    @Test
    void payUpToFiveHundredMovesMoneyBetweenDefaultCards() {
        twoPlayers();
        // 1000 − 500 leaves 500 on each side.
        String paid = game.run("/pay PayBob 500");
        assertTrue(paid.contains("[PayAmy] [BankMOD] 转账成功! 向PayBob转账500元"), paid);
        assertTrue(paid.contains("[PayBob] [BankMOD] 收到PayAmy转账500元"), paid);
        assertEquals(500, balance("PayAmy"));
        assertEquals(500, balance("PayBob"));

        String zero = game.run("/pay PayBob 0");
        // Zero is refused by the argument parser's minimum of 1, before the bank code runs.
        assertTrue(zero.contains("[PayAmy] Long must not be less than 1, found 0"), zero);
        game.run("/pay PayBob 500");
        // A second 500 empties Amy's card, so even 1 is refused and Bob gets no message; final
        // balances are 0 and 1000.
        String broke = game.run("/pay PayBob 1");
        assertTrue(broke.contains("[PayAmy] [BankMOD] 余额不足"), broke);
        assertFalse(broke.contains("收到"), broke);
        assertEquals(0, balance("PayAmy"));
        assertEquals(1000, balance("PayBob"));
    }

    @Test
    void aboveFiveHundredOnlyTheRightCardPinPays() {
        twoPlayers();
        // 501 is the first amount over the limit and needs a PIN.
        String noPin = game.run("/pay PayBob 501");
        assertTrue(noPin.contains("[PayAmy] [BankMOD] 超过500需密码, 使用 /pay <玩家> <金额> <密码>"), noPin);
        String wrong = game.run("/pay PayBob 600 654321");
        assertTrue(wrong.contains("[PayAmy] [BankMOD] 支付密码错误"), wrong);
        // PayBob's card has no PIN, so a supplied PIN is refused even for 10.
        String unset = game.run("as PayBob", "/pay PayAmy 10 123456", "as PayAmy");
        assertTrue(unset.contains("[PayBob] [BankMOD] 支付密码错误"), unset);
        // None of the refused attempts moved money.
        assertEquals(1000, balance("PayAmy"));
        assertEquals(0, balance("PayBob"));

        String paid = game.run("/pay PayBob 600 123456");
        assertTrue(paid.contains("[PayAmy] [BankMOD] 转账成功! 向PayBob转账600元"), paid);
        assertTrue(paid.contains("[PayBob] [BankMOD] 收到PayAmy转账600元"), paid);
        assertEquals(400, balance("PayAmy"));
        assertEquals(600, balance("PayBob"));
    }

    @Test
    void aTransferAboveTheLargeThresholdWaitsForConfirm() {
        twoPlayers();
        // Confirming with nothing held is reported rather than failing.
        String none = game.run("/pay confirm");
        assertTrue(none.contains("[PayAmy] [BankMOD] 没有待处理的转账"), none);

        // Lowering the large-transfer threshold to 200 makes 300 a held transfer.
        game.run("/bankadmin config set largeTransferThreshold 200");
        String held = game.run("/pay PayBob 300");
        assertTrue(held.contains("[PayAmy] [BankMOD] 大额转账(>200)需要确认, 输入 /pay confirm"), held);
        // A held transfer leaves the balance untouched until it is confirmed.
        assertEquals(1000, balance("PayAmy"));
        String confirmed = game.run("/pay confirm");
        assertTrue(confirmed.contains("[PayAmy] [BankMOD] 转账成功! 向PayBob转账300元"), confirmed);
        assertEquals(700, balance("PayAmy"));
        assertEquals(300, balance("PayBob"));
        // The confirmed transfer is cleared, so a second confirm finds nothing.
        assertTrue(game.run("/pay confirm").contains("没有待处理的转账"));

        // A correct PIN does not skip confirmation; after it, 700 − 600 = 100 and 300 + 600 = 900.
        String heldWithPin = game.run("/pay PayBob 600 123456");
        assertTrue(heldWithPin.contains("大额转账(>200)需要确认"), heldWithPin);
        assertEquals(700, balance("PayAmy"));
        game.run("/pay confirm");
        assertEquals(100, balance("PayAmy"));
        assertEquals(900, balance("PayBob"));
    }
}
