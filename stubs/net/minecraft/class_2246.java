// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** Blocks: only air, what a removed block leaves. */
public class class_2246 {
    public static final class_2248 field_10124 = class_2378.method_10230(class_7923.field_41175,
            new class_2960("minecraft", "air"), new class_2248(class_4970.class_2251.method_9637()));
}
