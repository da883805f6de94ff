// Stand-in for Brigadier: a small working replacement written from this mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead() { return cursor < string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }
    public String getRemaining() { return string.substring(cursor); }

    public void skipWhitespace() {
        while (canRead() && Character.isWhitespace(peek())) {
            skip();
        }
    }

    public static boolean isAllowedInUnquotedString(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
                || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) {
            skip();
        }
        return string.substring(start, cursor);
    }

    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) {
            return "";
        }
        int start = cursor;
        if (peek() != '"') {
            throw new CommandSyntaxException("Expected quote to start a string");
        }
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '\\') {
                if (!canRead()) {
                    break;
                }
                char escaped = read();
                if (escaped != '"' && escaped != '\\') {
                    cursor--;
                    throw new CommandSyntaxException("Invalid escape sequence '\\" + escaped + "' in quoted string");
                }
                out.append(escaped);
            } else if (c == '"') {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        // Resets to the opening quote before throwing, where Brigadier leaves the cursor at the
        // end of the input.
        cursor = start;
        throw new CommandSyntaxException("Unclosed quoted string");
    }

    public String readString() throws CommandSyntaxException {
        // Only a double quote opens a quoted string; Brigadier also accepts single quotes.
        if (canRead() && peek() == '"') {
            return readQuotedString();
        }
        return readUnquotedString();
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        // A '.' ends the number here, while Brigadier reads it into the number and then rejects it
        // as an invalid long.
        while (canRead() && ((peek() >= '0' && peek() <= '9') || peek() == '-')) {
            skip();
        }
        String number = string.substring(start, cursor);
        if (number.isEmpty()) {
            throw new CommandSyntaxException("Expected long");
        }
        try {
            return Long.parseLong(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw new CommandSyntaxException("Invalid long '" + number + "'");
        }
    }
}
