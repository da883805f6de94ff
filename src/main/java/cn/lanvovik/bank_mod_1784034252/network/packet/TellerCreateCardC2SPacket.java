/*
 * Asks the server to create a card, carrying the card type and a PIN as two strings in that order.
 * The type is free text, since nothing in this packet limits it to known values, and the buffer
 * constructor reads both strings back in the same order.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record TellerCreateCardC2SPacket(String cardType, String pin) implements FabricPacket {

    public static final PacketType<TellerCreateCardC2SPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "teller_create_card"), TellerCreateCardC2SPacket::new);

    public TellerCreateCardC2SPacket(class_2540 buf) {
        this(buf.method_19772(), buf.method_19772());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(cardType);
        buf.method_10814(pin);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
