// Stand-in for Minecraft's client input: the movement keys pressed this tick.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;

public class ClientInput {
	public Input keyPresses = new Input(false, false, false, false, false, false);
}
