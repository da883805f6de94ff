// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import com.google.gson.JsonObject;

/** Model: a parent model and the texture keys it takes. */
public class class_4942 {
    private final class_2960 parent;
    private final String[] textureKeys;

    public class_4942(class_2960 parent, String... textureKeys) {
        this.parent = parent;
        this.textureKeys = textureKeys;
    }

    /** The model JSON with every texture key set to the given texture. */
    public JsonObject toJson(class_2960 texture) {
        JsonObject json = new JsonObject();
        json.addProperty("parent", parent.toString());
        if (textureKeys.length > 0) {
            JsonObject textures = new JsonObject();
            for (String key : textureKeys) {
                textures.addProperty(key, texture.toString());
            }
            json.add("textures", textures);
        }
        return json;
    }
}
