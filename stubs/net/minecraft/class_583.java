// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** EntityModel. */
public abstract class class_583<T extends class_1297> {
}
