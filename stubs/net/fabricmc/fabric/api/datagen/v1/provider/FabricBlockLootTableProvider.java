// Stand-in for Fabric API's data generation: written from this mod's calls.
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.io.IOException;
import java.nio.file.Path;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_2248;
import net.minecraft.class_2405;
import net.minecraft.class_2960;
import net.minecraft.class_7788;
import net.minecraft.class_7923;

/** Writes data/NS/loot_tables/blocks/PATH.json for every block the subclass's method_10379 adds. */
public abstract class FabricBlockLootTableProvider extends class_7788 implements class_2405 {
    private final FabricDataOutput output;

    protected FabricBlockLootTableProvider(FabricDataOutput output) {
        this.output = output;
    }

    /**
     * Unlike the game's DataProvider, whose run takes a DataWriter and returns a
     * CompletableFuture, this run writes every file before returning and may throw IOException.
     */
    @Override
    public void run() throws IOException {
        method_10379();
        for (class_2248 block : getSelfDrops()) {
            class_2960 id = class_7923.field_41175.method_10221(block);
            class_2960 itemId = class_7923.field_41178.method_10221(block.method_8389());
            Path file = output.getOutputFolder()
                    .resolve("data/" + id.method_12836() + "/loot_tables/blocks/" + id.method_12832() + ".json");
            class_2405.writeJson(file, selfDrop(itemId));
        }
    }

    private static JsonObject selfDrop(class_2960 itemId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", itemId.toString());
        JsonArray entries = new JsonArray();
        entries.add(entry);

        JsonObject condition = new JsonObject();
        condition.addProperty("condition", "minecraft:survives_explosion");
        JsonArray conditions = new JsonArray();
        conditions.add(condition);

        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);
        pool.add("entries", entries);
        pool.add("conditions", conditions);
        JsonArray pools = new JsonArray();
        pools.add(pool);

        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", pools);
        return table;
    }
}
