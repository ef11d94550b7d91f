// Stand-in for Fabric API's client tick events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.Minecraft;

public class ClientTickEvents {
	/**
	 * Fabric uses StartTick and EndTick listener types here.
	 */
	public static final Event<Consumer<Minecraft>> START_CLIENT_TICK = new Event<>();
	public static final Event<Consumer<Minecraft>> END_CLIENT_TICK = new Event<>();
}
