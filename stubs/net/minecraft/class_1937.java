// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/** World: block states and block entities by position. */
public abstract class class_1937 implements class_1922 {
    public final boolean field_9236;
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    @Nullable
    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    @Override
    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** setBlockState: the old block's onStateReplaced runs first, as in the game. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        class_2680 old = method_8320(pos);
        old.method_26204().method_9536(old, this, pos, state, false);
        if (state.method_27852(class_2246.field_10124)) states.remove(pos);
        else states.put(pos, state);
        return true;
    }

    /** addBlockEntity */
    public void method_8438(class_2586 blockEntity) {
        blockEntities.put(blockEntity.method_11016(), blockEntity);
    }

    /** removeBlockEntity */
    public void method_8544(class_2338 pos) {
        blockEntities.remove(pos);
    }

    /** Every placed block, for saving. */
    public Map<class_2338, class_2680> states() {
        return states;
    }

    /** Every block entity, for saving. */
    public Map<class_2338, class_2586> blockEntities() {
        return blockEntities;
    }
}
