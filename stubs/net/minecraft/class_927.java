// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** MobEntityRenderer: its model and shadow are kept, not drawn. */
public abstract class class_927<T extends class_1308, M extends class_583<T>> extends class_897<T> {
    protected final M model;

    public class_927(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context);
        this.model = model;
    }
}
