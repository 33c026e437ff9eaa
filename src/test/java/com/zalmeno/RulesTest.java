/*
 * Checks the rules behind the commands, either by calling TextStorage directly or by typing
 * through the launcher. It covers text limits, timer rounding, stopwatch resumption, what leaving
 * clears and how world names become file names. It also covers placement at each position, refusal
 * of out-of-range input, and the common command set's failure and sync paths.
 */
package com.zalmeno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.zalmeno.storage.TextStorage;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** The rules, branches and error paths that the jobs rest on. */
class RulesTest extends GameTest {

    @Test
    void textIsNoneWhenBlankAndCutAfter100Characters() {
        // Whitespace alone counts as no text.
        TextStorage.setText("   ");
        assertFalse(TextStorage.hasText());
        // Text longer than 100 characters is cut to the first 100.
        TextStorage.setText("x".repeat(120));
        assertEquals(100, TextStorage.displayText.length());
    }

    @Test
    void timerSecondsLeftRoundUp() {
        // The 10-second timer's end is replaced by one 1500 ms ahead, and 1.5 s left rounds up to
        // 2.
        TextStorage.setText("Hi", 10, true);
        TextStorage.timerEndMs = System.currentTimeMillis() + 1500;
        assertEquals(2, TextStorage.getSecondsLeft());
    }

    @Test
    void stoppedStopwatchGoesOnFromWhereItStopped() {
        // 61 234 ms is 1 minute and 1.234 s, shown to tenths as 01:01.2.
        TextStorage.stopwatchFrozenMs = 61_234;
        assertEquals("01:01.2", TextStorage.getStopwatchString());
        // Starting again continues from the frozen time rather than from zero.
        TextStorage.startStopwatch();
        assertTrue(TextStorage.getStopwatchString().startsWith("01:01."));
    }

    @Test
    void leavingWithoutSavingClearsTextAndStopwatch() {
        type("/stext Gone");
        type("/swatch start");
        type("/ssave text false");
        type("/ssave stopwatch false");
        // With both saves off, leaving the world empties both the text and the stopwatch in
        // memory.
        Main.leave();
        assertFalse(TextStorage.hasText());
        assertFalse(TextStorage.hasStopwatch());
    }

    @Test
    void worldKeys() {
        Main.leave();
        Main.start("--quickPlaySingleplayer", "My World");
        Main.leave();
        Main.start("--quickPlayMultiplayer", "localhost:25565");
        Main.leave();
        // A space in the level name becomes an underscore, and so does the colon in a server
        // address; each file is prefixed world_ or server_.
        assertTrue(Files.exists(CONFIG.resolve("worlds/world_My_World.json")));
        assertTrue(Files.exists(CONFIG.resolve("worlds/server_localhost_25565.json")));
    }

    @Test
    void placementOfScaledText() {
        type("/stext Hi");
        type("/ssize 2");
        type("/sbg off");
        // At scale 2 "Hi" is 24 by 18; with a 5-pixel margin, right gives 640 - 5 - 24 = 611 and
        // bottom gives 360 - 5 - 18 = 337.
        String[][] places = {
                {"top_left", "5,5 to 29,23"}, {"top_center", "308,5 to 332,23"}, {"top_right", "611,5 to 635,23"},
                {"bottom_left", "5,337 to 29,355"}, {"bottom_center", "308,337 to 332,355"}, {"bottom_right", "611,337 to 635,355"}};
        for (String[] place : places) {
            // get(1) skips the chat confirmation, and the place name labels any failing assertion.
            assertEquals("[HUD] text \"Hi\" " + place[1] + " #FFFFFFFF", type("/spos " + place[0]).get(1), place[0]);
        }
    }

    @Test
    void refusedInputChangesNothing() {
        type("/stext Hi");
        // Errors from the argument types come back red in chat: /stimer needs at least 1 and
        // /ssize at most 5.0.
        assertEquals("[CHAT] \033[31mInteger must not be less than 1, found 0\033[0m", type("/stimer 0").get(0));
        assertEquals(-1, TextStorage.timerEndMs);
        assertEquals("[CHAT] \033[31mFloat must not be more than 5.0, found 9.0\033[0m", type("/ssize 9").get(0));
        assertEquals(1.0f, TextStorage.textScale);
        // Without its argument, /spos matches no complete command.
        assertEquals("[CHAT] \033[31mUnknown or incomplete command: spos\033[0m", type("/spos").get(0));
        assertEquals(TextStorage.Position.TOP_CENTER, TextStorage.position);
    }

    @Test
    void commonCommandSetRefusesBadColourAndSyncsOnlyWithAPlayer() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = commonCommands();
        dispatcher.execute("scolor nocolor", new CommandSourceStack(new ServerPlayer(), out::add));
        // The failure keeps its §c prefix because this dispatcher writes to out without the
        // launcher's chat formatting.
        assertEquals(List.of("§cInvalid color: use a color name or RRGGBB"), out);
        assertEquals(0xFFFFFFFF, TextStorage.textColor);
        // With no player the text is still set, but no sync is sent.
        dispatcher.execute("stext No player", new CommandSourceStack(null, out::add));
        assertEquals("No player", TextStorage.displayText);
        assertEquals(List.of(), synced);
    }
}
