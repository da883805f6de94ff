/*
 * Checks that the bank mod's saved data survives a "restart" of the scripted Game, and that legacy
 * world files become per-player files. Each test starts a Game over a JUnit temporary directory
 * and builds state with commands, GUI clicks or hand-written JSON. It then restarts and reads chat
 * output, files or later payments back. Card numbers come from game.card(n), and Game.grouped
 * renders them the way the wallet and /balance show them.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SavingTest {
    /**
     * JUnit gives each test method its own empty directory, so saves from one test never reach
     * another.
     */
    @TempDir
    Path dir;

    private Game game;

    @Test
    void accountsAndTheDefaultCardSurviveARestart() {
        game = new Game(dir);
        // The 500 is expected on SaveAmy's first card and 0 on the admin-issued second one, so the
        // two balance lines asserted after the restart tell the cards apart.
        game.run("join SaveAmy", "/balance", "op SaveAmy", "/bankadmin newcard", "/bankadmin setbalance SaveAmy 500");
        String first = game.card(0), second = game.card(1);
        game.run("give bank_mod_1784034252:mobile_phone", "hold 2", "useitem");
        game.click("钱包APP");
        game.click("更多");
        // Picking the second card on the wallet's 更多 page makes it the default. After the restart
        // it must still carry [默认], and the first card must not.
        game.click(Game.grouped(second));

        String shown = game.run("restart", "/balance");
        assertTrue(shown.contains(" 卡号: " + Game.grouped(first) + "\n[SaveAmy]  余额: 500 元\n"), shown);
        assertTrue(shown.contains(" 卡号: " + Game.grouped(second) + "  [默认]\n[SaveAmy]  余额: 0 元\n"), shown);
        assertFalse(shown.contains(Game.grouped(first) + "  [默认]"), shown);
    }

    @Test
    void blockDataAndTheWalletPinSurviveARestart() {
        game = new Game(dir);
        // The owner's second use, then 30 typed and saved with 保存设置, fixes the POS amount that
        // SaveAmy is charged after the restart.
        game.run("join SaveBob", "/balance", "place bank_mod_1784034252:pos_machine 0 64 0", "use 0 64 0", "use 0 64 0");
        game.run("type " + game.field(0) + " 30");
        game.click("保存设置");
        game.run("place bank_mod_1784034252:payment_code_block 2 64 0", "give bank_mod_1784034252:mobile_phone", "hold 1", "useitem");
        game.click("钱包APP");
        game.click("更多");
        game.click("开通付款码");

        game.run("join SaveAmy", "/balance", "op SaveAmy", "/bankadmin setbalance SaveAmy 500",
                "give bank_mod_1784034252:mobile_phone", "hold 1", "useitem");
        game.click("钱包APP");
        // substring(12) keeps the digits after the first twelve, which is the last four for a
        // 16-digit number. That is how the click finds the card in the wallet.
        game.click(game.card(0).substring(12));
        game.click("转账");
        // 654321 becomes the PIN that the payment-code purchase after the restart must still
        // accept.
        game.run("type " + game.field(0) + " 654321");
        game.click("确认");
        game.run("place bank_mod_1784034252:atm_machine 4 64 0", "hold 0", "use 4 64 0", "close");

        game.run("restart");
        String pos = game.run("use 0 64 0");
        // A single use charges 30 with nothing typed, so both the amount and the owner SaveBob
        // came back after the restart.
        Game.assertSaysEndingWith(pos, "SaveAmy", "支付成功! 金额: 30元");
        Game.assertSaysEndingWith(pos, "SaveBob", "你的POS机收到30元来自SaveAmy");

        String code = game.run("hold 1", "use 2 64 0", "screen");
        assertTrue(code.contains("商家: SaveBob"), code);
        game.run("type " + game.field(0) + " 40", "type " + game.field(1) + " 654321");
        String paid = game.click("确认支付");
        Game.assertSaysEndingWith(paid, "SaveAmy", "支付成功! 支付40元给SaveBob");
        Game.assertSaysEndingWith(paid, "SaveBob", "你的付款码收到40元来自SaveAmy");

        String atm = game.run("use 4 64 0", "screen");
        assertTrue(atm.startsWith("screen AtmScreen"), atm);
    }

    @Test
    void legacyFilesAreMigratedToPlayerFilesAndDeleted() throws IOException {
        Files.createDirectories(dir.resolve("config/bankmod/world_world"));
        // The admin list is written before the Game exists, and its content must survive the
        // migration.
        Files.writeString(dir.resolve("config/bankmod/world_world/admins.json"), "[\"SaveAdmin\"]");
        game = new Game(dir);
        String mia = Game.offlineUuid("SaveMia").toString();
        String account = "\"%s\": {\"cardNumber\": \"%s\", \"ownerUuid\": \"" + mia + "\", \"ownerName\": \"SaveMia\", "
                + "\"cardType\": \"debit\", \"balance\": %d, \"transactions\": []}";
        // Two debit cards hold 700 and 50, and settings.json marks the second as default. The
        // migration must keep both balances and the default.
        Files.writeString(game.worldDir().resolve("accounts.json"), "{" + account.formatted("1111222233334444", "1111222233334444", 700)
                + ", " + account.formatted("5555666677778888", "5555666677778888", 50) + "}");
        Files.writeString(game.worldDir().resolve("players.json"),
                "{\"" + mia + "\": [\"1111222233334444\", \"5555666677778888\"]}");
        Files.writeString(game.worldDir().resolve("settings.json"),
                "{\"defaultCards\": {\"" + mia + "\": \"5555666677778888\"}}");

        // The first restart migrates: the three legacy files must be gone and SaveMia's player
        // file must exist.
        game.run("restart");
        assertTrue(Files.readString(game.worldDir().resolve("admins.json")).contains("SaveAdmin"));
        for (String old : new String[] {"accounts.json", "players.json", "settings.json"}) {
            assertFalse(Files.exists(game.worldDir().resolve(old)), old);
        }
        assertTrue(Files.exists(game.playerFile("SaveMia")));
        // A second restart loads only from player files, so these balances prove the migration
        // carried them over.
        String shown = game.run("restart", "join SaveMia", "/balance");
        assertTrue(shown.contains(" 卡号: 1111 2222 3333 4444\n[SaveMia]  余额: 700 元\n"), shown);
        assertTrue(shown.contains(" 卡号: 5555 6666 7777 8888  [默认]\n[SaveMia]  余额: 50 元\n"), shown);
    }

    @Test
    void anUnreadableLegacyFileIsKeptAside() throws IOException {
        game = new Game(dir);
        // A cut-off JSON object that cannot be parsed. The restart must rename it to
        // accounts.json.bak with its content unchanged.
        Files.writeString(game.worldDir().resolve("accounts.json"), "{\"1111222233334444\": ");
        game.run("restart");
        assertFalse(Files.exists(game.worldDir().resolve("accounts.json")));
        assertEquals("{\"1111222233334444\": ", Files.readString(game.worldDir().resolve("accounts.json.bak")));
    }

    @Test
    void aPlayerFileOfAnotherWorldIsSkipped() throws IOException {
        game = new Game(dir);
        game.run("join SaveNed", "/balance");
        String ned = game.card(0);
        game.run("join SaveOla", "/balance", "op SaveOla");
        String ola = game.card(0);
        // SaveNed's file now names another world and SaveOla's has no worldId. After the reload
        // the first is skipped and the second still loads.
        game.editPlayerFile("SaveNed", data -> data.addProperty("worldId", "another_world"));
        game.editPlayerFile("SaveOla", data -> data.remove("worldId"));

        game.run("/bankadmin reload");
        assertTrue(game.run("/bankadmin info " + ned).contains("[SaveOla] [BankMOD] 卡号不存在"));
        assertTrue(game.run("/bankadmin info " + ola).contains("[SaveOla]  持卡人: SaveOla"));
        // Since his account was skipped, the card /balance now shows SaveNed differs from his old
        // one.
        game.run("as SaveNed", "/balance");
        assertNotEquals(ned, game.card(1));
    }
}
