// Stand-in for Brigadier: a small working replacement written from this mod's calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
