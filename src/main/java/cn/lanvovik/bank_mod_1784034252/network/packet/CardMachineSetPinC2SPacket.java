/*
 * Carries a card number and a new PIN from client to server as two strings, card number first.
 * Because both are strings, swapping the order on one side only would swap the values without any
 * error.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record CardMachineSetPinC2SPacket(String cardNumber, String pin) implements FabricPacket {

    public static final PacketType<CardMachineSetPinC2SPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "card_machine_set_pin"), CardMachineSetPinC2SPacket::new);

    public CardMachineSetPinC2SPacket(class_2540 buf) {
        this(buf.method_19772(), buf.method_19772());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(cardNumber);
        buf.method_10814(pin);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
