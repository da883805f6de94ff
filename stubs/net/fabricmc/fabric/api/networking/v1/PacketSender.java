// Stand-in for Fabric (Loader and API): written from this mod's calls.
package net.fabricmc.fabric.api.networking.v1;

/** Replies go through the send methods of the networking classes. */
public interface PacketSender {
    PacketSender NONE = new PacketSender() {
    };
}
