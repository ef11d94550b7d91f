// Stand-in for Forge's packet targets: the server, or one player's client.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
	public static final PacketDistributor SERVER = new PacketDistributor();
	public static final PacketDistributor PLAYER = new PacketDistributor();

	/** A null player means the server. */
	public record PacketTarget(ServerPlayer player) {}

	public PacketTarget noArg() {
		return new PacketTarget(null);
	}

	public PacketTarget with(ServerPlayer player) {
		return new PacketTarget(player);
	}
}
