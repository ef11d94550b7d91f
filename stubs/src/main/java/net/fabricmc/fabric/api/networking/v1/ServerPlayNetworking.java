// Stand-in for Fabric API's server networking: receivers of client payloads, and sending to a client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ServerPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, Context>> RECEIVERS = new HashMap<>();

	public record Context(MinecraftServer server, ServerPlayer player) {}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, BiConsumer<T, Context> handler) {
		RECEIVERS.put(type, (BiConsumer<CustomPacketPayload, Context>) handler);
	}

	public static void send(ServerPlayer player, CustomPacketPayload payload) {
		ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().transfer(payload));
	}

	/** Hands a payload that came from the client to its receiver. */
	public static void receive(CustomPacketPayload payload, MinecraftServer server, ServerPlayer player) {
		RECEIVERS.get(payload.type()).accept(payload, new Context(server, player));
	}
}
