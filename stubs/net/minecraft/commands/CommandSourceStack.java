// Stand-in for Minecraft's CommandSourceStack: who runs a command, and where its messages go.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final Consumer<String> chat;

    /** player: null for a source with no player; chat: gets each message's text, a failure's after "§c" (red). */
    public CommandSourceStack(ServerPlayer player, Consumer<String> chat) {
        this.player = player;
        this.chat = chat;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        chat.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        chat.accept("§c" + message.getString());
    }
}
