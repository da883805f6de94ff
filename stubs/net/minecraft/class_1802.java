// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** Items: the vanilla items this mod names, registered under their ids. */
public class class_1802 {
    public static final class_1792 field_8857 = register("comparator");
    public static final class_1792 field_8465 = register("crafting_table");
    public static final class_1792 field_8687 = register("emerald");
    public static final class_1792 field_8141 = register("glass_pane");
    public static final class_1792 field_8695 = register("gold_ingot");
    public static final class_1792 field_8076 = register("iron_bars");
    public static final class_1792 field_8773 = register("iron_block");
    public static final class_1792 field_8620 = register("iron_ingot");
    public static final class_1792 field_8537 = register("observer");
    public static final class_1792 field_8407 = register("paper");
    public static final class_1792 field_8155 = register("quartz");
    public static final class_1792 field_8725 = register("redstone");

    private static class_1792 register(String id) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", id), new class_1792(new class_1792.class_1793()));
    }
}
