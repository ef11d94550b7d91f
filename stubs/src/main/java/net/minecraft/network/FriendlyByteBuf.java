// Stand-in for Minecraft's packet buffer, on a Netty buffer.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps ByteBuf rather than extending it as Minecraft's does.
 */
public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public boolean isReadable() {
		return source.isReadable();
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}

	public double readDouble() {
		return source.readDouble();
	}

	public void writeBoolean(boolean value) {
		source.writeBoolean(value);
	}

	public void writeDouble(double value) {
		source.writeDouble(value);
	}
}
