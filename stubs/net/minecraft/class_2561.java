// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import com.mojang.brigadier.Message;

/** Text: plain strings here; colour codes stay in the string. */
public interface class_2561 extends Message {
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    default class_5250 method_27661() {
        return new class_5250(getString());
    }
}
