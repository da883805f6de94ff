// Stand-in for Fabric (Loader and API): written from this mod's calls.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_746;

/** Packets to the server are written into a buffer and queued; the host delivers them. */
public final class ClientPlayNetworking {
    private static final Map<class_2960, Receiver<?>> RECEIVERS = new HashMap<>();
    /** Written packets on their way to the server. */
    public static final Queue<Sent> OUTBOX = new ArrayDeque<>();

    private ClientPlayNetworking() {
    }

    public static <T extends FabricPacket> boolean registerGlobalReceiver(PacketType<T> type, PlayPacketHandler<T> handler) {
        return RECEIVERS.put(type.getId(), new Receiver<>(type, handler)) == null;
    }

    public static void send(FabricPacket packet) {
        OUTBOX.add(new Sent(packet.getType().getId(), ServerPlayNetworking.write(packet)));
    }

    /** A packet from the server reaches the client: read back through its type and handled. */
    public static void receive(class_2960 channel, class_2540 buf) {
        Receiver<?> receiver = RECEIVERS.get(channel);
        if (receiver != null) receiver.handle(class_310.method_1551().field_1724, buf);
    }

    public record Sent(class_2960 channel, class_2540 buf) {
    }

    private record Receiver<T extends FabricPacket>(PacketType<T> type, PlayPacketHandler<T> handler) {
        void handle(class_746 player, class_2540 buf) {
            handler.receive(type.read(buf), player, PacketSender.NONE);
        }
    }

    @FunctionalInterface
    public interface PlayPacketHandler<T extends FabricPacket> {
        void receive(T packet, class_746 player, PacketSender responseSender);
    }
}
