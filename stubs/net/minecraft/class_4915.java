// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.function.BiConsumer;

import com.google.gson.JsonObject;

/** ItemModelGenerator: item models go to the collector under "ns:item/path". */
public class class_4915 {
    private final BiConsumer<class_2960, JsonObject> models;

    public class_4915(BiConsumer<class_2960, JsonObject> models) {
        this.models = models;
    }

    /** register: the item's model from the given model, textured "ns:item/path". */
    public void method_25733(class_1792 item, class_4942 model) {
        class_2960 id = class_7923.field_41178.method_10221(item);
        class_2960 modelId = new class_2960(id.method_12836(), "item/" + id.method_12832());
        models.accept(modelId, model.toJson(modelId));
    }
}
