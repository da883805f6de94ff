// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** SpawnGroup. */
public enum class_1311 {
    field_6294
}
