// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** ShapedRecipeJsonBuilder. */
public class class_2447 {
    private final class_7800 category;
    private final class_1792 output;
    private final List<String> pattern = new ArrayList<>();
    private final Map<Character, class_1792> inputs = new LinkedHashMap<>();

    private class_2447(class_7800 category, class_1792 output) {
        this.category = category;
        this.output = output;
    }

    /** create */
    public static class_2447 method_10437(class_7800 category, class_1935 output) {
        return new class_2447(category, output.method_8389());
    }

    /** pattern: adds one row. */
    public class_2447 method_10439(String row) {
        // Rows of unequal width are accepted here, where the game throws an
        // IllegalArgumentException.
        pattern.add(row);
        return this;
    }

    /** input: what a pattern symbol stands for. */
    public class_2447 method_10434(Character symbol, class_1935 item) {
        // A repeated or space symbol silently overwrites here, where the game throws.
        inputs.put(symbol, item.method_8389());
        return this;
    }

    /** criterion */
    public class_2447 method_10429(String name, class_184 conditions) {
        // The criterion is dropped, where the game records it and refuses to offer a recipe that
        // has none.
        return this;
    }

    /** offerTo: hands the finished recipe, named after its result, to the exporter. */
    public void method_10431(Consumer<class_2444> exporter) {
        class_2960 id = idOf(output);
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shaped");
        json.addProperty("category", category.getName());
        JsonArray rows = new JsonArray();
        pattern.forEach(rows::add);
        json.add("pattern", rows);
        JsonObject key = new JsonObject();
        inputs.forEach((symbol, item) -> {
            JsonObject ingredient = new JsonObject();
            ingredient.addProperty("item", idOf(item).toString());
            key.add(String.valueOf(symbol), ingredient);
        });
        json.add("key", key);
        JsonObject result = new JsonObject();
        result.addProperty("item", id.toString());
        json.add("result", result);

        exporter.accept(new class_2444() {
            @Override
            public JsonObject method_17799() {
                return json;
            }

            @Override
            public class_2960 method_10417() {
                return id;
            }
        });
    }

    private static class_2960 idOf(class_1792 item) {
        return class_7923.field_41178.method_10221(item);
    }
}
