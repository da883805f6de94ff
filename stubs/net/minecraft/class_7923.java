// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** Registries. */
public class class_7923 {
    public static final class_2378<class_2248> field_41175 = new class_2378.Simple<>();
    public static final class_2378<class_2591<?>> field_41181 = new class_2378.Simple<>();
    public static final class_2378<class_1299<?>> field_41177 = new class_2378.Simple<>();
    public static final class_2378<class_1792> field_41178 = new class_2378.Simple<>();
}
