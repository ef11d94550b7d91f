// Stand-in for Forge's channel builder.
package net.minecraftforge.network;

import net.minecraft.resources.Identifier;

public class ChannelBuilder {
	public static ChannelBuilder named(Identifier name) {
		return new ChannelBuilder();
	}

	/**
	 * Ignores the version, which Forge checks between both sides.
	 */
	public ChannelBuilder networkProtocolVersion(int version) {
		return this;
	}

	public SimpleChannel simpleChannel() {
		return new SimpleChannel();
	}
}
