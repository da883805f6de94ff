// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

/** MutableText. */
public class class_5250 implements class_2561 {
    private final StringBuilder content;

    public class_5250(String content) {
        this.content = new StringBuilder(content);
    }

    public class_5250 method_10852(class_2561 sibling) {
        content.append(sibling.getString());
        return this;
    }

    @Override
    public String getString() {
        return content.toString();
    }

    @Override
    public String toString() {
        return getString();
    }
}
