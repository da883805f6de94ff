// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.UUID;

/** ClientPlayerEntity: the player the client plays. */
public class class_746 extends class_1657 {
    public class_746(UUID uuid, String name) {
        super(null, uuid, name);
    }
}
