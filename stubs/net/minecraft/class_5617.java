// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** EntityRendererFactory. */
@FunctionalInterface
public interface class_5617<T extends class_1297> {
    class_897<T> create(class_5618 context);

    /** EntityRendererFactory.Context */
    class class_5618 {
        public class_630 method_32167(class_5601 layer) {
            return new class_630();
        }
    }
}
