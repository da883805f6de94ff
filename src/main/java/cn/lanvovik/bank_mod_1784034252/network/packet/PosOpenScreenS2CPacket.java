/*
 * Tells the client to open a POS screen with the merchant card in raw and formatted form, the
 * merchant name, the customer card, an optional price, a merchant-config flag and the block
 * position. Unlike the phone card list, the sender computes the formatted card number and sends it
 * as its own string.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PosOpenScreenS2CPacket(String merchantCard, String merchantCardFormatted,
                                     String merchantName, String customerCard,
                                     boolean hasPrice, long price,
                                     boolean isMerchantConfig,
                                     class_2338 pos) implements FabricPacket {

    public static final PacketType<PosOpenScreenS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "pos_open_screen"), PosOpenScreenS2CPacket::new);

    public PosOpenScreenS2CPacket(class_2540 buf) {
        this(buf.method_19772(), buf.method_19772(), buf.method_19772(),
                buf.method_19772(), buf.readBoolean(), buf.readLong(), buf.readBoolean(), buf.method_10811());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(merchantCard);
        buf.method_10814(merchantCardFormatted);
        buf.method_10814(merchantName);
        buf.method_10814(customerCard);
        buf.writeBoolean(hasPrice);
        // The price is written even when hasPrice is false, so the layout stays fixed and the
        // reader can always read a long here. Only the flag says whether the value means anything.
        buf.writeLong(price);
        buf.writeBoolean(isMerchantConfig);
        buf.method_10807(pos);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
