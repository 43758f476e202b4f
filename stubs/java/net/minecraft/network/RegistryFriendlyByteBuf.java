// Stand-in for Minecraft's RegistryFriendlyByteBuf (host API, not served here): a netty buffer with VarInts and strings.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.WrappedByteBuf;

import java.nio.charset.StandardCharsets;

import net.minecraft.network.codec.ByteBufCodecs;

public class RegistryFriendlyByteBuf extends WrappedByteBuf {
    public RegistryFriendlyByteBuf(ByteBuf source) {
        super(source);
    }

    public void writeVarInt(int value) {
        ByteBufCodecs.VAR_INT.encode(this, value);
    }

    public int readVarInt() {
        return ByteBufCodecs.VAR_INT.decode(this);
    }

    /**
     * This stub sets no length limit; Minecraft's writeUtf and readUtf reject strings over 32767
     * characters.
     */
    public void writeUtf(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        writeBytes(bytes);
    }

    public String readUtf() {
        return readCharSequence(readVarInt(), StandardCharsets.UTF_8).toString();
    }
}
