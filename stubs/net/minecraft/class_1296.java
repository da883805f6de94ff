// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** PassiveEntity. */
public abstract class class_1296 extends class_1308 {
    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) {
        super(type, world);
    }

    @Nullable
    public abstract class_1296 method_5613(class_3218 world, class_1296 other);
}
