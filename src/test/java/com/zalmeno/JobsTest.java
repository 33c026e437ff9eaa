package com.zalmeno;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.brigadier.CommandDispatcher;
import com.zalmeno.storage.TextStorage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** One test a job of shared/JOBS.md, through the mod as the launcher joins it. */
class JobsTest extends GameTest {

    @Test
    void loadTheMod() {
        // Main.start prints the loaded message to System.out, not through Main.output, so the
        // stream is swapped for a buffer; the finally restores the console even if start throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            Main.start();
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().startsWith("[ScreenTextMod] Loaded! Use /stext <text>"));
        // A command that still answers after this second start shows the commands are registered
        // on the new dispatcher.
        assertTrue(type("/stext Hi").contains("[CHAT] Text set: Hi"));
    }

    @Test
    void showAndClearText() throws Exception {
        // Worked numbers from the 640 x 360 screen and 6-pixel font: "Hello" is 30 wide, so x =
        // (640 - 30) / 2 = 305, and the text spans 305 to 335, 9 high from y 5; the box adds 3 on
        // every side, giving 302,2 to 338,17.
        assertEquals(List.of("[CHAT] Text set: Hello", "[HUD] box 302,2 to 338,17 #60000000",
                "[HUD] text \"Hello\" 305,5 to 335,14 #FFFFFFFF"), type("/stext Hello"));
        // The world's file already holds the text after one typed line, without leaving the world.
        assertTrue(read("worlds/world_Test.json").contains("\"displayText\": \"Hello\""));
        // A bare /stext clears the text, and no HUD lines follow because nothing is left to draw.
        assertEquals(List.of("[CHAT] Text cleared"), type("/stext"));
        assertEquals("", TextStorage.displayText);
    }

    @Test
    void timedText() {
        type("/stext Hi");
        assertEquals("[CHAT] Text will disappear in 2 seconds (countdown shown)", type("/stimer 2 countdown").get(0));
        // "Hi [2s]" is 7 characters, or 42 pixels, so it starts at (640 - 42) / 2 = 299.
        assertTrue(type("").contains("[HUD] text \"Hi [2s]\" 299,5 to 341,14 #FFFFFFFF"));
        TextStorage.timerEndMs = System.currentTimeMillis() - 1;   // the time has run out
        // The next tick drops the expired text, so neither chat nor HUD lines follow.
        assertEquals(List.of(), type(""));

        type("/stext Hi");
        type("/stimer 5");
        // Without countdown no seconds are appended: "Hi" alone, 12 pixels, centred at 314.
        assertTrue(type("").contains("[HUD] text \"Hi\" 314,5 to 326,14 #FFFFFFFF"));
        assertEquals("[CHAT] Timer off", type("/stimer off").get(0));
        // -1 marks no timer, and the text itself stays.
        assertEquals(-1, TextStorage.timerEndMs);
        assertEquals("Hi", TextStorage.displayText);
    }

    @Test
    void textColour() {
        type("/stext Hi");
        // A colour name becomes an opaque ARGB value, and the same line's frame already draws in
        // it.
        assertTrue(type("/scolor red").contains("[HUD] text \"Hi\" 314,5 to 326,14 #FFFF5555"));
        assertTrue(type("/scolor 00ff00").contains("[CHAT] Text color set to #00FF00"));
        // Six hex digits get a full FF alpha in front.
        assertEquals(0xFF00FF00, TextStorage.textColor);
        assertTrue(type("/scolor nocolor").contains("[CHAT] Invalid color: use a color name or RRGGBB"));
        // A rejected colour leaves the previous one in place.
        assertEquals(0xFF00FF00, TextStorage.textColor);
        type("/scolor reset");
        assertEquals(0xFFFFFFFF, TextStorage.textColor);
    }

    @Test
    void position() {
        type("/stext Hi");
        // At bottom left the 9-high text ends 5 above the 360 bottom (y 346 to 355) and starts at
        // x 5; the box again pads by 3.
        assertEquals(List.of("[CHAT] Text position set to bottom_left", "[HUD] box 2,343 to 20,358 #60000000",
                "[HUD] text \"Hi\" 5,346 to 17,355 #FFFFFFFF"), type("/spos bottom_left"));
    }

    @Test
    void size() {
        type("/stext Hi");
        // At scale 2 "Hi" is 24 by 18, centred at (640 - 24) / 2 = 308, while its top stays at 5.
        assertTrue(type("/ssize 2").contains("[HUD] text \"Hi\" 308,5 to 332,23 #FFFFFFFF"));
        assertEquals(2.0f, TextStorage.textScale);
        assertTrue(type("/ssize reset").contains("[HUD] text \"Hi\" 314,5 to 326,14 #FFFFFFFF"));
    }

    @Test
    void background() {
        type("/stext Hi");
        // With the background off only the text line is drawn, with no box.
        assertEquals(List.of("[CHAT] Background off", "[HUD] text \"Hi\" 314,5 to 326,14 #FFFFFFFF"), type("/sbg off"));
        assertTrue(type("/sbg on").contains("[HUD] box 311,2 to 329,17 #60000000"));
    }

    @Test
    void stopwatch() {
        // The stopwatch sits top right: 9 characters, or 54 pixels, ending 5 from the edge at 635,
        // so it starts at 581; it is yellow while running.
        assertEquals(List.of("[CHAT] Stopwatch started", "[HUD] box 578,2 to 638,17 #60000000",
                "[HUD] text \"⏱ 00:00.0\" 581,5 to 635,14 #FFFFFF55"), type("/swatch start"));
        // Opening the pause menu with esc pauses the stopwatch, and closing it resumes it.
        type("esc");
        assertFalse(TextStorage.stopwatchRunning);
        type("esc");
        assertTrue(TextStorage.stopwatchRunning);
        // Moving the start back 1234 ms makes at least 1.234 s elapsed, shown to tenths as
        // 00:01.2.
        TextStorage.stopwatchStartMs -= 1234;
        assertEquals("[CHAT] Stopwatch stopped at 00:01.2", type("/swatch stop").get(0));
        // Once stopped, it shows the pause sign in grey and keeps the frozen time.
        assertTrue(type("").contains("[HUD] text \"⏸ 00:01.2\" 581,5 to 635,14 #FFAAAAAA"));
        assertEquals(List.of("[CHAT] Stopwatch reset"), type("/swatch reset"));
    }

    @Test
    void whatIsSaved() throws Exception {
        assertEquals("[CHAT] Save text: true | Save stopwatch: true", type("/ssave").get(0));
        assertEquals("[CHAT] Saving text: off", type("/ssave text false").get(0));
        assertEquals("[CHAT] Saving stopwatch: off", type("/ssave stopwatch false").get(0));
        // This check also pins global.json's layout: two-space indent, with saveText before
        // saveStopwatch.
        assertTrue(read("global.json").contains("\"saveText\": false,\n  \"saveStopwatch\": false"));
    }

    @Test
    void hud() {
        type("/stext Hi");
        // Text and stopwatch each draw a box and a text, so four HUD lines follow the one chat
        // line.
        assertEquals(4, type("/swatch start").size() - 1);
        // While the pause menu is open the HUD draws nothing.
        assertEquals(List.of(), type("esc"));
        assertEquals(4, type("esc").size());
    }

    @Test
    void perWorldState() throws Exception {
        type("/stext Kept");
        type("/scolor gold");
        Main.leave();
        // Emptying memory and resetting the colour before rejoining means the HUD line can only
        // come from the saved world file.
        TextStorage.clear();
        TextStorage.textColor = 0xFFFFFFFF;
        Main.start("--quickPlaySingleplayer", "Test");
        // "Kept" is 24 pixels, centred at 308, in the saved gold.
        assertTrue(type("").contains("[HUD] text \"Kept\" 308,5 to 332,14 #FFFFD700"));
        Main.leave();
        Main.start("--quickPlaySingleplayer", "Other");
        // A new world starts with no text, yet joining it does not reset the gold colour.
        assertEquals("", TextStorage.displayText);
        assertEquals(0xFFFFD700, TextStorage.textColor);
        Main.leave();
        // Leaving writes the new world's file even when its text is empty.
        assertTrue(read("worlds/world_Other.json").contains("\"displayText\": \"\""));

        Main.start("--quickPlaySingleplayer", "Other");
        type("/stext Mine");
        Main.leave();
        Main.start("--quickPlaySingleplayer", "Test");
        type("/stimer 1");
        Main.leave();
        Main.start("--quickPlaySingleplayer", "Other");
        assertEquals(-1, TextStorage.timerEndMs);   // Mine keeps no timer of Test's
        Main.leave();
        TextStorage.clear();
        Thread.sleep(1000);                         // Test's timer runs out while the game is closed
        Main.start("--quickPlaySingleplayer", "Test");
        // The first tick after rejoining finds the timer expired, so "Kept" is not drawn.
        assertEquals(List.of(), type(""));
    }

    @Test
    void commonCommandSet() throws Exception {
        CommandDispatcher<CommandSourceStack> dispatcher = commonCommands();
        ServerPlayer player = new ServerPlayer();
        // This dispatcher sends chat straight to out, so messages come without the launcher's
        // [CHAT] prefix.
        dispatcher.execute("stext Server text", new CommandSourceStack(player, out::add));
        assertEquals("Server text", TextStorage.displayText);
        // A source with a player triggers exactly one sync, with that player.
        assertEquals(List.of(player), synced);
        assertEquals(List.of("Text set: Server text"), out);
    }
}
