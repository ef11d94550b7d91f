// Stand-in for Fabric API's join and disconnect events.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayConnectionEvents {
	public static final Event<Join> JOIN = new Event<>();
	/**
	 * A BiConsumer here, where Fabric declares its own Disconnect interface.
	 */
	public static final Event<BiConsumer<ServerGamePacketListenerImpl, MinecraftServer>> DISCONNECT = new Event<>();

	public interface Join {
		void onPlayReady(ServerGamePacketListenerImpl handler, Object sender, MinecraftServer server);
	}
}
