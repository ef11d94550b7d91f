package com.jay.flightcontrolmod.network;

import com.jay.flightcontrolmod.ClientFlightControlMod;
import com.jay.flightcontrolmod.core.FlightManager;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/**
 * This class handles all networking between the client and server for the Flight Control mod.
 * It uses custom packets to send information back and forth.
 */
public class ModPackets {
    // Ensure payload types are registered only once
    private static boolean payloadTypesRegistered = false;

    private static void ensurePayloadTypesRegistered() {
        if (payloadTypesRegistered) return;
        payloadTypesRegistered = true;
        // Register types for S2C and C2S paths
        PayloadTypeRegistry.serverboundPlay().register(ToggleFlightPayload.TYPE, ToggleFlightPayload.STREAM_CODEC);
        PayloadTypeRegistry.clientboundPlay().register(SyncFlightDataPayload.TYPE, SyncFlightDataPayload.STREAM_CODEC);
    }
    /**
     * Registers packets that are sent from the client (player) to the server.
     * In this case, just the packet to toggle flight on and off.
     */
    public static void registerC2SPackets() {
        ensurePayloadTypesRegistered();
        // Register a listener for the ToggleFlightPayload packet.
        ServerPlayNetworking.registerGlobalReceiver(ToggleFlightPayload.TYPE, (payload, context) -> {
            context.server().execute(() -> FlightManager.toggleFlight(context.player()));
        });
    }

    /**
     * Registers packets that are sent from the server to the client.
     * This is used to sync the player's flight data (like speed multiplier) to their GUI.
     */
    public static void registerS2CPackets() {
        ensurePayloadTypesRegistered();
        // Register a listener for the SyncFlightDataPayload packet.
        ClientPlayNetworking.registerGlobalReceiver(SyncFlightDataPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                ClientFlightControlMod.setModFlightActive(payload.modFlightActive());
                ClientFlightControlMod.updateClientData(payload.speedMultiplier(), payload.groundLockEnabled(), payload.instantStopEnabled());
            });
        });
    }

    /**
     * This is the packet sent from the client to the server to request a flight toggle.
     * It doesn't need to carry any data, so the record is empty.
     */
    public static record ToggleFlightPayload() implements CustomPacketPayload {
        public static final Identifier ID = Identifier.fromNamespaceAndPath("flightcontrolmod", "toggle_flight");
        public static final Type<ToggleFlightPayload> TYPE = new Type<>(ID);
        public static final ToggleFlightPayload INSTANCE = new ToggleFlightPayload();
        public static final StreamCodec<RegistryFriendlyByteBuf, ToggleFlightPayload> STREAM_CODEC = StreamCodec.unit(INSTANCE);

        @Override
        public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }

    /**
     * This is the packet sent from the server to the client to sync flight data.
     * It sends the current mod flight status, speed multiplier, ground lock and instant stop status to the player.
     */
    public static record SyncFlightDataPayload(boolean modFlightActive, double speedMultiplier, boolean groundLockEnabled, boolean instantStopEnabled) implements CustomPacketPayload {
        public static final Identifier ID = Identifier.fromNamespaceAndPath("flightcontrolmod", "sync_flight_data");
        public static final Type<SyncFlightDataPayload> TYPE = new Type<>(ID);
        public static final StreamCodec<RegistryFriendlyByteBuf, SyncFlightDataPayload> STREAM_CODEC = StreamCodec.of(
                (buf, p) -> {
                    buf.writeBoolean(p.modFlightActive());
                    buf.writeDouble(p.speedMultiplier());
                    buf.writeBoolean(p.groundLockEnabled());
                    buf.writeBoolean(p.instantStopEnabled());
                },
                buf -> {
                    boolean active = buf.readBoolean();
                    double speed = buf.readDouble();
                    boolean ground = buf.readBoolean();
                    // Read instant stop if available, default to false if not
                    boolean instant = false;
                    if (buf.isReadable()) {
                        try { instant = buf.readBoolean(); } catch (Exception ignored) {}
                    }
                    return new SyncFlightDataPayload(active, speed, ground, instant);
                }
        );

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }

    /**
     * The sendToggleFlightC2S method sends a packet from the client to the server.
     * This is how we tell the server to toggle flight for the player.
     * It creates an instance of the ToggleFlightPayload and sends it.
     */
    public static void sendToggleFlightC2S() {
        ensurePayloadTypesRegistered();
        ClientPlayNetworking.send(ToggleFlightPayload.INSTANCE);
    }
}
