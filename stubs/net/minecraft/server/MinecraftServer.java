// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft.server;

import java.io.File;

import net.minecraft.class_3218;
import net.minecraft.class_3324;
import net.minecraft.class_5219;

/** The server: a run directory, a level name, one world and its players. */
public class MinecraftServer {
    private final File runDirectory;
    private final class_5219 saveProperties;
    private final class_3324 playerManager = new class_3324();
    private final class_3218 overworld = new class_3218(this);

    public MinecraftServer(File runDirectory, String levelName) {
        this.runDirectory = runDirectory;
        this.saveProperties = () -> levelName;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public File method_3831() {
        return runDirectory;
    }

    public class_5219 method_27728() {
        return saveProperties;
    }

    /** getOverworld */
    public class_3218 method_30002() {
        return overworld;
    }
}
