// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** SaveProperties. */
public interface class_5219 {
    String method_150();
}
