// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.function.Predicate;

/** TextFieldWidget: text kept within its length limit and filter. */
public class class_342 extends class_339 {
    private String text = "";
    private int maxLength = 32;
    private Predicate<String> textPredicate = text -> true;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
    }

    public String method_1882() {
        return text;
    }

    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) text = text.substring(0, maxLength);
    }

    public void method_1852(String text) {
        if (textPredicate.test(text)) {
            this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
        }
    }

    public void method_1890(Predicate<String> textPredicate) {
        this.textPredicate = textPredicate;
    }

    /** A typed character goes at the end, if the result fits and passes the filter. */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        String next = text + chr;
        if (next.length() > maxLength || !textPredicate.test(next)) return false;
        text = next;
        return true;
    }
}
