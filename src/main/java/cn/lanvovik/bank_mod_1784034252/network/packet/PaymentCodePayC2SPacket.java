/*
 * Carries a payment request from client to server: block position, amount, then PIN. Unlike most
 * packets here the position leads the payload, and the buffer constructor mirrors that order.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PaymentCodePayC2SPacket(class_2338 pos, long amount, String pin) implements FabricPacket {

    public static final PacketType<PaymentCodePayC2SPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "payment_code_pay"), PaymentCodePayC2SPacket::new);

    public PaymentCodePayC2SPacket(class_2540 buf) {
        this(buf.method_10811(), buf.readLong(), buf.method_19772());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10807(pos);
        // The amount is encoded as-is with no range check in this packet, so zero and negative
        // longs pass through unchanged.
        buf.writeLong(amount);
        buf.method_10814(pin);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
