// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import net.fabricmc.loader.ConsoleHost;

/** Keyboard: the clipboard is printed. */
public class class_309 {
    public void method_1455(String clipboard) {
        ConsoleHost.print("clipboard: " + clipboard);
    }
}
