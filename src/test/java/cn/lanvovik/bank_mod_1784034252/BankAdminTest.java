/*
 * Tests the /bankadmin command. Only operators and names listed in admins.json may use it. The
 * tests cover the exact help, balance and info output, newcard and setbalance, lock and unlock as
 * seen through /pay, and config set, which checks its key and value and keeps the new value across
 * a reload.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BankAdminTest {
    @TempDir
    Path dir;

    @Test
    void onlyOperatorsAndListedAdminsMayUseIt() throws Exception {
        Game game = new Game(dir);
        String refused = game.run("join AdminEve", "/bankadmin help");
        // Without rights the command is not even known to the player, so no help text prints.
        assertTrue(refused.contains("[AdminEve] Unknown command"), refused);
        assertFalse(refused.contains("管理指令"), refused);

        // The file lists the name in upper case, and AdminEve is still let in after the reload, so
        // the names match regardless of case.
        Files.writeString(game.worldDir().resolve("admins.json"), "[\"ADMINEVE\"]");
        game.run("join AdminRoot", "op AdminRoot");
        // The admin list takes effect after a reload, which an operator runs here.
        assertTrue(game.run("/bankadmin reload").contains("[AdminRoot] [BankMOD] 配置已重新加载"));
        String allowed = game.run("as AdminEve", "/bankadmin help");
        assertTrue(allowed.contains("[AdminEve] ===== BankMOD 管理指令 ====="), allowed);
    }

    @Test
    void helpNewcardBalanceAndSetbalance() {
        Game game = new Game(dir);
        String help = game.run("join AdminOp", "op AdminOp", "/bankadmin help");
        assertTrue(help.startsWith("[AdminOp] ===== BankMOD 管理指令 =====\n[AdminOp]  /bankadmin newcard - 给自己发新卡"), help);
        assertTrue(help.contains("[AdminOp]  /pay confirm - 确认大额转账"), help);
        // A help key with no text would print as "[missing:", so its absence shows that every help
        // line resolves.
        assertFalse(help.contains("[missing:"), help);

        game.run("/balance");
        // newcard adds a second card, which is listed after the card that /balance opened.
        String created = game.run("/bankadmin newcard");
        String first = game.card(0), second = game.card(1);
        assertTrue(created.contains("[AdminOp] [BankMOD] 已创建新卡: " + Game.grouped(second)), created);

        // setbalance changes only the first card: the listing below shows 700 on the first card
        // and 0 on the second.
        String set = game.run("/bankadmin setbalance AdminOp 700");
        assertTrue(set.contains("[AdminOp] [BankMOD] 已将AdminOp的余额设为700"), set);
        String shown = game.run("/bankadmin balance AdminOp");
        assertEquals("[AdminOp] ===== AdminOp的账户 =====\n"
                + "[AdminOp]  卡号: " + Game.grouped(first) + "\n[AdminOp]  余额: 700 元\n[AdminOp]  状态: 正常\n"
                + "[AdminOp]  卡号: " + Game.grouped(second) + "\n[AdminOp]  余额: 0 元\n[AdminOp]  状态: 正常", shown);
        String none = game.run("join AdminNobody", "as AdminOp", "/bankadmin balance AdminNobody");
        assertTrue(none.contains("[AdminOp] [BankMOD] 你还没有银行卡"), none);
    }

    @Test
    void aLockedPlayerCannotPayUntilUnlocked() {
        Game game = new Game(dir);
        game.run("join AdminPaul", "/balance", "join AdminOp", "op AdminOp", "/balance", "/bankadmin setbalance AdminOp 100");
        String locked = game.run("/bankadmin lock AdminOp");
        assertTrue(locked.contains("[AdminOp] [BankMOD] 已锁定AdminOp的所有卡片"), locked);
        assertTrue(game.run("/bankadmin balance AdminOp").contains("状态: 已锁定"));
        // A locked card's deduct fails, so /pay reports 余额不足 even though 100 covers 10.
        assertTrue(game.run("/pay AdminPaul 10").contains("[AdminOp] [BankMOD] 余额不足"));

        String unlocked = game.run("/bankadmin unlock AdminOp");
        assertTrue(unlocked.contains("[AdminOp] [BankMOD] 已解锁AdminOp的所有卡片"), unlocked);
        assertTrue(game.run("/pay AdminPaul 10").contains("转账成功! 向AdminPaul转账10元"));
    }

    @Test
    void infoShowsTheCardAndItsOwner() {
        Game game = new Game(dir);
        game.run("join AdminOp", "op AdminOp", "/balance", "/bankadmin setbalance AdminOp 250");
        String card = game.card(0);
        // The whole info block is compared exactly, so any change to its labels or order fails
        // here.
        assertEquals("[AdminOp] ===== 卡号" + Game.grouped(card) + " =====\n[AdminOp]  持卡人: AdminOp\n"
                + "[AdminOp]  余额: 250 元\n[AdminOp]  密码: 未设置\n[AdminOp]  状态: 正常\n[AdminOp]  商家: 否\n"
                + "[AdminOp] ---- 最近交易 ----\n[AdminOp]  暂无记录", game.run("/bankadmin info " + card));
        String unknown = game.run("/bankadmin info 0000000000000000");
        assertTrue(unknown.contains("[AdminOp] [BankMOD] 卡号不存在"), unknown);
    }

    @Test
    void configSetIsCheckedAndKeptAcrossReload() {
        Game game = new Game(dir);
        game.run("join AdminPaul", "/balance", "join AdminOp", "op AdminOp", "/balance", "/bankadmin setbalance AdminOp 500");
        String set = game.run("/bankadmin config set largeTransferThreshold 200");
        assertTrue(set.contains("[AdminOp] [BankMOD] 已将largeTransferThreshold 设为200"), set);
        // An unknown key and a value that is not a number are both refused with the list of valid
        // keys.
        for (String bad : new String[] {"noSuchKey 5", "smallAmountThreshold lots"}) {
            String refused = game.run("/bankadmin config set " + bad);
            assertTrue(refused.contains("[AdminOp] [BankMOD] 无效参数. 可用: exchangeRate"), refused);
        }

        assertTrue(game.run("/bankadmin reload").contains("配置已重新加载"));
        // The threshold of 200 survived the reload, so a payment of 300 is held for confirmation
        // even though the balance of 500 covers it.
        String held = game.run("/pay AdminPaul 300");
        assertTrue(held.contains("大额转账(>200)需要确认"), held);
    }
}
