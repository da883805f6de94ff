/*
 * Sends a single card number to the client. The string is the whole payload, written by write and
 * read back by the buffer constructor that TYPE registers.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record CardMachineOpenS2CPacket(String cardNumber) implements FabricPacket {

    public static final PacketType<CardMachineOpenS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "card_machine_open"), CardMachineOpenS2CPacket::new);

    public CardMachineOpenS2CPacket(class_2540 buf) {
        this(buf.method_19772());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(cardNumber);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
