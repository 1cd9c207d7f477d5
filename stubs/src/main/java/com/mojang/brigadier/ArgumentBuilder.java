// Stand-in for Brigadier's literal and argument builders: each builder is also the node it builds.
package com.mojang.brigadier;

import com.mojang.brigadier.arguments.StringArgumentType;
import java.util.ArrayList;
import java.util.List;

public class ArgumentBuilder<S> {
    final String name;
    /** Null for a literal, which takes exactly its name. */
    final StringArgumentType type;
    final List<ArgumentBuilder<S>> children = new ArrayList<>();
    Command<S> command;
    SuggestionProvider<S> suggestions;

    public ArgumentBuilder(String name, StringArgumentType type) {
        this.name = name;
        this.type = type;
    }

    public ArgumentBuilder<S> then(ArgumentBuilder<S> child) {
        children.add(child);
        return this;
    }

    public ArgumentBuilder<S> executes(Command<S> command) {
        this.command = command;
        return this;
    }

    public ArgumentBuilder<S> suggests(SuggestionProvider<S> suggestions) {
        this.suggestions = suggestions;
        return this;
    }

    /** The part of the input that this node would take: the rest of the line, or up to the next space. */
    String token(String input) {
        return type != null && type.greedy ? input : input.split(" ", 2)[0];
    }

    boolean accepts(String token) {
        return type == null ? token.equals(name) : !token.isEmpty();
    }

    public interface Command<S> {
        int run(CommandContext<S> context);
    }

    public interface SuggestionProvider<S> {
        List<String> getSuggestions(CommandContext<S> context, String typed);
    }
}
