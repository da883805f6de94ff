// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** EntityType. */
public class class_1299<T extends class_1297> {
    public static final class_1299<class_1646> field_6077 = new class_1299<>(class_1646::new, class_1311.field_6294, class_4048.method_18384(0.6f, 1.95f));

    private final class_4049<T> factory;

    public class_1299(class_4049<T> factory, class_1311 spawnGroup, class_4048 dimensions) {
        this.factory = factory;
    }

    /** create */
    public T method_5883(class_1937 world) {
        return factory.create(this, world);
    }

    /** EntityFactory */
    @FunctionalInterface
    public interface class_4049<T extends class_1297> {
        T create(class_1299<T> type, class_1937 world);
    }
}
