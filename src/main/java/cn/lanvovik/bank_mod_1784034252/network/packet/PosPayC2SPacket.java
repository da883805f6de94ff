/*
 * Carries a POS payment from client to server: customer card, merchant card, amount and PIN. Three
 * of the four fields are strings, so this order (customer before merchant, PIN last) is all the
 * buffer constructor has to tell them apart.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PosPayC2SPacket(String customerCard, String merchantCard,
                              long amount, String pin) implements FabricPacket {

    public static final PacketType<PosPayC2SPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "pos_pay"), PosPayC2SPacket::new);

    public PosPayC2SPacket(class_2540 buf) {
        this(buf.method_19772(), buf.method_19772(), buf.readLong(), buf.method_19772());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(customerCard);
        buf.method_10814(merchantCard);
        buf.writeLong(amount);
        buf.method_10814(pin);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
