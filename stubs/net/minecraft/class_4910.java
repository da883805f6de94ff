// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.function.BiConsumer;

import com.google.gson.JsonObject;

/**
 * BlockStateModelGenerator. Block states go to one collector and models to another, each under an
 * id: a block state under the block's id, a model under "ns:block/path" or "ns:item/path".
 */
public class class_4910 {
    private static final class_4942 CUBE_ALL = new class_4942(new class_2960("minecraft", "block/cube_all"), "all");

    private final BiConsumer<class_2960, JsonObject> blockStates;
    private final BiConsumer<class_2960, JsonObject> models;
    private final BiConsumer<class_2960, JsonObject> blockItemModels;

    public class_4910(BiConsumer<class_2960, JsonObject> blockStates, BiConsumer<class_2960, JsonObject> models,
            BiConsumer<class_2960, JsonObject> blockItemModels) {
        this.blockStates = blockStates;
        this.models = models;
        this.blockItemModels = blockItemModels;
    }

    /** registerSimpleCubeAll: one variant using a cube_all model textured "ns:block/path". */
    public void method_25641(class_2248 block) {
        class_2960 id = class_7923.field_41175.method_10221(block);
        class_2960 modelId = new class_2960(id.method_12836(), "block/" + id.method_12832());
        models.accept(modelId, CUBE_ALL.toJson(modelId));

        JsonObject variant = new JsonObject();
        variant.addProperty("model", modelId.toString());
        JsonObject variants = new JsonObject();
        variants.add("", variant);
        JsonObject state = new JsonObject();
        state.add("variants", variants);
        blockStates.accept(id, state);

        class_2960 itemId = class_7923.field_41178.method_10221(block.method_8389());
        JsonObject itemModel = new JsonObject();
        itemModel.addProperty("parent", modelId.toString());
        blockItemModels.accept(new class_2960(itemId.method_12836(), "item/" + itemId.method_12832()), itemModel);
    }
}
