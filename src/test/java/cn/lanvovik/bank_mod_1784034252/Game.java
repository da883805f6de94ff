package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.ConsoleHost;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_437;

/**
 * Plays the mod through the console host, as a player would, and collects what it prints.
 */
final class Game {
    private static final Pattern WIDGET = Pattern.compile("^\\s+\\[(\\d+)\\] (button|field) \"(.*)\"$");

    private final List<String> out = new ArrayList<>();
    final Path dir;
    final ConsoleHost host;

    Game(Path dir) {
        this.dir = dir;
        this.host = new ConsoleHost(dir.toFile(), out::add);
    }

    /** Runs the lines and returns what they printed, one line each; no line may fail. */
    String run(String... lines) {
        int from = out.size();
        for (String line : lines) host.exec(line);
        String printed = String.join("\n", out.subList(from, out.size()));
        assertFalse(printed.contains("error: "), printed);
        return printed;
    }

    /** The card number of the stack in the current player's inventory slot. */
    String card(int slot) {
        for (String line : run("inv").split("\n")) {
            if (line.startsWith(slot + ": ") && line.contains(" card ")) return line.substring(line.lastIndexOf(' ') + 1);
        }
        throw new AssertionError("no card in slot " + slot);
    }

    /** The player's data directory for the level "world". */
    Path worldDir() {
        return dir.resolve("config/bankmod/world_world");
    }

    /** The number of the first widget (button or field) on the open screen whose text holds the label. */
    int widget(String label) {
        String screen = run("screen");
        for (String line : screen.split("\n")) {
            Matcher m = WIDGET.matcher(line);
            if (m.matches() && m.group(3).contains(label)) return Integer.parseInt(m.group(1));
        }
        throw new AssertionError("no widget \"" + label + "\" in\n" + screen);
    }

    /** The number of the n-th text field (from 0) on the open screen. */
    int field(int n) {
        String screen = run("screen");
        int seen = 0;
        for (String line : screen.split("\n")) {
            Matcher m = WIDGET.matcher(line);
            if (m.matches() && m.group(2).equals("field") && seen++ == n) return Integer.parseInt(m.group(1));
        }
        throw new AssertionError("no text field " + n + " in\n" + screen);
    }

    /** Whether the widget with the label ends inside the 200-pixel box that the phone and teller draw from 90 above the centre. */
    boolean endsInBox(String label) {
        class_437 screen = class_310.method_1551().field_1755;
        class_339 shown = (class_339) screen.method_25396().get(widget(label));
        return shown.method_46427() + shown.method_25364() <= screen.field_22790 / 2 + 110;
    }

    /** Types the text into the n-th text field (from 0) on the open screen. */
    void typeInField(int n, String text) {
        run("type " + field(n) + " " + text);
    }

    /** Clicks the widget with the label; returns what the click printed. */
    String click(String label) {
        return run("click " + widget(label));
    }

    /** Clicks the widgets with these labels in turn; returns what the last click printed and the screen after it. */
    String clickThenScreen(String... labels) {
        String shown = "";
        for (String label : labels) shown = click(label) + "\n" + run("screen");
        return shown;
    }

    /** Types each non-empty value into the field after its label, then clicks BUTTON; returns as {@link #clickThenScreen}. */
    String submitForm(String button, String... labelsAndValues) {
        for (int i = 0; i < labelsAndValues.length; i += 2) {
            String value = labelsAndValues[i + 1];
            if (!value.isEmpty()) run("type " + (widget(labelsAndValues[i]) + 1) + " " + value);
        }
        return clickThenScreen(button);
    }

    /** The player joins, takes a card from a card machine placed at 0 64 -4 and sets its PIN; returns its number. */
    String joinWithCardFromMachine(String name, String pin) {
        run("join " + name, "place bank_mod_1784034252:card_machine 0 64 -4", "use 0 64 -4");
        typeInField(0, pin);
        click("确认开卡");
        return card(0);
    }

    /** The file the player's accounts are saved in. */
    Path playerFile(String name) {
        return worldDir().resolve("player_" + offlineUuid(name) + ".json");
    }

    /** Reads the player's file, applies the change to its JSON and writes it back. */
    void editPlayerFile(String name, Consumer<JsonObject> change) throws IOException {
        JsonObject data = JsonParser.parseString(Files.readString(playerFile(name))).getAsJsonObject();
        change.accept(data);
        Files.writeString(playerFile(name), data.toString());
    }

    /** Sets a number in the card's entry of the player's file. */
    void setCardValue(String name, String card, String key, long value) throws IOException {
        editPlayerFile(name, data -> data.getAsJsonObject("accounts").getAsJsonObject(card).addProperty(key, value));
    }

    /** The UUID the server gives the player in offline mode. */
    static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** The card number in groups of four digits, as the mod prints it. */
    static String grouped(String card) {
        return card.replaceAll("(\\d{4})(?=\\d)", "$1 ");
    }

    /** Asserts that a chat line to the player holds the text. */
    static void assertSays(String printed, String player, String text) {
        assertTrue(printed.lines().anyMatch(line -> line.startsWith("[" + player + "] ") && line.contains(text)), printed);
    }

    /** Asserts that a chat line to the player ends with the text. */
    static void assertSaysEndingWith(String printed, String player, String text) {
        assertTrue(printed.lines().anyMatch(line -> line.startsWith("[" + player + "] ") && line.endsWith(text)), printed);
    }
}
