// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** DrawContext: draws nothing, records the text drawn. */
public class class_332 {
    public final List<String> drawnText = new ArrayList<>();

    public void method_44379(int x1, int y1, int x2, int y2) {
    }

    public void method_44380() {
    }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    public int method_25303(class_327 renderer, String text, int x, int y, int color) {
        drawnText.add(text);
        return x;
    }

    public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
        return method_25303(renderer, text.getString(), x, y, color);
    }
}
