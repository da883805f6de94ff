/*
 * Calls BankAccount directly to check the deduct floors for debit and credit cards, a deduction
 * too large to fit, and when interest is charged. One Game-driven test checks that a transfer is
 * recorded on both cards with the newest record first.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.Gson;

import cn.lanvovik.bank_mod_1784034252.bank.BankAccount;

class BankRulesTest {
    /**
     * The same 24-hour span in milliseconds that BankAccount uses to count whole days.
     */
    private static final long DAY = 86400000L;

    @TempDir
    Path dir;

    private static BankAccount card(String type, long balance) {
        BankAccount account = new BankAccount("1234567812345678", UUID.randomUUID(), "RulesAmy", type);
        account.setBalance(balance);
        return account;
    }

    /** A card as a player file holds it, last charged interest the given number of days ago. */
    private static BankAccount stored(String type, long balance, long days) {
        // The account is parsed from JSON, the way player files are read, so lastInterestTime can
        // be placed in the past. The extra 60000 ms puts it one minute past the day mark, so the
        // elapsed time divided by DAY gives exactly days, for example 2.
        return new Gson().fromJson("{\"cardNumber\": \"1234567812345678\", \"cardType\": \"" + type + "\", \"balance\": " + balance
                + ", \"billingCycle\": \"monthly\", \"lastInterestTime\": " + (System.currentTimeMillis() - days * DAY - 60000) + "}",
                BankAccount.class);
    }

    @Test
    void deductRefusesBelowTheFloorAndOnLockedOrFrozenCards() {
        BankAccount debit = card("debit", 100);
        // A debit card's floor is 0: 100 < 0 + 101 is refused, while 100 brings the balance to
        // exactly 0.
        assertFalse(debit.deduct(101));
        assertEquals(100, debit.getBalance());
        assertTrue(debit.deduct(100));
        assertEquals(0, debit.getBalance());

        BankAccount credit = card("credit", 0);
        credit.setCreditLimit(1000);
        // A credit card's floor is -1000: 0 < -1000 + 1001 = 1 is refused, while 1000 lands
        // exactly on -1000.
        assertFalse(credit.deduct(1001));
        assertEquals(0, credit.getBalance());
        assertTrue(credit.deduct(1000));
        assertEquals(-1000, credit.getBalance());

        BankAccount locked = card("debit", 100);
        locked.setLocked(true);
        assertFalse(locked.deduct(10));
        assertEquals(100, locked.getBalance());
        BankAccount frozen = card("credit", 0);
        frozen.setCreditLimit(1000);
        frozen.setFrozen(true);
        assertFalse(frozen.deduct(10));
        assertEquals(0, frozen.getBalance());
    }

    @Test
    void deductOfAHugeAmountCannotWrapPastTheFloor() {
        BankAccount credit = card("credit", -300);
        credit.setCreditLimit(1000);
        // The floor plus the amount is Long.MAX_VALUE - 1000, which stays in range, so -300 is
        // below it and the balance is left untouched.
        assertFalse(credit.deduct(Long.MAX_VALUE));
        assertEquals(-300, credit.getBalance());
    }

    @Test
    void interestSparesDebitCardsAndDaysNotOverdrawn() {
        // A debit card is never charged interest, even when its balance is negative.
        BankAccount debit = stored("debit", -1000, 2);
        debit.applyInterest();
        assertEquals(-1000, debit.getBalance());

        BankAccount credit = stored("credit", 500, 2);
        // Two days in credit charge nothing, but lastInterestTime still moves forward two days, so
        // once the balance drops to -1000 there are no whole days left to charge.
        credit.applyInterest();
        assertEquals(500, credit.getBalance());
        credit.setBalance(-1000);
        credit.applyInterest();
        assertEquals(-1000, credit.getBalance(), "the two days in credit are not charged later");
    }

    @Test
    void aTransferRecordsOutOnTheSenderAndInOnTheReceiverNewestFirst() {
        Game game = new Game(dir);
        game.run("join RulesBob", "/balance");
        String bob = game.card(0);
        // setbalance funds Amy's first card, and the two payments leave 1000 - 100 = 900 and then
        // 900 - 50 = 850.
        game.run("join RulesAmy", "op RulesAmy", "/balance", "/bankadmin setbalance RulesAmy 1000", "/pay RulesBob 100", "/pay RulesBob 50");
        String amy = game.card(0);

        String sent = game.run("/bankadmin info " + amy);
        // Records go in at the front, so the payment of 50, made last, is listed as entry 1.
        assertTrue(sent.endsWith("---- 最近交易 ----\n[RulesAmy]  1. 转出 50 → 余额:850\n[RulesAmy]  2. 转出 100 → 余额:900"), sent);
        String received = game.run("/bankadmin info " + bob);
        assertTrue(received.endsWith("---- 最近交易 ----\n[RulesAmy]  1. 转入 50 → 余额:150\n[RulesAmy]  2. 转入 100 → 余额:100"), received);
    }
}
