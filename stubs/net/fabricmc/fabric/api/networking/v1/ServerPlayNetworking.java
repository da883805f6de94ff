// Stand-in for Fabric (Loader and API): written from this mod's calls.
package net.fabricmc.fabric.api.networking.v1;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;

import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

/** Packets to players are written into a buffer and queued; the host delivers them. */
public final class ServerPlayNetworking {
    private static final Map<class_2960, Receiver<?>> RECEIVERS = new HashMap<>();
    /** Written packets on their way to a client. */
    public static final Queue<Sent> OUTBOX = new ArrayDeque<>();

    private ServerPlayNetworking() {
    }

    public static <T extends FabricPacket> boolean registerGlobalReceiver(PacketType<T> type, PlayPacketHandler<T> handler) {
        return RECEIVERS.put(type.getId(), new Receiver<>(type, handler)) == null;
    }

    public static void send(class_3222 player, FabricPacket packet) {
        OUTBOX.add(new Sent(player.method_5667(), packet.getType().getId(), write(packet)));
    }

    public static class_2540 write(FabricPacket packet) {
        class_2540 buf = new class_2540(Unpooled.buffer());
        packet.write(buf);
        return buf;
    }

    /** A packet from the client reaches the server: read back through its type and handled. */
    public static void receive(class_3222 player, class_2960 channel, class_2540 buf) {
        Receiver<?> receiver = RECEIVERS.get(channel);
        if (receiver != null) receiver.handle(player, buf);
    }

    public record Sent(UUID player, class_2960 channel, class_2540 buf) {
    }

    private record Receiver<T extends FabricPacket>(PacketType<T> type, PlayPacketHandler<T> handler) {
        void handle(class_3222 player, class_2540 buf) {
            handler.receive(type.read(buf), player, PacketSender.NONE);
        }
    }

    @FunctionalInterface
    public interface PlayPacketHandler<T extends FabricPacket> {
        void receive(T packet, class_3222 player, PacketSender responseSender);
    }
}
