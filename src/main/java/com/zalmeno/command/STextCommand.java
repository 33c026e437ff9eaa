/*
 * Registers the chat commands that change the shared on-screen text settings kept as static fields
 * in TextStorage: the text, the timer, the colour, the position, the scale, the background and the
 * stopwatch. Each handler follows the same order. It first changes TextStorage, then calls sync so
 * the calling player receives the new state through syncCallback, and then sends a feedback
 * message built from a translation key. If the source is not a player, the change is still applied
 * but nobody is synced. Every handler returns 1 to Brigadier.
 */
package com.zalmeno.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.zalmeno.storage.TextStorage;

import java.util.function.Consumer;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds only static members, so register can be called without creating an instance.
 */
public class STextCommand {

    /**
     * コマンド実行後にプレイヤーへ同期するためのコールバック。
     */
    public static Consumer<ServerPlayer> syncCallback = null;

    /**
     * Runs after each change. getPlayerOrException throws when the source is not a player, for
     * example the server console. That exception is swallowed here, so the command still succeeds,
     * only no sync is sent. When syncCallback has not been set, nothing is sent either.
     */
    private static void sync(CommandSourceStack source) {
        try {
            // The player is looked up before the null check, so a non-player source skips sync
            // even when a callback is set.
            ServerPlayer player = source.getPlayerOrException();
            if (syncCallback != null) syncCallback.accept(player);
        } catch (Exception ignored) {}
    }

    /**
     * Adds seven root commands to the dispatcher: stext, stimer, scolor, spos, ssize, sbg and
     * swatch. Brigadier picks the branch from what the player typed. A literal such as "off" or
     * "reset" is tried next to the argument node at the same level.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // --- /stext <メッセージ> or clear ---
        dispatcher.register(
                Commands.literal("stext")
                        .then(Commands.argument("text", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // greedyString takes the whole rest of the input, spaces
                                    // included, so "/stext hello world" stores "hello world".
                                    TextStorage.setText(StringArgumentType.getString(ctx, "text"));
                                    sync(ctx.getSource());
                                    // The message reads TextStorage.displayText after setText has
                                    // run, so it echoes what was stored rather than the raw
                                    // argument. Passing false to sendSuccess means the feedback is
                                    // not broadcast to other operators.
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.stext.set", TextStorage.displayText), false);
                                    return 1;
                                }))
                        .executes(ctx -> {
                            // This executes sits on the bare "stext" literal, so typing the
                            // command with no argument clears the text.
                            TextStorage.clear();
                            sync(ctx.getSource());
                            ctx.getSource().sendSuccess(() ->
                                    Component.translatable("command.screentextmod.stext.cleared"), false);
                            return 1;
                        })
        );

        // --- /stimer <秒> or off ---
        dispatcher.register(
                Commands.literal("stimer")
                        .then(Commands.literal("off")
                                .executes(ctx -> {
                                    // Only the timer fields change here. The displayed text stays
                                    // as it is.
                                    TextStorage.timerEndMs = -1;
                                    TextStorage.showCountdown = false;
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.stimer.off"), false);
                                    return 1;
                                }))
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 3600))
                                .then(Commands.literal("countdown")
                                        .executes(ctx -> {
                                            // Brigadier has already checked the 1 to 3600 bound
                                            // before this lambda runs. Out-of-range values such as
                                            // 0 or 4000 are rejected with a parse error and never
                                            // get here.
                                            int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                            // The current displayText is passed back in, so the
                                            // text stays the same while the timer is attached. The
                                            // true flag is the only difference from the plain
                                            // branch below.
                                            TextStorage.setText(TextStorage.displayText, seconds, true);
                                            sync(ctx.getSource());
                                            ctx.getSource().sendSuccess(() ->
                                                    Component.translatable("command.screentextmod.stimer.set_countdown", seconds), false);
                                            return 1;
                                        }))
                                .executes(ctx -> {
                                    // This runs for "/stimer 10" without the trailing "countdown"
                                    // literal. setText is then called with false.
                                    int seconds = IntegerArgumentType.getInteger(ctx, "seconds");
                                    TextStorage.setText(TextStorage.displayText, seconds, false);
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.stimer.set", seconds), false);
                                    return 1;
                                }))
        );

        // --- /scolor <色名 or RRGGBB> or reset ---
        dispatcher.register(
                Commands.literal("scolor")
                        .then(Commands.literal("reset")
                                .executes(ctx -> {
                                    // 0xFFFFFF is white in RGB form, the same form that named
                                    // colours and parsed hex values are stored in.
                                    TextStorage.textColor = 0xFFFFFF;
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.scolor.reset"), false);
                                    return 1;
                                }))
                        .then(Commands.argument("color", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Lowercasing makes named-colour lookup case-insensitive and
                                    // puts hex input in one form before parsing. Named colours are
                                    // checked first, so a word that is both a name and valid hex
                                    // resolves to the name.
                                    String input = StringArgumentType.getString(ctx, "color").toLowerCase();
                                    if (TextStorage.NAMED_COLORS.containsKey(input)) {
                                        TextStorage.textColor = TextStorage.NAMED_COLORS.get(input);
                                        sync(ctx.getSource());
                                        ctx.getSource().sendSuccess(() ->
                                                Component.translatable("command.screentextmod.scolor.set", input), false);
                                    } else {
                                        try {
                                            // Worked example: input "ff8800" parses to 0xFF8800
                                            // (16746496). The reply then shows "#FF8800", because
                                            // the stored hex string is uppercased for display
                                            // only.
                                            String hex = input.replace("#", "");
                                            // Long.parseLong reads the text in base 16, and the
                                            // cast keeps the low 32 bits of the result.
                                            TextStorage.textColor = (int) Long.parseLong(hex, 16);
                                            sync(ctx.getSource());
                                            ctx.getSource().sendSuccess(() ->
                                                    Component.translatable("command.screentextmod.scolor.set", "#" + hex.toUpperCase()), false);
                                        } catch (NumberFormatException e) {
                                            // Text that is neither a known name nor base-16 digits
                                            // ends up here. textColor is not changed and sync is
                                            // not called.
                                            ctx.getSource().sendFailure(Component.translatable("command.screentextmod.scolor.invalid"));
                                        }
                                    }
                                    // Reached from all three paths through this handler, so the
                                    // command returns 1 even when the colour was rejected.
                                    return 1;
                                }))
        );

        // --- /spos <位置> ---
        dispatcher.register(
                Commands.literal("spos")
                        .then(Commands.literal("top_center")
                                .executes(ctx -> setPos(ctx.getSource(), TextStorage.Position.TOP_CENTER)))
                        .then(Commands.literal("top_left")
                                .executes(ctx -> setPos(ctx.getSource(), TextStorage.Position.TOP_LEFT)))
                        .then(Commands.literal("top_right")
                                .executes(ctx -> setPos(ctx.getSource(), TextStorage.Position.TOP_RIGHT)))
                        .then(Commands.literal("bottom_center")
                                .executes(ctx -> setPos(ctx.getSource(), TextStorage.Position.BOTTOM_CENTER)))
                        .then(Commands.literal("bottom_left")
                                .executes(ctx -> setPos(ctx.getSource(), TextStorage.Position.BOTTOM_LEFT)))
                        .then(Commands.literal("bottom_right")
                                .executes(ctx -> setPos(ctx.getSource(), TextStorage.Position.BOTTOM_RIGHT)))
        );

        // --- /ssize <サイズ> or reset ---
        dispatcher.register(
                Commands.literal("ssize")
                        .then(Commands.argument("scale", FloatArgumentType.floatArg(0.5f, 5.0f))
                                .executes(ctx -> {
                                    // FloatArgumentType limits the value to 0.5 through 5.0 before
                                    // this runs. The feedback then reads back the stored value.
                                    TextStorage.textScale = FloatArgumentType.getFloat(ctx, "scale");
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.ssize.set", TextStorage.textScale), false);
                                    return 1;
                                }))
                        .then(Commands.literal("reset")
                                .executes(ctx -> {
                                    // 1.0 is the scale that reset restores.
                                    TextStorage.textScale = 1.0f;
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.ssize.reset"), false);
                                    return 1;
                                }))
        );

        // --- /sbg <on/off> ---
        dispatcher.register(
                Commands.literal("sbg")
                        .then(Commands.literal("on")
                                .executes(ctx -> {
                                    // Only the showBackground flag is set here. The drawing that
                                    // uses it is handled elsewhere.
                                    TextStorage.showBackground = true;
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.sbg.on"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("off")
                                .executes(ctx -> {
                                    TextStorage.showBackground = false;
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.sbg.off"), false);
                                    return 1;
                                }))
        );

        // --- /swatch <start/stop/reset> ---
        dispatcher.register(
                Commands.literal("swatch")
                        .then(Commands.literal("start")
                                .executes(ctx -> {
                                    // start, stop and reset each call a single TextStorage method
                                    // and then sync, so the stopwatch state lives entirely in
                                    // TextStorage.
                                    TextStorage.startStopwatch();
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.swatch.start"), false);
                                    return 1;
                                }))
                        .then(Commands.literal("stop")
                                .executes(ctx -> {
                                    TextStorage.stopStopwatch();
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.swatch.stop", TextStorage.getStopwatchString()), false);
                                    return 1;
                                }))
                        .then(Commands.literal("reset")
                                .executes(ctx -> {
                                    TextStorage.resetStopwatch();
                                    sync(ctx.getSource());
                                    ctx.getSource().sendSuccess(() ->
                                            Component.translatable("command.screentextmod.swatch.reset"), false);
                                    return 1;
                                }))
        );
    }

    /**
     * Shared by all six spos literals. pos.name().toLowerCase() turns the enum constant back into
     * the literal the player typed, for example TOP_LEFT becomes "top_left" in the reply.
     */
    private static int setPos(CommandSourceStack src, TextStorage.Position pos) {
        // The new position is stored before sync, so the state sent to the player already includes
        // it.
        TextStorage.position = pos;
        sync(src);
        src.sendSuccess(() ->
                Component.translatable("command.screentextmod.spos.set", pos.name().toLowerCase()), false);
        return 1;
    }
}
