// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** VillagerEntity: trading is not played here. */
public class class_1646 extends class_1296 {
    public class_1646(class_1299<? extends class_1646> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        return class_1269.field_21466;
    }

    public class_1646 method_7225(class_3218 world, class_1296 other) {
        return new class_1646(class_1299.field_6077, world);
    }

    @Override
    public class_1296 method_5613(class_3218 world, class_1296 other) {
        return method_7225(world, other);
    }

    /** createVillagerAttributes */
    public static class_5132.class_5133 method_26955() {
        return new class_5132.class_5133();
    }
}
