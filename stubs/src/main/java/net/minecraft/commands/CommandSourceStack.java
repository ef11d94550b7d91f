// Stand-in for Minecraft's command source: the player who typed the command.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final ServerPlayer player;

	public CommandSourceStack(ServerPlayer player) {
		this.player = player;
	}

	/**
	 * Never throws here; Minecraft throws when the source is not a player.
	 */
	public ServerPlayer getPlayerOrException() {
		return player;
	}

	public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
		Main.print(message.get().text());
	}
}
