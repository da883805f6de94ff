// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** DefaultAttributeContainer: a value that is kept. */
public class class_5132 {
    /** DefaultAttributeContainer.Builder */
    public static class class_5133 {
        public class_5132 method_26866() {
            return new class_5132();
        }
    }
}
