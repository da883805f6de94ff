// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/** Screen: its widgets, init, and the mouse and render handlers. */
public abstract class class_437 implements class_364, class_4068 {
    private final class_2561 title;
    private final List<class_364> children = new ArrayList<>();
    @Nullable
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;

    protected class_437(class_2561 title) {
        this.title = title;
    }

    public class_2561 method_25440() {
        return title;
    }

    /** init(client, width, height) */
    public final void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        method_37067();
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        children.add(child);
        return child;
    }

    protected void method_37067() {
        children.clear();
    }

    /** The widgets, in the order they were added. */
    public List<class_364> method_25396() {
        return List.copyOf(children);
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    /**
     * Draws nothing in this stub, unlike the game, which fills the screen's background.
     */
    public void method_25420(class_332 context) {
    }

    public boolean method_25421() {
        return true;
    }

    public void method_25393() {
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_364 child : method_25396()) ((class_4068) child).method_25394(context, mouseX, mouseY, delta);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (class_364 child : method_25396()) {
            // Stops at the first child that takes the click; the game also focuses that child and,
            // for the left button, starts dragging.
            if (child.method_25402(mouseX, mouseY, button)) return true;
        }
        return false;
    }
}
