// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import com.google.gson.JsonObject;

/** RecipeJsonProvider: one finished recipe. */
public interface class_2444 {
    /** toJson */
    JsonObject method_17799();

    /** The recipe's id. */
    class_2960 method_10417();
}
