// Stand-in for Minecraft's server: its players and its task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
	private final PlayerList playerList = new PlayerList();
	public final Queue<Runnable> tasks = new ArrayDeque<>();

	public PlayerList getPlayerList() {
		return playerList;
	}

	public void execute(Runnable task) {
		tasks.add(task);
	}
}
