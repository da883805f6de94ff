/*
 * Drives a scripted Game through the ATM block. A player joins, places and uses the machine, types
 * into its screen and clicks its buttons, and the test checks the chat lines, screen text and
 * inventory that come out. The tests cover PIN setup, deposit and withdrawal in emeralds, refusals
 * on locked cards and full backpacks, lockout after wrong PINs, cancelling a card, sneak binding,
 * and one user at a time. The cardWithPin and withdrawAfter helpers build the shared setup and put
 * a fresh Game into the game field.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AtmTest {
    /**
     * JUnit gives each test its own directory, and the Game for that test keeps its world there.
     */
    @TempDir
    Path dir;

    /**
     * Each test assigns it, either directly or through cardWithPin.
     */
    private Game game;

    /** Types the text into the screen's field and clicks the button; returns what it printed. */
    private String enter(String text, String button) {
        // Field 0 is the first text field on the open screen.
        game.typeInField(0, text);
        return game.click(button);
    }

    /** The player joins with a fresh card, an ATM is placed and used, and the PIN is set. */
    private String cardWithPin(String name) {
        game = new Game(dir);
        // /balance runs first because the first /balance opens a debit card, as BalanceCommandTest
        // shows, so the player has a card to insert.
        game.run("join " + name, "/balance", "place bank_mod_1784034252:atm_machine 0 64 0", "use 0 64 0");
        // A card with no PIN opens on the set-PIN page; 111111 is the PIN that later steps type to
        // get past the prompt.
        enter("111111", "确认设置");
        return game.card(0);
    }

    /** As {@link #cardWithPin}; the player, made an op, runs the lines and withdraws AMOUNT; returns what that printed, the inventory and /balance. */
    private String withdrawAfter(String name, String amount, String... lines) {
        cardWithPin(name);
        // Operator rights are needed for the /bankadmin lines that callers pass in.
        game.run("op " + name);
        game.run(lines);
        game.click("[1] 取款");
        // The outputs are joined into one string so a single contains check can search the
        // refusal, the inventory and the balance together.
        return enter(amount, "输入取款金额") + game.run("inv", "/balance");
    }

    @Test
    void firstUseSetsThePinThenDepositWithdrawBalanceAndEject() {
        game = new Game(dir);
        // Five emeralds are enough for the deposit of 3 below and too few for the attempt of 9.
        game.run("join AtmAlice", "/balance", "give minecraft:emerald 5", "place bank_mod_1784034252:atm_machine 0 64 0");
        String first = game.run("use 0 64 0", "screen");
        assertTrue(first.contains("button \"设置6位支付密码\""), first);
        assertTrue(first.contains("draws \"首次使用, 请设置6位密码\""), first);
        String set = enter("111111", "确认设置") + game.run("screen");
        assertTrue(set.contains("[AtmAlice] [BankMOD] 支付密码设置成功"), set);
        assertTrue(set.contains("button \"余额: 0 元\""), set);

        game.click("[4] 存款");
        String tooMany = enter("9", "存入");
        assertTrue(tooMany.contains("绿宝石不足, 你只有5个"), tooMany);
        // After a refusal the page has to be left with [退出] before it can be opened again.
        game.click("[退出]");
        game.click("[4] 存款");
        // Each emerald counts as 100 yuan: depositing 3 gives 300 and leaves 5 - 3 = 2 in the
        // inventory.
        String deposit = enter("3", "存入") + game.run("screen", "inv");
        assertTrue(deposit.contains("成功存入3个绿宝石, 兑换300元"), deposit);
        assertTrue(deposit.contains("button \"余额: 300 元\""), deposit);
        assertTrue(deposit.contains("minecraft:emerald x2"), deposit);

        game.click("[1] 取款");
        // 150 is not a multiple of 100, so nothing is paid out and the inventory still holds 2
        // emeralds.
        String odd = enter("150", "输入取款金额") + game.run("inv");
        assertTrue(odd.contains("取款金额必须整百"), odd);
        assertTrue(odd.contains("minecraft:emerald x2"), odd);
        game.click("[退出]");
        game.click("[1] 取款");
        // 200 yuan pays out 2 emeralds, giving 2 + 2 = 4, and leaves a balance of 300 - 200 = 100.
        String withdraw = enter("200", "输入取款金额") + game.run("inv");
        assertTrue(withdraw.contains("成功取款200元"), withdraw);
        assertTrue(withdraw.contains("minecraft:emerald x4"), withdraw);

        game.click("[2] 查询余额");
        String balance = game.run("screen");
        assertTrue(balance.contains("button \"余额: 100 元\""), balance);
        String eject = game.click("[3] 退卡");
        assertTrue(eject.contains("[AtmAlice] [BankMOD] 卡片已退出"), eject);
        assertEquals("no screen", game.run("screen"));
        // Inserting the card again asks for the existing PIN instead of setting a new one.
        String again = game.run("use 0 64 0", "screen");
        assertTrue(again.contains("button \"请输入6位支付密码\""), again);
    }

    @Test
    void aLockedCardPaysOutNothing() {
        // BankAccount.deduct refuses any locked card, so a withdrawal that the balance of 100
        // would cover still reports 余额不足 and pays nothing.
        String refused = withdrawAfter("AtmFay", "100", "/bankadmin setbalance AtmFay 100", "/bankadmin lock AtmFay");
        assertTrue(refused.contains("[AtmFay] [BankMOD] 余额不足"), refused);
        assertFalse(refused.contains("minecraft:emerald"), refused);
        assertTrue(refused.contains("余额: 100 元"), refused);
    }

    @Test
    void aFullBackpackRefundsOnlyTheEmeraldsThatDidNotFit() {
        // 2176 paper is 34 stacks of 64, which with the card leaves one free slot. Of the 100
        // emeralds for 10000 yuan, 64 land in slot 35, and the 36 that do not fit are refunded as
        // 3600 yuan.
        String full = withdrawAfter("AtmGus", "10000", "/bankadmin setbalance AtmGus 10000", "give minecraft:paper 2176");
        assertTrue(full.contains("背包已满, 无法取出"), full);
        assertTrue(full.contains("35: minecraft:emerald x64"), full);
        assertTrue(full.contains("余额: 3600 元"), full);
    }

    @Test
    void anAmountPastTheLongRangeIsRefusedOnTheScreen() {
        cardWithPin("AtmHal");
        for (String[] page : new String[][] {{"[1] 取款", "输入取款金额"}, {"[4] 存款", "存入"}}) {
            game.click(page[0]);
            // Twenty nines is more than a long can hold, so both the withdraw page and the deposit
            // page must reject it as an invalid amount.
            game.typeInField(0, "99999999999999999999");
            String refused = game.clickThenScreen(page[1]);
            assertTrue(refused.contains("draws \"金额无效\""), refused);
            game.click("[退出]");
        }
    }

    @Test
    void threeWrongPinsLockTheCardEvenAgainstTheRightPin() {
        cardWithPin("AtmBob");
        // The card is ejected with the widget and then inserted again, which brings up the PIN
        // prompt.
        game.run("click " + game.widget("[3] 退卡"), "use 0 64 0");
        // Each wrong PIN lowers the remaining tries from 3 until the third wrong entry locks the
        // card.
        enter("222222", "确认");
        assertTrue(game.run("screen").contains("draws \"密码错误, 剩余2次机会\""));
        enter("222222", "确认");
        assertTrue(game.run("screen").contains("draws \"密码错误, 剩余1次机会\""));
        enter("222222", "确认");
        String locked = game.run("screen");
        assertTrue(locked.contains("button \"===== 账户已锁定 =====\""), locked);
        assertTrue(locked.contains("draws \"密码错误3次, 已锁定5分钟\""), locked);

        game.run("use 0 64 0");
        // Even the correct PIN 111111 leaves the lock page up with no menu while the lock lasts.
        enter("111111", "确认");
        String still = game.run("screen");
        assertTrue(still.contains("button \"===== 账户已锁定 =====\""), still);
        assertFalse(still.contains("[1] 取款"), still);
    }

    @Test
    void cancellingNeedsTheRightPinAndDeletesTheCard() {
        String card = cardWithPin("AtmCarol");
        game.click("[5] 注销此卡");
        // A wrong PIN cancels only the cancellation; the card and its menu stay.
        enter("999999", "确认注销");
        String wrong = game.run("screen");
        assertTrue(wrong.contains("draws \"密码错误, 注销取消\""), wrong);
        assertTrue(wrong.contains("[5] 注销此卡"), wrong);

        game.click("[5] 注销此卡");
        String cancelled = enter("111111", "确认注销");
        assertTrue(cancelled.contains("[AtmCarol] [BankMOD] 银行卡已注销, 余额已归零"), cancelled);
        assertEquals("no screen", game.run("screen"));
        String balance = game.run("/balance");
        // The cancelled card's number, in the grouped form that /balance prints, no longer appears
        // in its output.
        assertFalse(balance.contains(Game.grouped(card)), balance);
    }

    @Test
    void sneakUseBindsAndOnlyTheOwnersCardIsTaken() {
        game = new Game(dir);
        game.run("join AtmDan", "/balance", "place bank_mod_1784034252:atm_machine 0 64 0");
        String dansCard = game.card(0);
        // Using the ATM while sneaking binds it to the player and opens no screen.
        String bound = game.run("sneak on", "use 0 64 0", "sneak off");
        assertTrue(bound.contains("[AtmDan] [BankMOD] 已将ATM绑定到你的账户"), bound);
        assertEquals("no screen", game.run("screen"));

        String noCard = game.run("join AtmErin", "use 0 64 0");
        assertTrue(noCard.contains("[AtmErin] [BankMOD] 请插入银行卡"), noCard);
        String rebind = game.run("sneak on", "use 0 64 0", "sneak off");
        assertTrue(rebind.contains("[AtmErin] [BankMOD] 此ATM已绑定到其他玩家"), rebind);
        // Erin holds a debit card carrying Dan's number, and the ATM refuses it because the card
        // belongs to someone else.
        String foreign = game.run("give bank_mod_1784034252:debit_card 1 cardNumber=" + dansCard, "use 0 64 0");
        assertTrue(foreign.contains("[AtmErin] [BankMOD] 这张卡不属于你"), foreign);
        assertEquals("no screen", game.run("screen"));
    }

    @Test
    void anotherPlayersCardDoesNotTakeOverTheInsertedOne() {
        cardWithPin("AtmIvy");
        // Ivy's session is still open, so Jon is turned away, and Ivy can still get the PIN
        // prompt.
        String busy = game.run("join AtmJon", "/balance", "use 0 64 0");
        assertTrue(busy.contains("[AtmJon] [BankMOD] 另一名玩家正在使用此ATM"), busy);
        assertEquals("no screen", game.run("screen"));
        assertTrue(game.run("as AtmIvy", "use 0 64 0", "screen").contains("button \"请输入6位支付密码\""));
    }
}
