package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.ConsoleHost;

/**
 * Plays the mod through the console host, as a player would, and collects what it prints.
 */
final class Game {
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
}
