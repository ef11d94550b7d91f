// Stand-in for Forge's payload event context: the receiving side's work queue and the sender.
package net.minecraftforge.event.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;

public class CustomPayloadEvent {
	/** The sender is the sending player on the server, and null on the client. */
	public record Context(ServerPlayer getSender) {
		public void enqueueWork(Runnable work) {
			if (getSender == null) {
				Minecraft.getInstance().execute(work);
			} else {
				Main.server.execute(work);
			}
		}

		public void setPacketHandled(boolean handled) {}
	}
}
