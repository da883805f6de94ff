// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** ServerPlayerEntity. */
public class class_3222 extends class_1657 {
    public class_3222(MinecraftServer server, class_3218 world, UUID uuid, String name) {
        super(world, uuid, name);
    }
}
