/*
 * Runs the console host in data-generation mode into a temporary directory and reads back the JSON
 * it writes. Each check parses one generated file and compares single fields: language names, a
 * blockstate, block and item models, a block loot table and a shaped recipe.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.ConsoleHost;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DatagenTest {
    @TempDir
    Path out;

    private JsonObject read(String path) throws IOException {
        // Paths are relative to the output root, so each one names a generated asset or data file
        // directly.
        return JsonParser.parseString(Files.readString(out.resolve(path))).getAsJsonObject();
    }

    @Test
    void datagenWritesNamesModelsLootTablesAndRecipes() throws Exception {
        // "--datagen" makes the host write its generated resources under out instead of starting a
        // game.
        ConsoleHost.main(new String[] {"--datagen", out.toString()});

        JsonObject lang = read("assets/bank_mod_1784034252/lang/zh_cn.json");
        assertEquals("借记卡", lang.get("item.bank_mod_1784034252.debit_card").getAsString());
        assertEquals("ATM机", lang.get("block.bank_mod_1784034252.atm_machine").getAsString());
        assertEquals("银行柜员", lang.get("entity.bank_mod_1784034252.teller").getAsString());

        // The empty-string key is the blockstate variant for a block with no properties; it must
        // point at the generated block model.
        assertEquals("bank_mod_1784034252:block/atm_machine", read("assets/bank_mod_1784034252/blockstates/atm_machine.json")
                .getAsJsonObject("variants").getAsJsonObject("").get("model").getAsString());
        JsonObject blockModel = read("assets/bank_mod_1784034252/models/block/atm_machine.json");
        assertEquals("minecraft:block/cube_all", blockModel.get("parent").getAsString());
        assertEquals("bank_mod_1784034252:block/atm_machine", blockModel.getAsJsonObject("textures").get("all").getAsString());
        JsonObject itemModel = read("assets/bank_mod_1784034252/models/item/mobile_phone.json");
        assertEquals("minecraft:item/generated", itemModel.get("parent").getAsString());
        assertEquals("bank_mod_1784034252:item/mobile_phone", itemModel.getAsJsonObject("textures").get("layer0").getAsString());

        // Only the first entry of the first pool is checked; the block drops itself.
        JsonObject loot = read("data/bank_mod_1784034252/loot_tables/blocks/pos_machine.json");
        assertEquals("bank_mod_1784034252:pos_machine", loot.getAsJsonArray("pools").get(0).getAsJsonObject()
                .getAsJsonArray("entries").get(0).getAsJsonObject().get("name").getAsString());

        JsonObject recipe = read("data/bank_mod_1784034252/recipes/mobile_phone.json");
        // The pattern is compared as JSON text, so row order and the exact key letters must match.
        assertEquals("[\"IRI\",\"IGI\",\"IRI\"]", recipe.getAsJsonArray("pattern").toString());
        JsonObject key = recipe.getAsJsonObject("key");
        assertEquals("minecraft:iron_ingot", key.getAsJsonObject("I").get("item").getAsString());
        assertEquals("minecraft:redstone", key.getAsJsonObject("R").get("item").getAsString());
        assertEquals("minecraft:glass_pane", key.getAsJsonObject("G").get("item").getAsString());
        assertEquals("bank_mod_1784034252:mobile_phone", recipe.getAsJsonObject("result").get("item").getAsString());
        // The recipe book category must be "misc".
        assertEquals("misc", recipe.get("category").getAsString());
    }
}
