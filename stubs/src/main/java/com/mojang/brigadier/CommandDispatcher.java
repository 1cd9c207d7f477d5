// Stand-in for Brigadier's CommandDispatcher: runs typed lines through the registered tree and suggests their last part.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.List;

public class CommandDispatcher<S> {
    private final ArgumentBuilder<S> root = new ArgumentBuilder<>("", null);

    public void register(ArgumentBuilder<S> command) {
        root.then(command);
    }

    /** Runs a line typed without its slash; an unknown or incomplete command throws with a message. */
    public int execute(String input, S source) {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S> node = root;
        String rest = input;
        while (!rest.isEmpty()) {
            ArgumentBuilder<S> next = null;
            for (ArgumentBuilder<S> child : node.children) {
                String token = child.token(rest);
                if (child.accepts(token)) {
                    next = child;
                    rest = take(child, token, rest, context);
                    break;
                }
            }
            if (next == null) throw new IllegalArgumentException("Unknown command at: " + rest);
            node = next;
        }
        if (node.command == null) throw new IllegalArgumentException("Incomplete command: /" + input);
        return node.command.run(context);
    }

    /** Lists what the last, partly typed part of the line may become. */
    public List<String> suggestions(String input, S source) {
        List<String> found = new ArrayList<>();
        suggest(root, input, new CommandContext<>(source), found);
        return found;
    }

    private void suggest(ArgumentBuilder<S> node, String rest, CommandContext<S> context, List<String> found) {
        for (ArgumentBuilder<S> child : node.children) {
            String token = child.token(rest);
            if (token.length() == rest.length()) {
                if (child.type == null && child.name.startsWith(rest)) found.add(child.name);
                if (child.type != null && child.suggestions != null) found.addAll(child.suggestions.getSuggestions(context, rest));
            } else if (child.accepts(token)) {
                suggest(child, take(child, token, rest, context), context, found);
            }
        }
    }

    /** Keeps an argument's token in the context and returns what follows it and its space. */
    private String take(ArgumentBuilder<S> child, String token, String rest, CommandContext<S> context) {
        if (child.type != null) context.arguments.put(child.name, token);
        return rest.substring(Math.min(rest.length(), token.length() + 1));
    }
}
