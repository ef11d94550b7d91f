/*
 * Carries three flight settings from server to client: whether mod flight is active, a speed
 * multiplier and whether ground lock is on. The codec writes and reads them in a fixed order. On
 * the client, handle queues work onto the main thread. That work finds a client-side method by
 * reflection once, caches it, and calls it with the three values. The first failure is printed to
 * stderr and later failures are silent.
 */
package com.jay.flightcontrolmod.network.packets;

import java.lang.reflect.Method;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraftforge.event.network.CustomPayloadEvent;

public class SyncPlayerDataPacket {
    /**
     * StreamCodec hands the lambda (buffer, value), so it swaps them to fit encode's (packet,
     * buffer) order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncPlayerDataPacket> STREAM_CODEC = StreamCodec.of(
            (buf, pkt) -> encode(pkt, buf), // Pass the buffer to the encode method
            SyncPlayerDataPacket::decode
    );

    private final boolean isModFlightActive;
    private final double speedMultiplier;
    private final boolean isGroundLockEnabled;

    /**
     * Null until the first successful lookup; volatile so a cached value is seen across threads.
     */
    private static volatile Method UPDATE_CLIENT_DATA_METHOD;
    private static volatile boolean warnedClientUpdateFailure;

    public SyncPlayerDataPacket(boolean isModFlightActive, double speedMultiplier, boolean isGroundLockEnabled) {
        this.isModFlightActive = isModFlightActive;
        this.speedMultiplier = speedMultiplier;
        this.isGroundLockEnabled = isGroundLockEnabled;
    }

    /**
     * The order must match decode: boolean (1 byte), double (8 bytes), boolean (1 byte), giving 10
     * bytes per packet.
     */
    public static void encode(SyncPlayerDataPacket pkt, FriendlyByteBuf buf) {
        buf.writeBoolean(pkt.isModFlightActive);
        buf.writeDouble(pkt.speedMultiplier);
        buf.writeBoolean(pkt.isGroundLockEnabled);
    }

    public static SyncPlayerDataPacket decode(FriendlyByteBuf buf) {
        return new SyncPlayerDataPacket(
            buf.readBoolean(),
            buf.readDouble(),
            buf.readBoolean()
        );
    }

    // This handle method is executed on the client side
    public static void handle(SyncPlayerDataPacket pkt, CustomPayloadEvent.Context ctx) {
        // The lambda runs later on the main game thread, not on the network thread that called
        // handle.
        ctx.enqueueWork(() -> {
            try {
                // Client class is looked up reflectively so this common code has no direct link to it.
                Method m = UPDATE_CLIENT_DATA_METHOD;
                if (m == null) {
                    Class<?> clientEvents = Class.forName("com.jay.flightcontrolmod.event.ClientForgeEvents");
                    m = clientEvents.getMethod("updateClientData", boolean.class, double.class, boolean.class);
                    UPDATE_CLIENT_DATA_METHOD = m;
                }
                // The target is static, so the receiver is null; the values are boxed into the
                // varargs array.
                m.invoke(null, pkt.isModFlightActive, pkt.speedMultiplier, pkt.isGroundLockEnabled);
            } catch (Throwable t) {
                if (!warnedClientUpdateFailure) {
                    warnedClientUpdateFailure = true;
                    // Log once; if this fails, cached client flight values may desync from server.
                    System.err.println("[flightcontrolmod] Failed to apply SyncPlayerDataPacket on client; cached flight values may desync.");
                    t.printStackTrace();
                }
            }
        });
        // Marked handled at once, before the queued work has run.
        ctx.setPacketHandled(true);
    }
}
