// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** EntityModelLayers. */
public class class_5602 {
    public static final class_5601 field_27675 = new class_5601(new class_2960("minecraft", "villager"), "main");
}
