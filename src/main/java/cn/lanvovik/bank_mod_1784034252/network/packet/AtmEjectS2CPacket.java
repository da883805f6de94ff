/*
 * Signals the client with an empty payload, so the packet type alone carries the meaning. write
 * emits nothing and the buffer constructor reads nothing.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record AtmEjectS2CPacket() implements FabricPacket {

    public static final PacketType<AtmEjectS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "atm_eject"), AtmEjectS2CPacket::new);

    public AtmEjectS2CPacket(class_2540 buf) { this(); }

    @Override
    public void write(class_2540 buf) {}

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
