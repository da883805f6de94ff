// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import net.fabricmc.loader.ConsoleHost;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/** ServerCommandSource: who runs a command, and their permission level. */
public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;

    public class_2168(MinecraftServer server, @Nullable class_1297 entity, int level) {
        this.server = server;
        this.entity = entity;
        this.level = level;
    }

    @Nullable
    public class_1297 method_9228() {
        return entity;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public boolean method_9259(int level) {
        return this.level >= level;
    }

    public void method_45068(class_2561 message) {
        if (entity instanceof class_1657 player) player.method_7353(message, false);
        else ConsoleHost.chat("Server", message);
    }
}
