/*
 * Tells the client to open the phone with two flags: whether a wallet PIN exists and whether
 * small-amount-free payment is on. Both are booleans, so only their order, hasWalletPin first,
 * tells them apart when read back.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PhoneOpenS2CPacket(boolean hasWalletPin, boolean smallAmountFree) implements FabricPacket {

    public static final PacketType<PhoneOpenS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "phone_open"), PhoneOpenS2CPacket::new);

    public PhoneOpenS2CPacket(class_2540 buf) {
        this(buf.readBoolean(), buf.readBoolean());
    }

    @Override
    public void write(class_2540 buf) {
        buf.writeBoolean(hasWalletPin);
        buf.writeBoolean(smallAmountFree);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
