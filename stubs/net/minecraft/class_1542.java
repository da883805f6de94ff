// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** ItemEntity: a dropped stack. */
public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, class_1799 stack) {
        super(null, world);
        this.stack = stack;
    }

    public class_1799 method_6983() {
        return stack;
    }
}
