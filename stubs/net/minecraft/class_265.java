// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** VoxelShape: a value that is kept and not used. */
public abstract class class_265 {
}
