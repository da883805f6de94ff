// Stand-in for Brigadier: a small working replacement written from this mod's calls.
package com.mojang.brigadier.exceptions;

/** A readable command failure; getMessage() is the reason. */
public class CommandSyntaxException extends Exception {
    private static final long serialVersionUID = 1L;

    public CommandSyntaxException(String message) {
        super(message);
    }
}
