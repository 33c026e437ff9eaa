// Stand-in for the game client's launcher: loads ScreenTextMod through its @Mod class, joins a world,
// reads the chat from standard input (a line that starts with / is a command, "esc" opens or closes the
// pause menu), and after each line ticks once and prints what the HUD draws. The end of input leaves the world.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.zalmeno.neoforge.ScreenTextModNeoForge;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterClientCommandsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

public class Main {
    /** Where the chat and the HUD's lines go. */
    public static Consumer<String> output = System.out::println;
    private static CommandDispatcher<CommandSourceStack> dispatcher;

    public static void main(String[] args) throws IOException {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) type(line);
        leave();
    }

    /** Loads the mod and joins the world that --quickPlaySingleplayer or --quickPlayMultiplayer names. */
    public static void start(String... args) {
        new ScreenTextModNeoForge(BusBuilder.builder().build());
        dispatcher = NeoForge.EVENT_BUS.post(new RegisterClientCommandsEvent(new CommandDispatcher<>())).getDispatcher();
        Minecraft mc = Minecraft.getInstance();
        List<String> options = List.of(args);
        int server = options.indexOf("--quickPlayMultiplayer");
        int level = options.indexOf("--quickPlaySingleplayer");
        mc.screen = null;
        mc.currentServer = server >= 0 ? new ServerData(options.get(server + 1)) : null;
        mc.singleplayerServer = server >= 0 ? null : new IntegratedServer(level >= 0 ? options.get(level + 1) : "New World");
        NeoForge.EVENT_BUS.post(new LevelEvent.Load(new Level(true)));
    }

    /** One line of chat, then one client tick and one HUD frame. */
    public static void type(String line) {
        Minecraft mc = Minecraft.getInstance();
        if (line.equals("esc")) {
            mc.screen = mc.screen == null ? new PauseScreen() : null;
        } else if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), new CommandSourceStack(null, Main::chat));
            } catch (CommandSyntaxException e) {
                chat("§c" + e.getMessage());
            }
        }
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(new GuiGraphics(output)));
    }

    public static void leave() {
        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(new Level(true)));
    }

    /** A chat line; a red one ("§c") in red, other formatting codes left out. */
    private static void chat(String message) {
        String text = message.replaceAll("§.", "");
        output.accept("[CHAT] " + (message.startsWith("§c") ? "\033[31m" + text + "\033[0m" : text));
    }
}
