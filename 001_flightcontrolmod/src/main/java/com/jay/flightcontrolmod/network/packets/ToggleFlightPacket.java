package com.jay.flightcontrolmod.network.packets;

import com.jay.flightcontrolmod.core.ServerFlightManager;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Sent by the client to ask the server to toggle flight; it carries no data.
 */
public class ToggleFlightPacket {
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleFlightPacket> STREAM_CODEC = StreamCodec.unit(new ToggleFlightPacket());

    // This handle method is executed on the server side
    public static void handle(ToggleFlightPacket pkt, CustomPayloadEvent.Context ctx) {
        ctx.enqueueWork(() -> ServerFlightManager.toggleFlight(ctx.getSender()));
        ctx.setPacketHandled(true);
    }
}
