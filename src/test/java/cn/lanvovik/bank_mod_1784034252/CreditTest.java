/*
 * Drives a credit card through the game to check two things: an overdue card is frozen when its
 * data loads, and interest is charged for whole days spent overdrawn. Each test opens the card at
 * a teller and then edits fields in the player's save file through Game.setCardValue. It then
 * forces "/bankadmin reload" so that the edited values are what the mod reads. Repayment and
 * spending go through /pay, and "useitem" prints the card's balance and status lines that the
 * asserts match.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreditTest {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000); used to move saved timestamps into the past.
     */
    private static final long DAY = 86400000L;

    @TempDir
    Path dir;

    private Game game;

    /** CreditAmy, an operator, opens a credit card at the teller; it is her only card, so her default. */
    private String creditCardForAmy() {
        game = new Game(dir);
        // The teller is the only entity, so "interact 0" targets it.
        game.run("join CreditAmy", "op CreditAmy", "summon bank_mod_1784034252:teller 0 64 0", "interact 0");
        game.click("[信用卡]");
        game.click("同意并继续");
        game.click("跳过");
        return game.card(0);
    }

    /** Edits the card in CreditAmy's player file, then has the data reloaded from the files. */
    private void editAndReload(String card, String field, long value) throws IOException {
        game.setCardValue("CreditAmy", card, field, value);
        game.run("/bankadmin reload");
    }

    @Test
    void anOverdueCardIsFrozenAtLoadUntilItIsRepaid() throws IOException {
        String card = creditCardForAmy();
        // CreditBob gets a card from /balance and 1000 from the admin command, which later funds
        // the repayment; "as" switches back so later commands act for CreditAmy.
        game.run("join CreditBob", "/balance", "op CreditBob", "/bankadmin setbalance CreditBob 1000", "as CreditAmy");
        editAndReload(card, "balance", -300);
        // A balance of -300 alone still shows status normal; only the past billing date below
        // freezes the card.
        assertTrue(game.run("useitem").contains("[CreditAmy]  状态: 正常"));
        editAndReload(card, "nextBillingDate", System.currentTimeMillis() - DAY);

        String frozen = game.run("useitem");
        assertTrue(frozen.contains("[CreditAmy]  余额: -300 元") && frozen.contains("[CreditAmy]  状态: 冻结(逾期)"), frozen);
        assertTrue(game.run("/pay CreditBob 10").contains("[CreditAmy] [BankMOD] 余额不足"));

        // Bob pays back exactly 300, so the balance returns to 0.
        game.run("as CreditBob", "/pay CreditAmy 300", "as CreditAmy");
        String repaid = game.run("useitem");
        assertTrue(repaid.contains("[CreditAmy]  余额: 0 元") && repaid.contains("[CreditAmy]  状态: 正常"), repaid);
        assertTrue(game.run("/pay CreditBob 10").contains("[CreditAmy] [BankMOD] 转账成功! 向CreditBob转账10元"));
        // Reloads after a new 10 spend, expecting the status to stay normal at -10.
        game.run("/bankadmin reload");
        String reloaded = game.run("useitem");
        assertTrue(reloaded.contains("[CreditAmy]  余额: -10 元") && reloaded.contains("[CreditAmy]  状态: 正常"), reloaded);
    }

    @Test
    void usingTheCardChargesInterestForEachWholeDayOverdrawn() throws IOException {
        String card = creditCardForAmy();
        editAndReload(card, "balance", -1000);
        // Two whole days plus a minute (172,860,000 ms) back, so the elapsed time is past the
        // two-day mark rather than on it.
        editAndReload(card, "lastInterestTime", System.currentTimeMillis() - 2 * DAY - 60000);

        String shown = game.run("useitem");
        // The test expects -1000 to become -1001 after those two days.
        assertTrue(shown.contains("[CreditAmy]  余额: -1001 元"), shown);
        assertTrue(shown.contains("[CreditAmy]  透支: 1001 元"), shown);
        assertTrue(shown.contains("[CreditAmy]  还款周期: 每月"), shown);
        // A second use right afterwards shows the same -1001, so no further interest is charged.
        String again = game.run("useitem");
        assertTrue(again.contains("[CreditAmy]  余额: -1001 元"), again);
    }
}
