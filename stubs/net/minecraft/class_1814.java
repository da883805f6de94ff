// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** Rarity. */
public enum class_1814 {
    field_8906,
    field_8907
}
