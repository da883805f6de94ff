/*
 * Checks that a player's first /balance opens a debit card in slot 0 and prints its account
 * details with no PIN set, and that running /balance again adds no second card.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BalanceCommandTest {
    @TempDir
    Path dir;

    @Test
    void firstBalanceOpensADebitCardAndShowsIt() {
        Game game = new Game(dir);
        String shown = game.run("join Alice", "/balance");
        String card = game.card(0);
        assertTrue(game.run("inv").contains("0: bank_mod_1784034252:debit_card x1 card " + card));
        // Chat shows the card number in the grouped form that Game.grouped builds, while the
        // inventory line shows the raw number.
        String grouped = Game.grouped(card);
        assertTrue(shown.contains("===== BankMOD 账户信息 ====="), shown);
        assertTrue(shown.contains("卡号: " + grouped + "  [默认]"), shown);
        assertTrue(shown.contains("余额: 0 元"), shown);
        assertTrue(shown.contains("密码: 未设置"), shown);
        game.run("/balance");
        assertEquals(1, game.run("inv").lines().count(), "a second /balance opens no second card");
    }
}
