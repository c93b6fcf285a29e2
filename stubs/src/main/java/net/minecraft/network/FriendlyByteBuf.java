// Stand-in for Minecraft's FriendlyByteBuf over a netty ByteBuf.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/**
 * Wraps a ByteBuf rather than extending it as the game's class does, offering only these four
 * calls.
 */
public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    public int readInt() { return source.readInt(); }

    public float readFloat() { return source.readFloat(); }

    public ByteBuf writeInt(int value) { return source.writeInt(value); }

    public ByteBuf writeFloat(float value) { return source.writeFloat(value); }
}
