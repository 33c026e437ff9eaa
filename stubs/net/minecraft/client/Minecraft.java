// Stand-in for Minecraft's client: only what ScreenTextMod and the launcher stand-in (main.Main) use.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.server.IntegratedServer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    /** The open screen, or null in game. */
    public Screen screen;
    public final Font font = new Font();
    private final Window window = new Window();
    /** Set by the launcher when it joins a world: a server's address, or a singleplayer level. */
    public ServerData currentServer;
    public IntegratedServer singleplayerServer;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the game thread; here, at once. */
    public void execute(Runnable task) {
        task.run();
    }

    public Window getWindow() {
        return window;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }
}
