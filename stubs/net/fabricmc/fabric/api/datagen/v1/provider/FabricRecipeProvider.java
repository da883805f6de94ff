// Stand-in for Fabric API's data generation: written from this mod's calls.
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2405;
import net.minecraft.class_2444;
import net.minecraft.class_2446;
import net.minecraft.class_2960;

/** Writes data/NS/recipes/PATH.json for every recipe the subclass's method_10419 offers. */
public abstract class FabricRecipeProvider extends class_2446 implements class_2405 {
    private final FabricDataOutput output;

    protected FabricRecipeProvider(FabricDataOutput output) {
        this.output = output;
    }

    @Override
    public void run() throws IOException {
        Map<class_2960, JsonObject> recipes = new LinkedHashMap<>();
        // Duplicate ids overwrite and no advancements are written; the game's provider throws on
        // duplicates and writes recipe advancements.
        method_10419(recipe -> recipes.put(recipe.method_10417(), recipe.method_17799()));
        for (Map.Entry<class_2960, JsonObject> entry : recipes.entrySet()) {
            class_2960 id = entry.getKey();
            class_2405.writeJson(output.getOutputFolder()
                    .resolve("data/" + id.method_12836() + "/recipes/" + id.method_12832() + ".json"), entry.getValue());
        }
    }
}
