// Stand-in for Minecraft's client-side player.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	public final ClientInput input = new ClientInput();

	/**
	 * Takes only a UUID, unlike Minecraft's client-side player constructor.
	 */
	public LocalPlayer(UUID uuid) {
		super(uuid, true);
	}
}
