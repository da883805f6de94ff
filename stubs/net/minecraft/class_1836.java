// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** TooltipContext. */
public interface class_1836 {
    class_1836 BASIC = new class_1836() {
    };
}
