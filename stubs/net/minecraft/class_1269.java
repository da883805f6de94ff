// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** ActionResult. */
public enum class_1269 {
    field_5812,
    field_21466,
    field_5811
}
