// Stand-in for Brigadier's RequiredArgumentBuilder (small working replacement): a node that parses a word,
// or the rest of the input for a greedy type, with its argument type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public int parse(String input, int start, Map<String, Object> arguments) throws CommandSyntaxException {
        int end = type.isGreedy() ? input.length() : wordEnd(input, start);
        arguments.put(name, type.parse(input.substring(start, end)));
        return end;
    }
}
