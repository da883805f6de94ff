// Stand-in for Brigadier: a small working replacement written from this mod's calls.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

/** A readable command failure; getMessage() is the reason. */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommandSyntaxException(String message) {
        super(message);
    }

    public Message getRawMessage() {
        String text = getMessage();
        return () -> text;
    }
}
