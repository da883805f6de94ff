// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

/** PacketByteBuf: the calls the packets make, over a netty buffer. */
public class class_2540 {
    private final ByteBuf parent;

    public class_2540(ByteBuf parent) {
        this.parent = parent;
    }

    public int readInt() {
        return parent.readInt();
    }

    public long readLong() {
        return parent.readLong();
    }

    public boolean readBoolean() {
        return parent.readBoolean();
    }

    public class_2540 writeInt(int value) {
        parent.writeInt(value);
        return this;
    }

    public class_2540 writeLong(long value) {
        parent.writeLong(value);
        return this;
    }

    public class_2540 writeBoolean(boolean value) {
        parent.writeBoolean(value);
        return this;
    }

    /**
     * The length is a four-byte int here, not the game's VarInt, and no length limit is checked.
     */
    public String method_19772() {
        byte[] bytes = new byte[parent.readInt()];
        parent.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public class_2540 method_10814(String string) {
        byte[] bytes = string.getBytes(StandardCharsets.UTF_8);
        parent.writeInt(bytes.length);
        parent.writeBytes(bytes);
        return this;
    }

    public class_2561 method_10808() {
        return class_2561.method_43470(method_19772());
    }

    /**
     * Writes a plain string, not the game's JSON text.
     */
    public class_2540 method_10805(class_2561 text) {
        return method_10814(text.getString());
    }

    public class_2338 method_10811() {
        return new class_2338(parent.readInt(), parent.readInt(), parent.readInt());
    }

    /**
     * Writes three ints, where the game packs the position into one long.
     */
    public class_2540 method_10807(class_2338 pos) {
        parent.writeInt(pos.method_10263());
        parent.writeInt(pos.method_10264());
        parent.writeInt(pos.method_10260());
        return this;
    }
}
