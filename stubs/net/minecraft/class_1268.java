// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** Hand. */
public enum class_1268 {
    field_5808,
    field_5810
}
