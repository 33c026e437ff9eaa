// Stand-in for Brigadier's StringArgumentType (small working replacement): one word, or the rest of the input.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * Only word() and greedyString() exist here; Brigadier also offers string(), a word or quoted
 * phrase.
 */
public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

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
        return context.getArgument(name, String.class);
    }

    @Override
    public boolean isGreedy() {
        return greedy;
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (!greedy && !word.matches("[A-Za-z0-9_\\-.+]*")) throw new CommandSyntaxException("Invalid word '" + word + "'");
        return word;
    }
}
