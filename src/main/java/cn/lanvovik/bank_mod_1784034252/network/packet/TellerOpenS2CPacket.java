/*
 * Sends teller screen state to the client: a mode string, card number, card type, balance, credit
 * limit and a PIN flag. They are written in that order and read back the same way. Balance and
 * credit limit are adjacent longs, so swapping them on one side only would exchange the values
 * without any read error.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record TellerOpenS2CPacket(String mode, String cardNumber, String cardType,
                                  long balance, long creditLimit,
                                  boolean hasPin) implements FabricPacket {

    public static final PacketType<TellerOpenS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "teller_open"), TellerOpenS2CPacket::new);

    public TellerOpenS2CPacket(class_2540 buf) {
        this(buf.method_19772(), buf.method_19772(), buf.method_19772(),
                buf.readLong(), buf.readLong(), buf.readBoolean());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(mode);
        buf.method_10814(cardNumber);
        buf.method_10814(cardType);
        buf.writeLong(balance);
        buf.writeLong(creditLimit);
        buf.writeBoolean(hasPin);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
