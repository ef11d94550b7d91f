/*
 * Sets up the mod's single Forge network channel and registers its two packet types, each with its
 * codec and handler: a toggle sent from client to server and a player-data sync sent from server
 * to client. register must run once on both sides, in the same order, before any packet is sent.
 */
package com.jay.flightcontrolmod.network;

import com.jay.flightcontrolmod.network.packets.SyncPlayerDataPacket;
import com.jay.flightcontrolmod.network.packets.ToggleFlightPacket;

import net.minecraft.resources.Identifier;
import net.minecraftforge.network.ChannelBuilder;
import net.minecraftforge.network.SimpleChannel;

public class PacketHandler {

    /**
     * Passed to the channel as its network protocol version so both ends can compare it.
     */
    private static final int PROTOCOL_VERSION = 1;

    public static final SimpleChannel INSTANCE = ChannelBuilder
            .named(Identifier.fromNamespaceAndPath("flightcontrolmod", "main"))
            .networkProtocolVersion(PROTOCOL_VERSION)
            .simpleChannel();

    public static void register() {
        // Packet from CLIENT to SERVER
        INSTANCE.play().serverbound()
                .addMain(ToggleFlightPacket.class, ToggleFlightPacket.STREAM_CODEC, ToggleFlightPacket::handle);

        // Packet from SERVER to CLIENT
        INSTANCE.play().clientbound()
                .addMain(SyncPlayerDataPacket.class, SyncPlayerDataPacket.STREAM_CODEC, SyncPlayerDataPacket::handle);

        // This finalizes the channel setup.
        INSTANCE.build();
    }
}
