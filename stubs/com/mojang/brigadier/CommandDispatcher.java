// Stand-in for Brigadier: a small working replacement written from this mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses and runs in one call. Unlike Brigadier, there are no redirects, forks or result
     * consumers.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Search<S> search = new Search<>(source);
        StringReader reader = new StringReader(input);
        if (!walk(root, reader, new LinkedHashMap<>(), search)) {
            if (!search.rootMatched) {
                throw new CommandSyntaxException("Unknown command: " + input);
            }
            if (search.parseError != null) {
                throw search.parseError;
            }
            throw new CommandSyntaxException(search.incomplete ? "Unknown or incomplete command"
                    : "Incorrect argument for command");
        }
        return search.command.run(new CommandContext<>(source, input, search.arguments));
    }

    /** Depth-first match; a matching literal child shadows its argument siblings. */
    private boolean walk(CommandNode<S> node, StringReader reader, Map<String, Object> args, Search<S> search) {
        if (!reader.canRead()) {
            if (node.getCommand() != null) {
                search.command = node.getCommand();
                search.arguments = args;
                return true;
            }
            return search.fail(reader.getCursor(), true);
        }
        if (node != root) {
            if (reader.peek() != ' ') {
                return search.fail(reader.getCursor(), false);
            }
            reader.skip();
        }
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            // Here a literal the source cannot use does not hide its argument siblings. Brigadier
            // considers only the matching literal and then drops it for the failed requirement.
            if (child instanceof LiteralCommandNode<S> literal && literal.canUse(search.source)
                    && literal.matches(reader)) {
                reader.setCursor(start + literal.getLiteral().length());
                search.rootMatched |= node == root;
                return walk(literal, reader, args, search);
            }
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode) || !child.canUse(search.source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> childArgs = new LinkedHashMap<>(args);
            try {
                child.parse(reader, childArgs);
            } catch (CommandSyntaxException e) {
                if (search.parseError == null || start > search.parseErrorCursor) {
                    search.parseError = e;
                    search.parseErrorCursor = start;
                }
                continue;
            }
            search.rootMatched |= node == root;
            // The first branch that reaches a command wins, whereas Brigadier ranks all parsed
            // branches.
            if (walk(child, reader, childArgs, search)) {
                return true;
            }
        }
        return search.fail(start, false);
    }

    private static final class Search<S> {
        final S source;
        boolean rootMatched;
        CommandSyntaxException parseError;
        int parseErrorCursor = -1;
        boolean incomplete;
        int failCursor = -1;
        Command<S> command;
        Map<String, Object> arguments;

        Search(S source) { this.source = source; }

        boolean fail(int cursor, boolean atEnd) {
            if (cursor > failCursor) {
                failCursor = cursor;
                incomplete = atEnd;
            }
            return false;
        }
    }
}
