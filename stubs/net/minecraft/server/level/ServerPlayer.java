// Stand-in for Minecraft's ServerPlayer: a player on the server, with nothing the mod reads.
package net.minecraft.server.level;

public class ServerPlayer {
}
