// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** InventoryChangedCriterion. */
public class class_2066 {
    /** Conditions: met when the inventory holds the item. */
    public static class class_2068 implements class_184 {
        private final class_1792 item;

        public class_2068(class_1792 item) {
            this.item = item;
        }
    }
}
