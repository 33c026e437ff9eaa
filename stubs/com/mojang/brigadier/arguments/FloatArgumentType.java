// Stand-in for Brigadier's FloatArgumentType (small working replacement): a decimal number within a range.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float min;
    private final float max;

    private FloatArgumentType(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public static FloatArgumentType floatArg(float min, float max) {
        return new FloatArgumentType(min, max);
    }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    /**
     * Takes a whole word here, unlike Brigadier, which reads from a StringReader.
     */
    @Override
    public Float parse(String word) throws CommandSyntaxException {
        return ArgumentType.number("Float", word, Float::valueOf, min, max);
    }
}
