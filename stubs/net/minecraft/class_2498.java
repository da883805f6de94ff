// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** BlockSoundGroup: values that are kept and not used. */
public class class_2498 {
    public static final class_2498 field_11533 = new class_2498();
    public static final class_2498 field_11544 = new class_2498();
}
