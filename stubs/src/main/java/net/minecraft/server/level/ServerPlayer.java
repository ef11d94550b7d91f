// Stand-in for Minecraft's server-side player.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	public ServerPlayer(UUID uuid) {
		super(uuid, false);
	}

	/** Hands mayfly and flying to the client player, as the abilities packet does. */
	public void onUpdateAbilities() {
		Abilities client = Minecraft.getInstance().player.getAbilities();
		client.mayfly = getAbilities().mayfly;
		client.flying = getAbilities().flying;
	}
}
