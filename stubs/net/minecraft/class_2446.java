// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.function.Consumer;

/** RecipeProvider. */
public abstract class class_2446 {
    /** generate: offers every recipe to the exporter. */
    public abstract void method_10419(Consumer<class_2444> exporter);

    /** conditionsFromItem */
    public static class_2066.class_2068 method_10426(class_1935 item) {
        return new class_2066.class_2068(item.method_8389());
    }
}
