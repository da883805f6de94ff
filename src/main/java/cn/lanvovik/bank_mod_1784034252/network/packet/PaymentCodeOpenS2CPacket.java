/*
 * Sends a merchant's card, the merchant name and a block position to the client. The strings go
 * first and the position last, the order that both write and the buffer constructor keep.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PaymentCodeOpenS2CPacket(String merchantCard, String merchantName,
                                       class_2338 pos) implements FabricPacket {

    public static final PacketType<PaymentCodeOpenS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "payment_code_open"), PaymentCodeOpenS2CPacket::new);

    public PaymentCodeOpenS2CPacket(class_2540 buf) {
        // The two strings are read back to back, so card-then-name order matters too. Switching
        // them in write alone would silently swap the values.
        this(buf.method_19772(), buf.method_19772(), buf.method_10811());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(merchantCard);
        buf.method_10814(merchantName);
        buf.method_10807(pos);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
