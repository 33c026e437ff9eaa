// Stand-in for Brigadier's LiteralArgumentBuilder (small working replacement): a node that matches one whole word.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    @Override
    public int parse(String input, int start, Map<String, Object> arguments) {
        int end = wordEnd(input, start);
        return input.substring(start, end).equals(literal) ? end : -1;
    }
}
