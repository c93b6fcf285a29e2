/*
 * Checks the byte layout MsgChangeRotation writes, and that reading those bytes and writing them
 * again gives the same bytes.
 */
package com.melvatia.naturot.common.network.packet;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class MsgChangeRotationTest {
    @Test
    void writeThenReadGivesBackTheEntriesInOrder() {
        ByteBuf wire = Unpooled.buffer();
        new MsgChangeRotation(List.of(
                new MsgChangeRotation.Entry(7, new Vec3(0, 1, 0), 0.5f),
                new MsgChangeRotation.Entry(3, new Vec3(0.6, 0, 0.8), 0.25f)
        )).write(new FriendlyByteBuf(wire));
        // A count, then 20 bytes an entry: id, axis x, y, z, speed.
        assertEquals(4 + 2 * 20, wire.readableBytes());
        // The count fills bytes 0 to 3. Entry one runs from 4 to 23, with its speed at 20 after
        // three 4-byte axis floats, and entry two starts at 24.
        assertEquals(2, wire.getInt(0));
        assertEquals(7, wire.getInt(4));
        assertEquals(0.5f, wire.getFloat(20));
        assertEquals(3, wire.getInt(24));
        // getBytes copies without moving the reader index, so read below still starts at the
        // count.
        byte[] written = ByteBufUtil.getBytes(wire);

        MsgChangeRotation read = MsgChangeRotation.read(new FriendlyByteBuf(wire));
        ByteBuf again = Unpooled.buffer();
        read.write(new FriendlyByteBuf(again));
        // Comparing raw bytes also checks that the axis floats and their order survive the round
        // trip exactly.
        assertArrayEquals(written, ByteBufUtil.getBytes(again));
    }
}
