/*
 * Tests the card machine block. Each use opens a debit card and shows a screen for setting its
 * PIN. A PIN that is not 6 digits keeps the screen open, and skipping leaves the card with no PIN.
 * A full backpack makes the new card drop, and the eleventh card is refused.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CardMachineTest {
    @TempDir
    Path dir;

    private Game game;

    /**
     * Counts only inventory lines with debit_card, so other items do not change the total.
     */
    private long cards() {
        return game.run("inv").lines().filter(l -> l.contains("debit_card")).count();
    }

    @Test
    void usingTheMachineGivesACardAndSetsItsPin() {
        game = new Game(dir);
        game.run("join CardMachineAlice", "place bank_mod_1784034252:card_machine 0 64 0", "use 0 64 0");
        String card = game.card(0);
        String screen = game.run("screen");
        assertTrue(screen.startsWith("screen CardMachineScreen"), screen);
        assertTrue(screen.contains("卡号: " + Game.grouped(card)), screen);

        game.typeInField(0, "123456");
        String set = game.click("确认开卡");
        assertTrue(set.contains("[CardMachineAlice] [BankMOD] 支付密码设置成功"), set);
        assertEquals("no screen", game.run("screen"));
        String info = game.run("useitem");
        assertTrue(info.contains("密码: 已设置"), info);
    }

    @Test
    void aShortPinKeepsTheScreenOpenAndSkippingLeavesNoPin() {
        game = new Game(dir);
        game.run("join CardMachineBob", "place bank_mod_1784034252:card_machine 0 64 0", "use 0 64 0");
        // Five digits are rejected, and the screen stays up with the 6-digit message.
        game.typeInField(0, "12345");
        String refused = game.click("确认开卡");
        assertFalse(refused.contains("支付密码设置成功"), refused);
        String screen = game.run("screen");
        assertTrue(screen.startsWith("screen CardMachineScreen"), screen);
        assertTrue(screen.contains("draws \"密码必须为6位\""), screen);

        game.click("跳过");
        assertEquals("no screen", game.run("screen"));
        String info = game.run("useitem");
        assertTrue(info.contains("密码: 未设置"), info);
    }

    @Test
    void aFullBackpackDropsTheNewCard() {
        game = new Game(dir);
        // 2304 paper is 36 stacks of 64, which fills every slot, so the new card is dropped.
        String dropped = game.run("join CardMachineDan", "give minecraft:paper 2304",
                "place bank_mod_1784034252:card_machine 0 64 0", "use 0 64 0");
        assertTrue(dropped.contains("dropped bank_mod_1784034252:debit_card x1"), dropped);
    }

    @Test
    void theEleventhCardIsRefused() {
        game = new Game(dir);
        game.run("join CardMachineCarol", "place bank_mod_1784034252:card_machine 0 64 0");
        // Each use opens a card, and close leaves it without a PIN.
        for (int i = 0; i < 10; i++) game.run("use 0 64 0", "close");
        assertEquals(10, cards());

        String refused = game.run("use 0 64 0");
        assertTrue(refused.contains("[CardMachineCarol] [BankMOD] 已达最大持卡数(10张)或创建失败"), refused);
        assertEquals("no screen", game.run("screen"));
        // The refused eleventh use adds nothing: the inventory and /balance both still show 10
        // cards.
        assertEquals(10, cards());
        String balance = game.run("/balance");
        assertEquals(10, balance.lines().filter(l -> l.contains("卡号: ")).count(), balance);
    }
}
