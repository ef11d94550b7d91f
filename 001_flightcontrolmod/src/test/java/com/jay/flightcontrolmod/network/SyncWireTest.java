/*
 * Pins the wire layout of the two sync messages: the Fabric payload and the Forge packet.
 */
package com.jay.flightcontrolmod.network;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.jay.flightcontrolmod.network.packets.SyncPlayerDataPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import net.minecraft.network.RegistryFriendlyByteBuf;

import org.junit.jupiter.api.Test;

class SyncWireTest {

    @Test
    void fabricPayloadWithoutItsLastByteReadsInstantStopOff() {
        ByteBuf bytes = Unpooled.buffer();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(bytes);
        ModPackets.SyncFlightDataPayload.STREAM_CODEC.encode(buf, new ModPackets.SyncFlightDataPayload(true, 1.5, false, true));
        // Three booleans and one double: 3 × 1 + 8 = 11 bytes.
        assertEquals(11, bytes.readableBytes());
        assertEquals(new ModPackets.SyncFlightDataPayload(true, 1.5, false, true),
                ModPackets.SyncFlightDataPayload.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(bytes.copy())));

        // Dropping the last byte leaves the 10-byte layout; decoding still succeeds and reads the
        // fourth field as false.
        bytes.writerIndex(10);
        assertEquals(new ModPackets.SyncFlightDataPayload(true, 1.5, false, false),
                ModPackets.SyncFlightDataPayload.STREAM_CODEC.decode(buf));
    }

    @Test
    void forgePacketIsBooleanDoubleBoolean() {
        ByteBuf bytes = Unpooled.buffer();
        SyncPlayerDataPacket.encode(new SyncPlayerDataPacket(true, 1.5, false), new RegistryFriendlyByteBuf(bytes));
        // Byte 0 is the first boolean, bytes 1 to 8 the double, byte 9 the second boolean.
        assertEquals(10, bytes.readableBytes());
        assertEquals(1, bytes.getByte(0));
        assertEquals(1.5, bytes.getDouble(1));
        assertEquals(0, bytes.getByte(9));

        ByteBuf again = Unpooled.buffer();
        // Decoding then re-encoding must give back the same bytes.
        SyncPlayerDataPacket.encode(SyncPlayerDataPacket.decode(new RegistryFriendlyByteBuf(bytes.copy())), new RegistryFriendlyByteBuf(again));
        assertEquals(bytes, again);
    }
}
