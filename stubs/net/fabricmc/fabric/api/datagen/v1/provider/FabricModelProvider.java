// Stand-in for Fabric API's data generation: written from this mod's calls.
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.io.IOException;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2405;
import net.minecraft.class_2960;
import net.minecraft.class_4910;
import net.minecraft.class_4915;

/**
 * Writes block states to assets/NS/blockstates/PATH.json and models to assets/NS/models/PATH.json.
 * A block's item gets a model pointing at the block model unless an item model was registered for it.
 */
public abstract class FabricModelProvider implements class_2405 {
    private final FabricDataOutput output;

    protected FabricModelProvider(FabricDataOutput output) {
        this.output = output;
    }

    public abstract void generateBlockStateModels(class_4910 generator);

    public abstract void generateItemModels(class_4915 generator);

    @Override
    public void run() throws IOException {
        Map<class_2960, JsonObject> blockStates = new LinkedHashMap<>();
        Map<class_2960, JsonObject> models = new LinkedHashMap<>();
        Map<class_2960, JsonObject> blockItemModels = new LinkedHashMap<>();
        generateBlockStateModels(new class_4910(blockStates::put, models::put, blockItemModels::put));
        generateItemModels(new class_4915(models::put));
        blockItemModels.forEach(models::putIfAbsent);

        Path root = output.getOutputFolder();
        for (Map.Entry<class_2960, JsonObject> entry : blockStates.entrySet()) {
            class_2960 id = entry.getKey();
            class_2405.writeJson(root.resolve("assets/" + id.method_12836() + "/blockstates/" + id.method_12832() + ".json"),
                    entry.getValue());
        }
        for (Map.Entry<class_2960, JsonObject> entry : models.entrySet()) {
            class_2960 id = entry.getKey();
            class_2405.writeJson(root.resolve("assets/" + id.method_12836() + "/models/" + id.method_12832() + ".json"),
                    entry.getValue());
        }
    }
}
