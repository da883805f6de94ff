// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** PlayerInventory: 36 slots, the selected one in the main hand, and the off hand. */
public class class_1661 {
    private final class_1799[] main = new class_1799[36];
    public class_1799 offHand = class_1799.field_8037;
    /** selectedSlot */
    public int field_7545;

    public class_1661() {
        java.util.Arrays.fill(main, class_1799.field_8037);
    }

    public int method_5439() {
        return main.length;
    }

    public class_1799 method_5438(int slot) {
        return main[slot];
    }

    /** setStack */
    public void method_5447(int slot, class_1799 stack) {
        main[slot] = stack;
    }

    /** getMainHandStack */
    public class_1799 method_7391() {
        return main[field_7545];
    }

    /** insertStack: fills matching stacks, then empty slots; true when any of it went in, the rest stays in the stack. */
    public boolean method_7394(class_1799 stack) {
        int before = stack.method_7947();
        int max = stack.method_7909().method_7882();
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            class_1799 slot = main[i];
            if (!slot.method_7960() && class_1799.method_31577(slot, stack) && slot.method_7947() < max) {
                int moved = Math.min(max - slot.method_7947(), stack.method_7947());
                slot.method_7939(slot.method_7947() + moved);
                stack.method_7934(moved);
            }
        }
        for (int i = 0; i < main.length && !stack.method_7960(); i++) {
            if (main[i].method_7960()) {
                class_1799 put = stack.method_7972();
                put.method_7939(Math.min(max, stack.method_7947()));
                main[i] = put;
                stack.method_7934(put.method_7947());
            }
        }
        return stack.method_7947() < before;
    }
}
