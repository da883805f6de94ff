// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** BlockRenderType. */
public enum class_2464 {
    field_11458
}
