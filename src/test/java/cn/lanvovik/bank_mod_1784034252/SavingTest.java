package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class SavingTest {
    private static final Pattern WIDGET = Pattern.compile("^\\s+\\[(\\d+)\\] (button|field) \"(.*)\"$");

    @TempDir
    Path dir;

    private Game game;

    /** The number of the n-th text field (from 0) on the open screen. */
    private int field(int n) {
        for (String line : game.run("screen").split("\n")) {
            Matcher m = WIDGET.matcher(line);
            if (m.matches() && m.group(2).equals("field") && n-- == 0) return Integer.parseInt(m.group(1));
        }
        throw new AssertionError("no text field " + n);
    }

    private String click(String label) {
        for (String line : game.run("screen").split("\n")) {
            Matcher m = WIDGET.matcher(line);
            if (m.matches() && m.group(2).equals("button") && m.group(3).contains(label)) return game.run("click " + m.group(1));
        }
        throw new AssertionError("no button " + label);
    }

    private static boolean said(String printed, String player, String text) {
        return printed.lines().anyMatch(line -> line.startsWith("[" + player + "] ") && line.endsWith(text));
    }

    private static String grouped(String card) {
        return card.replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    private static UUID uuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    private Path playerFile(String name) {
        return game.worldDir().resolve("player_" + uuid(name) + ".json");
    }

    private void editPlayerFile(String name, Consumer<JsonObject> change) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(playerFile(name))).getAsJsonObject();
        change.accept(data);
        Files.writeString(playerFile(name), data.toString());
    }

    @Test
    void accountsAndTheDefaultCardSurviveARestart() {
        game = new Game(dir);
        game.run("join SaveAmy", "/balance", "op SaveAmy", "/bankadmin newcard", "/bankadmin setbalance SaveAmy 500");
        String first = game.card(0), second = game.card(1);
        game.run("give bank_mod_1784034252:mobile_phone", "hold 2", "useitem");
        click("钱包APP");
        click("更多");
        click(grouped(second));

        String shown = game.run("restart", "/balance");
        assertTrue(shown.contains(" 卡号: " + grouped(first) + "\n[SaveAmy]  余额: 500 元\n"), shown);
        assertTrue(shown.contains(" 卡号: " + grouped(second) + "  [默认]\n[SaveAmy]  余额: 0 元\n"), shown);
        assertFalse(shown.contains(grouped(first) + "  [默认]"), shown);
    }

    @Test
    void blockDataAndTheWalletPinSurviveARestart() {
        game = new Game(dir);
        game.run("join SaveBob", "/balance", "place bank_mod_1784034252:pos_machine 0 64 0", "use 0 64 0", "use 0 64 0");
        game.run("type " + field(0) + " 30");
        click("保存设置");
        game.run("place bank_mod_1784034252:payment_code_block 2 64 0", "give bank_mod_1784034252:mobile_phone", "hold 1", "useitem");
        click("钱包APP");
        click("更多");
        click("开通付款码");

        game.run("join SaveAmy", "/balance", "op SaveAmy", "/bankadmin setbalance SaveAmy 500",
                "give bank_mod_1784034252:mobile_phone", "hold 1", "useitem");
        click("钱包APP");
        click(game.card(0).substring(12));
        click("转账");
        game.run("type " + field(0) + " 654321");
        click("确认");
        game.run("place bank_mod_1784034252:atm_machine 4 64 0", "hold 0", "use 4 64 0", "close");

        game.run("restart");
        String pos = game.run("use 0 64 0");
        assertTrue(said(pos, "SaveAmy", "支付成功! 金额: 30元"), pos);
        assertTrue(said(pos, "SaveBob", "你的POS机收到30元来自SaveAmy"), pos);

        String code = game.run("hold 1", "use 2 64 0", "screen");
        assertTrue(code.contains("商家: SaveBob"), code);
        game.run("type " + field(0) + " 40", "type " + field(1) + " 654321");
        String paid = click("确认支付");
        assertTrue(said(paid, "SaveAmy", "支付成功! 支付40元给SaveBob"), paid);
        assertTrue(said(paid, "SaveBob", "你的付款码收到40元来自SaveAmy"), paid);

        String atm = game.run("use 4 64 0", "screen");
        assertTrue(atm.startsWith("screen AtmScreen"), atm);
    }

    @Test
    void legacyFilesAreMigratedToPlayerFilesAndDeleted() throws IOException {
        game = new Game(dir);
        String mia = uuid("SaveMia").toString();
        String account = "\"%s\": {\"cardNumber\": \"%s\", \"ownerUuid\": \"" + mia + "\", \"ownerName\": \"SaveMia\", "
                + "\"cardType\": \"debit\", \"balance\": %d, \"transactions\": []}";
        Files.writeString(game.worldDir().resolve("accounts.json"), "{" + account.formatted("1111222233334444", "1111222233334444", 700)
                + ", " + account.formatted("5555666677778888", "5555666677778888", 50) + "}");
        Files.writeString(game.worldDir().resolve("players.json"),
                "{\"" + mia + "\": [\"1111222233334444\", \"5555666677778888\"]}");
        Files.writeString(game.worldDir().resolve("settings.json"),
                "{\"defaultCards\": {\"" + mia + "\": \"5555666677778888\"}}");

        game.run("restart");
        for (String old : new String[] {"accounts.json", "players.json", "settings.json"}) {
            assertFalse(Files.exists(game.worldDir().resolve(old)), old);
        }
        assertTrue(Files.exists(playerFile("SaveMia")));
        String shown = game.run("restart", "join SaveMia", "/balance");
        assertTrue(shown.contains(" 卡号: 1111 2222 3333 4444\n[SaveMia]  余额: 700 元\n"), shown);
        assertTrue(shown.contains(" 卡号: 5555 6666 7777 8888  [默认]\n[SaveMia]  余额: 50 元\n"), shown);
    }

    @Test
    void aPlayerFileOfAnotherWorldIsSkipped() throws IOException {
        game = new Game(dir);
        game.run("join SaveNed", "/balance");
        String ned = game.card(0);
        game.run("join SaveOla", "/balance", "op SaveOla");
        String ola = game.card(0);
        editPlayerFile("SaveNed", data -> data.addProperty("worldId", "another_world"));
        editPlayerFile("SaveOla", data -> data.remove("worldId"));

        game.run("/bankadmin reload");
        assertTrue(game.run("/bankadmin info " + ned).contains("[SaveOla] [BankMOD] 卡号不存在"));
        assertTrue(game.run("/bankadmin info " + ola).contains("[SaveOla]  持卡人: SaveOla"));
        game.run("as SaveNed", "/balance");
        assertNotEquals(ned, game.card(1));
    }
}
