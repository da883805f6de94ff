/*
 * Carries a merchant's POS setup from client to server: merchant card, price and block position.
 * They are written in that order and read back in the same order by the buffer constructor that
 * TYPE registers.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PosMerchantConfigC2SPacket(String merchantCard, long price,
                                         class_2338 pos) implements FabricPacket {

    public static final PacketType<PosMerchantConfigC2SPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "pos_merchant_config"), PosMerchantConfigC2SPacket::new);

    public PosMerchantConfigC2SPacket(class_2540 buf) {
        this(buf.method_19772(), buf.readLong(), buf.method_10811());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(merchantCard);
        // The price is a plain long and is encoded unchanged, whatever its value.
        buf.writeLong(price);
        buf.method_10807(pos);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
