// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** ItemEntity: a dropped stack. */
public class class_1542 extends class_1297 {
    public class_1542(class_1937 world, class_1799 stack) {
        super(null, world);
    }
}
