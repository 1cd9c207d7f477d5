// Stand-in for Brigadier's StringArgumentType: an argument of one word, or of the rest of the line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.CommandContext;

public class StringArgumentType {
    public final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name);
    }
}
