// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** VillagerResemblingModel. */
public class class_620<T extends class_1297> extends class_583<T> {
    public class_620(class_630 root) {
    }
}
