// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** TypedActionResult: a value the host does not read. */
public class class_1271<T> {
    public class_1271(class_1269 result, T value) {
    }

    public static <T> class_1271<T> method_22427(T value) {
        return new class_1271<>(class_1269.field_5812, value);
    }
}
