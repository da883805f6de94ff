// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** Models. */
public class class_4943 {
    /** GENERATED: a flat item icon. */
    public static final class_4942 field_22938 = new class_4942(new class_2960("minecraft", "item/generated"), "layer0");
}
