/*
 * Tests right-clicking a held card and reading its tooltip. A debit card and the bank_card item
 * show debit details. A credit card opened at the teller shows its limit, its cycle, the days to
 * billing, any overdraft and a frozen state once the billing date has passed. Cards with no
 * number, or with a number that no account has, print nothing.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CardItemsTest {
    @TempDir
    Path dir;

    private Game game;

    @Test
    void debitCardAndOldBankCardShowDebitInfo() {
        game = new Game(dir);
        game.run("join CardsAlice", "op CardsAlice", "/balance");
        String card = game.card(0);
        // useitem reads the held card, which is the one /balance put in slot 0.
        String info = game.run("useitem");
        assertTrue(info.contains("[CardsAlice] [BankMOD] 借记卡信息:"), info);
        assertTrue(info.contains("卡号: " + Game.grouped(card)), info);
        assertTrue(info.contains("余额: 0 元"), info);
        assertTrue(info.contains("状态: 正常"), info);
        assertTrue(info.contains("密码: 未设置(请前往ATM设置)"), info);
        assertEquals("tooltip: bank_mod_1784034252:debit_card\n  借记卡 " + Game.grouped(card) + "\n  右键查看信息", game.run("tooltip"));

        game.run("/bankadmin lock CardsAlice");
        assertTrue(game.run("useitem").contains("状态: 已锁定"));

        // A bank_card carrying the same number reads the same debit account, so it shows no credit
        // limit.
        game.run("give bank_mod_1784034252:bank_card 1 cardNumber=" + card, "hold 1");
        String old = game.run("useitem");
        assertTrue(old.contains("借记卡信息:"), old);
        assertTrue(old.contains("卡号: " + Game.grouped(card)), old);
        assertFalse(old.contains("信用额度"), old);
        assertEquals("tooltip: bank_mod_1784034252:bank_card\n  卡号: " + Game.grouped(card) + "\n  右键查看信息", game.run("tooltip"));
    }

    @Test
    void creditCardShowsLimitCycleOverdraftAndFrozenStatus() throws Exception {
        game = new Game(dir);
        // Frank joins only to receive Eve's payment later, and Eve opens a credit card through the
        // teller's pages.
        game.run("join CardsFrank", "join CardsEve", "summon bank_mod_1784034252:teller 1 64 1", "interact 0");
        game.click("[信用卡]");
        game.click("[同意并继续]");
        game.click("[跳过");
        String card = game.card(0);
        assertTrue(game.run("inv").contains("0: bank_mod_1784034252:credit_card x1 card " + card));

        String info = game.run("useitem");
        assertTrue(info.contains("[CardsEve] [BankMOD] 信用卡信息:"), info);
        assertTrue(info.contains("卡号: " + Game.grouped(card)), info);
        assertTrue(info.contains("信用额度: 1000 元"), info);
        assertTrue(info.contains("状态: 正常"), info);
        assertTrue(info.contains("还款周期: 每月"), info);
        // Either 29 or 30 days is accepted for a monthly cycle, so the check holds however the
        // remaining days round.
        assertTrue(info.matches("(?s).*距离还款日: (29|30)天.*"), info);
        assertFalse(info.contains("透支"), info);
        assertEquals("tooltip: bank_mod_1784034252:credit_card\n  信用卡 " + Game.grouped(card) + "\n  右键查看信息", game.run("tooltip"));

        // Paying 300 from a balance of 0 takes the card to -300, within the 1000 limit, and
        // getOverdraftBalance then gives 300.
        game.run("/pay CardsFrank 300");
        String owing = game.run("useitem");
        assertTrue(owing.contains("余额: -300 元"), owing);
        assertTrue(owing.contains("透支: 300 元"), owing);
        game.run("give bank_mod_1784034252:bank_card 1 cardNumber=" + card, "hold 1");
        String old = game.run("useitem");
        assertTrue(old.contains("信用卡信息:"), old);
        assertTrue(old.contains("信用额度: 1000 元"), old);
        assertTrue(old.contains("透支: 300 元"), old);

        // A nextBillingDate of 1 ms lies far in the past. After the reload the card shows as
        // frozen with 0 days left.
        game.setCardValue("CardsEve", card, "nextBillingDate", 1L);
        game.run("op CardsEve", "/bankadmin reload", "hold 0");
        String frozen = game.run("useitem");
        assertTrue(frozen.contains("状态: 冻结(逾期)"), frozen);
        assertTrue(frozen.contains("距离还款日: 0天"), frozen);
    }

    @Test
    void cardsWithoutAKnownNumberShowUnboundAndPrintNoInfo() {
        game = new Game(dir);
        game.run("join CardsGina");
        String[] items = {"debit_card", "credit_card", "bank_card"};
        for (int slot = 0; slot < items.length; slot++) {
            game.run("give bank_mod_1784034252:" + items[slot], "hold " + slot);
            assertEquals("tooltip: bank_mod_1784034252:" + items[slot] + "\n  未绑定卡号\n  右键查看信息", game.run("tooltip"));
            // A card item with no number, or with a number that no account has, prints no info at
            // all.
            assertEquals("", game.run("useitem"));
        }
        game.run("give bank_mod_1784034252:debit_card 1 cardNumber=0000111122223333", "hold 3");
        assertEquals("", game.run("useitem"));
    }
}
