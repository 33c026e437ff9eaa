/*
 * Shows a line of user-set text and a stopwatch on the in-game HUD, configured through client-side
 * chat commands. Each command changes static fields on TextStorage and, for most of them, then
 * calls ModConfigNeoForge.save so the change is stored. Every frame with no screen open,
 * onRenderGui reads those same fields to place and draw the text and stopwatch. Each client tick,
 * the stopwatch is stopped while the pause screen is open and restarted afterwards, and
 * TextStorage.tickTimer runs. World load and unload events pass a per-world or per-server key into
 * the config, so settings follow the world being played.
 */
package com.zalmeno.neoforge;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.zalmeno.ScreenTextMod;
import com.zalmeno.neoforge.config.ModConfigNeoForge;
import com.zalmeno.storage.TextStorage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.level.LevelEvent;

// Event bus for client-side events.
@EventBusSubscriber(modid = ScreenTextMod.MOD_ID, value = Dist.CLIENT)
public class ScreenTextClientNeoForge {

    /**
     * Line height used for vertical layout and for the background box, in unscaled GUI units.
     */
    private static final int FONT_HEIGHT = 9;
    /**
     * Gap in GUI units between the text and the edge of its background box, used by both the text
     * and the stopwatch renders.
     */
    private static final int PADDING     = 3;

    // Pause state tracking for stopwatch.
    private static boolean wasRunningBeforePause = false;

    // World load/unload.

    @SubscribeEvent
    public static void onWorldLoad(LevelEvent.Load event) {
        Minecraft mc = Minecraft.getInstance();
        // Level events also fire for the integrated server's levels in single-player, and only the
        // client-side level should switch the config.
        if (!event.getLevel().isClientSide()) return;
        // The key is built from the current server or single-player world, then passed to
        // onWorldJoin through mc.execute on the client's main thread.
        mc.execute(() -> ModConfigNeoForge.onWorldJoin(getWorldKey(mc)));
    }

    @SubscribeEvent
    public static void onWorldUnload(LevelEvent.Unload event) {
        if (!event.getLevel().isClientSide()) return;
        // Uses the same client-side filter as load, so unloading a server-side level in
        // single-player does not close the config.
        ModConfigNeoForge.onWorldLeave();
    }

    // Client tick.

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();

        // Only the pause screen counts; chat or inventory screens leave the stopwatch running.
        boolean isPaused = mc.screen instanceof PauseScreen;

        // If the game is paused while the stopwatch is already stopped, nothing happens and the
        // flag stays false, so unpausing will not start it.
        if (isPaused && TextStorage.stopwatchRunning) {
            wasRunningBeforePause = true;
            TextStorage.stopStopwatch();
        } else if (!isPaused && wasRunningBeforePause) {
            wasRunningBeforePause = false;
            // Clearing the flag before restarting means later ticks fall through both branches
            // until the next pause.
            TextStorage.startStopwatch();
        }

        // Runs every tick after the pause handling, whether paused or not.
        TextStorage.tickTimer();
    }

    // Commands.

    @SubscribeEvent
    public static void onRegisterCommands(RegisterClientCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /stext
        dispatcher.register(
                Commands.literal("stext")
                        .then(Commands.argument("text", StringArgumentType.greedyString())
                                .executes(ctx -> {
                                    // greedyString takes the rest of the line, spaces included, so
                                    // "/stext hello world" stores "hello world".
                                    TextStorage.setText(StringArgumentType.getString(ctx, "text"));
                                    ModConfigNeoForge.save();
                                    // The confirmation reads displayText back after setText, so it
                                    // echoes the value as stored.
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.stext.set", TextStorage.displayText), false);
                                    return 1;
                                }))
                        .executes(ctx -> {
                            // A bare "/stext" with no argument reaches this branch and clears the
                            // text.
                            TextStorage.clear();
                            ModConfigNeoForge.save();
                            ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.stext.cleared"), false);
                            return 1;
                        })
        );

        // /stimer
        dispatcher.register(
                Commands.literal("stimer")
                        .then(Commands.literal("off")
                                .executes(ctx -> {
                                    // renderText only appends the countdown when timerEndMs is
                                    // above zero, so -1 turns the suffix off.
                                    TextStorage.timerEndMs   = -1;
                                    TextStorage.showCountdown = false;
                                    ModConfigNeoForge.save();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.stimer.off"), false);
                                    return 1;
                                })
                        )
                        .then(Commands.argument("seconds", IntegerArgumentType.integer(1, 3600))
                                .then(Commands.literal("countdown")
                                        .executes(ctx -> {
                                            int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                            // Keeps the current displayText and passes the seconds
                                            // with true, the only difference from the plain
                                            // "/stimer <seconds>" branch, which passes false.
                                            // Brigadier limits seconds to 1..3600 before this
                                            // runs.
                                            TextStorage.setText(TextStorage.displayText, s, true);
                                            ModConfigNeoForge.save();
                                            ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.stimer.set_countdown", s), false);
                                            return 1;
                                        })
                                )
                                .executes(ctx -> {
                                    int s = IntegerArgumentType.getInteger(ctx, "seconds");
                                    TextStorage.setText(TextStorage.displayText, s, false);
                                    ModConfigNeoForge.save();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.stimer.set", s), false);
                                    return 1;
                                })
                        )
        );

        // /scolor
        dispatcher.register(
                Commands.literal("scolor")
                        .then(Commands.literal("reset")
                                .executes(ctx -> {
                                    // Resets to opaque white.
                                    TextStorage.textColor = 0xFFFFFFFF;
                                    ModConfigNeoForge.save();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.scolor.reset"), false);
                                    return 1;
                                })
                        )
                        .then(Commands.argument("color", StringArgumentType.word())
                                .executes(ctx -> {
                                    // Lowercasing lets "Red" and "RED" match the same NAMED_COLORS
                                    // key, and turns hex input such as "FF8800" into "ff8800".
                                    String input = StringArgumentType.getString(ctx, "color").toLowerCase();
                                    if (TextStorage.NAMED_COLORS.containsKey(input)) {
                                        // Forces the alpha byte to 0xFF so a named value stored
                                        // without alpha still draws opaque.
                                        TextStorage.textColor = TextStorage.NAMED_COLORS.get(input) | 0xFF000000;
                                        ModConfigNeoForge.save();
                                        ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.scolor.set", input), false);
                                    } else {
                                        try {
                                            // Strips any "#", parses base 16, keeps the low 32
                                            // bits through the int cast and forces full alpha. For
                                            // example, "#ff8800" becomes 0xFF8800, then
                                            // 0xFFFF8800.
                                            TextStorage.textColor = (int) Long.parseLong(input.replace("#", ""), 16) | 0xFF000000;
                                            ModConfigNeoForge.save();
                                            ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.scolor.set", "#" + input.toUpperCase()), false);
                                        } catch (NumberFormatException e) {
                                            // Non-hex input such as "purpleish" ends here, and
                                            // textColor is left unchanged.
                                            ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.scolor.invalid"), false);
                                        }
                                    }
                                    // Brigadier treats a return of 1 as one successful execution,
                                    // on every branch here, including invalid colours.
                                    return 1;
                                })
                        )
        );

        // /spos
        dispatcher.register(
                Commands.literal("spos")
                        .then(Commands.literal("top_center")
                                .executes(ctx -> setPos(ctx, TextStorage.Position.TOP_CENTER)))
                        .then(Commands.literal("top_left")
                                .executes(ctx -> setPos(ctx, TextStorage.Position.TOP_LEFT)))
                        .then(Commands.literal("top_right")
                                .executes(ctx -> setPos(ctx, TextStorage.Position.TOP_RIGHT)))
                        .then(Commands.literal("bottom_center")
                                .executes(ctx -> setPos(ctx, TextStorage.Position.BOTTOM_CENTER)))
                        .then(Commands.literal("bottom_left")
                                .executes(ctx -> setPos(ctx, TextStorage.Position.BOTTOM_LEFT)))
                        .then(Commands.literal("bottom_right")
                                .executes(ctx -> setPos(ctx, TextStorage.Position.BOTTOM_RIGHT)))
        );

        // /ssize
        dispatcher.register(
                Commands.literal("ssize")
                        .then(Commands.argument("scale", FloatArgumentType.floatArg(0.5f, 5.0f))
                                .executes(ctx -> {
                                    // FloatArgumentType has already limited the value to 0.5..5.0,
                                    // so renderText never sees a scale outside that range.
                                    TextStorage.textScale = FloatArgumentType.getFloat(ctx, "scale");
                                    ModConfigNeoForge.save();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.ssize.set", TextStorage.textScale), false);
                                    return 1;
                                })
                        )
                        .then(Commands.literal("reset")
                                .executes(ctx -> {
                                    TextStorage.textScale = 1.0f;
                                    ModConfigNeoForge.save();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.ssize.reset"), false);
                                    return 1;
                                })
                        )
        );

        // /sbg
        dispatcher.register(
                Commands.literal("sbg")
                        .then(Commands.literal("on")
                                .executes(ctx -> {
                                    TextStorage.showBackground = true;
                                    ModConfigNeoForge.save();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.sbg.on"), false);
                                    return 1;
                                })
                        )
                        .then(Commands.literal("off")
                                .executes(ctx -> {
                                    TextStorage.showBackground = false;
                                    ModConfigNeoForge.save();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.sbg.off"), false);
                                    return 1;
                                })
                        )
        );

        // /swatch
        dispatcher.register(
                Commands.literal("swatch")
                        .then(Commands.literal("start")
                                .executes(ctx -> {
                                    // The manual start, stop and reset commands do not touch
                                    // wasRunningBeforePause, which only the pause logic sets.
                                    TextStorage.startStopwatch();
                                    ModConfigNeoForge.save();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.swatch.start"), false);
                                    return 1;
                                })
                        )
                        .then(Commands.literal("stop")
                                .executes(ctx -> {
                                    TextStorage.stopStopwatch();
                                    ModConfigNeoForge.save();
                                    // The confirmation includes the elapsed time formatted at the
                                    // moment of stopping.
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.swatch.stop", TextStorage.getStopwatchString()), false);
                                    return 1;
                                })
                        )
                        .then(Commands.literal("reset")
                                .executes(ctx -> {
                                    TextStorage.resetStopwatch();
                                    ModConfigNeoForge.save();
                                    ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.swatch.reset"), false);
                                    return 1;
                                })
                        )
        );

        // /ssave
        dispatcher.register(
                Commands.literal("ssave")
                        .then(Commands.literal("text")
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            boolean v = BoolArgumentType.getBool(ctx, "value");
                                            // This calls setSaveText instead of save, so the other
                                            // settings are not written by this command.
                                            ModConfigNeoForge.setSaveText(v);
                                            ctx.getSource().sendSuccess(() -> Component.translatable(v ? "command.screentextmod.ssave.on" : "command.screentextmod.ssave.off", "text"), false);
                                            return 1;
                                        }))
                        )
                        .then(Commands.literal("stopwatch")
                                .then(Commands.argument("value", BoolArgumentType.bool())
                                        .executes(ctx -> {
                                            boolean v = BoolArgumentType.getBool(ctx, "value");
                                            ModConfigNeoForge.setSaveStopwatch(v);
                                            ctx.getSource().sendSuccess(() -> Component.translatable(v ? "command.screentextmod.ssave.on" : "command.screentextmod.ssave.off", "stopwatch"), false);
                                            return 1;
                                        }))
                        )
                        .executes(ctx -> {
                            // With no subcommand, the command prints both save flags, using §
                            // colour codes: §a is green and §f is white.
                            ctx.getSource().sendSuccess(() -> Component.literal(
                                    "§aSave text: §f" + ModConfigNeoForge.isSaveText() +
                                            " §a| Save stopwatch: §f" + ModConfigNeoForge.isSaveStopwatch()
                            ), false);
                            return 1;
                        })
        );
    }

    // GUI render.

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        // Any open screen, such as chat, inventory or pause, hides both overlays.
        if (mc.screen != null) return;
        renderText(event.getGuiGraphics(), mc);
        // The stopwatch is drawn after the text, so it sits on top where the two overlap.
        renderStopwatch(event.getGuiGraphics(), mc);
    }

    private static void renderText(GuiGraphics g, Minecraft mc) {
        if (!TextStorage.hasText()) return;

        // The countdown suffix is added to a local copy, so the stored text never gets the "[Ns]"
        // suffix.
        String text = TextStorage.displayText;
        if (TextStorage.showCountdown && TextStorage.timerEndMs > 0) {
            // For example, "Boss" with 42 seconds left is drawn as "Boss [42s]".
            text = text + " [" + TextStorage.getSecondsLeft() + "s]";
        }

        float scale = TextStorage.textScale;
        int sw = mc.getWindow().getGuiScaledWidth();
        int sh = mc.getWindow().getGuiScaledHeight();
        // Width is measured on the final string, suffix included, so alignment stays correct as
        // the countdown changes digits.
        int tw = mc.font.width(text);

        // Placement uses the scaled width, with a 5-unit margin. On a 320-wide screen with tw 100
        // and scale 2, the scaled width is 200, so centre gives x=60 and right gives
        // 320-200-5=115.
        int x = calcX(TextStorage.position, sw, (int)(tw * scale), 5);
        // At scale 2 the height is (int)(9*2)=18, so on a 240-high screen a bottom position gives
        // y=240-18-5=217.
        int y = calcY(TextStorage.position, sh, (int)(FONT_HEIGHT * scale), 5);

        // Translating first and then scaling makes the fill and drawString below work in unscaled
        // units from origin 0,0, and the padding grows with the scale.
        g.pose().pushMatrix();
        g.pose().translate(x, y);
        g.pose().scale(scale, scale);

        if (TextStorage.showBackground) {
            // The box spans the unscaled text width plus PADDING on each side, and the matrix
            // scales it together with the text.
            g.fill(-PADDING, -PADDING, tw + PADDING, FONT_HEIGHT + PADDING, TextStorage.BACKGROUND_COLOR);
        }

        // A colour whose alpha byte is zero would draw invisibly, so it is made opaque. For
        // example, 0x00FF0000 becomes 0xFFFF0000. The colour commands in this class always store a
        // non-zero alpha.
        int argbColor = (TextStorage.textColor & 0xFF000000) == 0 ? TextStorage.textColor | 0xFF000000 : TextStorage.textColor;
        g.drawString(mc.font, text, 0, 0, argbColor, false);

        // Popping restores the pose stack, so the stopwatch and later HUD layers are not moved or
        // scaled.
        g.pose().popMatrix();
    }

    private static void renderStopwatch(GuiGraphics g, Minecraft mc) {
        if (!TextStorage.hasStopwatch()) return;

        // The prefix symbol changes between running and stopped, so the two states look different
        // at a glance.
        String sw = (TextStorage.stopwatchRunning ? "⏱ " : "⏸ ") + TextStorage.getStopwatchString();
        int screenW = mc.getWindow().getGuiScaledWidth();
        int tw = mc.font.width(sw);
        // The stopwatch is always in the top-right corner with a 5-unit margin. It ignores
        // position, textScale and showBackground.
        int x  = screenW - tw - 5;
        int y  = 5;

        g.fill(x - PADDING, y - PADDING, x + tw + PADDING, y + FONT_HEIGHT + PADDING, TextStorage.BACKGROUND_COLOR);

        // Yellow when running, grey when stopped, always opaque.
        int color = TextStorage.stopwatchRunning ? 0xFFFFFF55 : 0xFFAAAAAA;
        g.drawString(mc.font, sw, x, y, color, false);
    }

    // Helpers.

    private static int setPos(CommandContext<CommandSourceStack> ctx, TextStorage.Position pos) {
        TextStorage.position = pos;
        ModConfigNeoForge.save();
        // The lowercased enum name matches the literal the user typed, for example TOP_LEFT echoes
        // "top_left".
        ctx.getSource().sendSuccess(() -> Component.translatable("command.screentextmod.spos.set", pos.name().toLowerCase()), false);
        return 1;
    }

    /**
     * Here tw is the already-scaled width and m is the margin. Any position not listed, TOP_CENTER
     * and BOTTOM_CENTER, is centred with no margin.
     */
    private static int calcX(TextStorage.Position pos, int sw, int tw, int m) {
        return switch (pos) {
            case TOP_LEFT, BOTTOM_LEFT     -> m;
            case TOP_RIGHT, BOTTOM_RIGHT   -> sw - tw - m;
            default                         -> (sw - tw) / 2;
        };
    }

    private static int calcY(TextStorage.Position pos, int sh, int th, int m) {
        // All three bottom positions share one y, measured from the bottom edge. The rest use the
        // top margin.
        return switch (pos) {
            case BOTTOM_LEFT, BOTTOM_RIGHT, BOTTOM_CENTER -> sh - th - m;
            default -> m;
        };
    }

    private static String getWorldKey(Minecraft mc) {
        // A multiplayer server is checked first. Colons in the address become underscores, so
        // "host:25565" gives "server_host_25565".
        if (mc.getCurrentServer() != null) {
            return "server_" + mc.getCurrentServer().ip.replace(":", "_");
        } else if (mc.getSingleplayerServer() != null) {
            // In single-player, the key is built from the level name, so each world keeps its own
            // settings.
            return "world_" + mc.getSingleplayerServer().getWorldData().getLevelName();
        }
        // Returned when neither a multiplayer server nor an integrated server is present when this
        // runs.
        return "unknown";
    }
}
