// Stand-in for Forge's channel: the codec and handler of each message class, and sending over the wire.
package net.minecraftforge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.client.main.Main;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SimpleChannel {
	private record Message<T>(StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, CustomPayloadEvent.Context> handler) {}

	private final Map<Class<?>, Message<?>> messages = new HashMap<>();

	public SimpleChannel play() {
		return this;
	}

	public SimpleChannel serverbound() {
		return this;
	}

	public SimpleChannel clientbound() {
		return this;
	}

	public <T> SimpleChannel addMain(Class<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec, BiConsumer<T, CustomPayloadEvent.Context> handler) {
		messages.put(type, new Message<>(codec, handler));
		return this;
	}

	public SimpleChannel build() {
		return this;
	}

	/** Encodes the message, decodes it on the target's side and hands it to its handler there. */
	@SuppressWarnings("unchecked")
	public <T> void send(T message, PacketDistributor.PacketTarget target) {
		Message<T> registered = (Message<T>) messages.get(message.getClass());
		ServerPlayer sender = target.player() == null ? Main.serverPlayer : null;
		registered.handler().accept(StreamCodec.transfer(registered.codec(), message), new CustomPayloadEvent.Context(sender));
	}
}
