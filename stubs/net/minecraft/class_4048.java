// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** EntityDimensions: a value that is kept and not used. */
public class class_4048 {
    public static class_4048 method_18384(float width, float height) {
        return new class_4048();
    }
}
