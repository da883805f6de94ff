// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** RecipeCategory. */
public enum class_7800 {
    /** MISC */
    field_40642("misc");

    private final String name;

    class_7800(String name) {
        this.name = name;
    }

    /** The name written into recipe JSON. */
    public String getName() {
        return name;
    }
}
