// Stand-in for Minecraft's stream codec: writes a value to a buffer and reads it back.
package net.minecraft.network.codec;

import java.util.function.BiConsumer;
import java.util.function.Function;

import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;

public interface StreamCodec<B, V> {
	void encode(B buf, V value);

	V decode(B buf);

	static <B, V> StreamCodec<B, V> of(BiConsumer<B, V> encoder, Function<B, V> decoder) {
		return new StreamCodec<>() {
			public void encode(B buf, V value) {
				encoder.accept(buf, value);
			}

			public V decode(B buf) {
				return decoder.apply(buf);
			}
		};
	}

	static <B, V> StreamCodec<B, V> unit(V instance) {
		return of((buf, value) -> {}, buf -> instance);
	}

	/** Sends a value over the wire: encodes it into a fresh buffer and decodes it from there. */
	static <V> V transfer(StreamCodec<RegistryFriendlyByteBuf, V> codec, V value) {
		RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
		codec.encode(buf, value);
		return codec.decode(buf);
	}
}
