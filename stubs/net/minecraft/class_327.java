// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** TextRenderer: a value handed to widgets and draw calls. */
public class class_327 {
}
