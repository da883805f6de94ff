// Stand-in for Fabric API's data generation: written from this mod's calls.
package net.fabricmc.fabric.api.datagen.v1.provider;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonObject;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2405;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/** Writes assets/MODID/lang/CODE.json from the translations the subclass adds. */
public abstract class FabricLanguageProvider implements class_2405 {
    private final FabricDataOutput output;
    private final String languageCode;

    protected FabricLanguageProvider(FabricDataOutput output, String languageCode) {
        this.output = output;
        this.languageCode = languageCode;
    }

    public abstract void generateTranslations(TranslationBuilder builder);

    @Override
    public void run() throws IOException {
        Map<String, String> entries = new TreeMap<>();
        // A repeated key replaces the earlier value, while Fabric's builder throws on a duplicate
        // key.
        generateTranslations(entries::put);
        JsonObject json = new JsonObject();
        entries.forEach(json::addProperty);
        Path file = output.getOutputFolder()
                .resolve("assets/" + output.getModId() + "/lang/" + languageCode + ".json");
        class_2405.writeJson(file, json);
    }

    @FunctionalInterface
    public interface TranslationBuilder {
        void add(String key, String value);

        /**
         * Always gives item.NS.PATH; Fabric uses the item's translation key, which for a block
         * item is block.NS.PATH.
         */
        default void add(class_1792 item, String value) {
            add("item." + dotted(class_7923.field_41178.method_10221(item)), value);
        }

        default void add(class_2248 block, String value) {
            add("block." + dotted(class_7923.field_41175.method_10221(block)), value);
        }

        default void add(class_2960 id, String value) {
            add(dotted(id), value);
        }

        private static String dotted(class_2960 id) {
            return id.method_12836() + "." + id.method_12832();
        }
    }
}
