// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/** Entity. */
public abstract class class_1297 {
    private final class_1299<?> type;
    protected class_1937 world;
    private UUID uuid = UUID.randomUUID();
    private class_2561 customName;
    private boolean sneaking;
    private class_2338 blockPos = new class_2338(0, 64, 0);

    public class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public String method_5820() {
        return uuid.toString();
    }

    @Nullable
    public MinecraftServer method_5682() {
        return world instanceof class_3218 serverWorld ? serverWorld.method_8503() : null;
    }

    public class_1937 method_37908() {
        return world;
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** setSneaking */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void method_5665(@Nullable class_2561 name) {
        this.customName = name;
    }

    /**
     * Empty in this stub, so the flag is not stored, unlike Minecraft, which keeps it in the
     * entity's tracked data.
     */
    public void method_5880(boolean visible) {
    }

    public final class_2338 method_24515() {
        return blockPos;
    }

    /** setPosition */
    public void method_5814(double x, double y, double z) {
        // This stub keeps only the floored block position; Minecraft also stores the exact
        // coordinates and moves the bounding box.
        blockPos = new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getHorizontalFacing: everyone here looks north. */
    public class_2350 method_5735() {
        return class_2350.field_11043;
    }

    public UUID method_5667() {
        return uuid;
    }

    public void method_5826(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    /** interact */
    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }
}
