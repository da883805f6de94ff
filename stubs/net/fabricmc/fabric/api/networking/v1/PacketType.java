// Stand-in for Fabric (Loader and API): written from this mod's calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.function.Function;

import net.minecraft.class_2540;
import net.minecraft.class_2960;

/** A packet's channel id and the reader that builds it back from a buffer. */
public final class PacketType<T extends FabricPacket> {
    private final class_2960 id;
    private final Function<class_2540, T> reader;

    private PacketType(class_2960 id, Function<class_2540, T> reader) {
        this.id = id;
        this.reader = reader;
    }

    public static <P extends FabricPacket> PacketType<P> create(class_2960 id, Function<class_2540, P> reader) {
        return new PacketType<>(id, reader);
    }

    public class_2960 getId() {
        return id;
    }

    public T read(class_2540 buf) {
        return reader.apply(buf);
    }
}
