// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** BlockHitResult: a value handed to onUse. */
public class class_3965 {
    public class_3965(class_2338 blockPos) {
    }
}
