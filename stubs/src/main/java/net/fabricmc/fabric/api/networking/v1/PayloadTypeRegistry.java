// Stand-in for Fabric API's payload type registry: the codec of each payload type, per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class PayloadTypeRegistry {
	private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
	private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();

	private final Map<CustomPacketPayload.Type<?>, StreamCodec<RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

	public static PayloadTypeRegistry serverboundPlay() {
		return SERVERBOUND;
	}

	public static PayloadTypeRegistry clientboundPlay() {
		return CLIENTBOUND;
	}

	public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
		codecs.put(type, codec);
	}

	/** Sends a payload over the wire by its registered codec. */
	@SuppressWarnings("unchecked")
	public <T extends CustomPacketPayload> T transfer(T payload) {
		return StreamCodec.transfer((StreamCodec<RegistryFriendlyByteBuf, T>) codecs.get(payload.type()), payload);
	}
}
