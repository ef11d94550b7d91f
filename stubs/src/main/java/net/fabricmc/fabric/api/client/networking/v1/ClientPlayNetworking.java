// Stand-in for Fabric API's client networking: receivers of server payloads, and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientPlayNetworking {
	private static final Map<CustomPacketPayload.Type<?>, BiConsumer<CustomPacketPayload, Context>> RECEIVERS = new HashMap<>();

	public record Context(Minecraft client) {}

	@SuppressWarnings("unchecked")
	public static <T extends CustomPacketPayload> void registerGlobalReceiver(CustomPacketPayload.Type<T> type, BiConsumer<T, Context> handler) {
		RECEIVERS.put(type, (BiConsumer<CustomPacketPayload, Context>) handler);
	}

	public static void send(CustomPacketPayload payload) {
		ServerPlayNetworking.receive(PayloadTypeRegistry.serverboundPlay().transfer(payload), Main.server, Main.serverPlayer);
	}

	/** Hands a payload that came from the server to its receiver. */
	public static void receive(CustomPacketPayload payload) {
		RECEIVERS.get(payload.type()).accept(payload, new Context(Minecraft.getInstance()));
	}
}
