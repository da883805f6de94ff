/*
 * Carries a teller request of action, card number, PIN, amount and target card as a Fabric packet,
 * written and read field by field in one fixed order.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record TellerServiceC2SPacket(String action, String cardNumber, String pin, long amount, String targetCard) implements FabricPacket {
    /**
     * Keyed by the teller_service identifier, with the buffer constructor as its decoder.
     */
    public static final PacketType<TellerServiceC2SPacket> TYPE =
            PacketType.create(new class_2960("bank_mod_1784034252", "teller_service"), TellerServiceC2SPacket::new);

    public TellerServiceC2SPacket(class_2540 buf) {
        // Reads in the same order that write emits fields; reordering either side misaligns every
        // later field.
        this(buf.method_19772(), buf.method_19772(), buf.method_19772(), buf.readLong(), buf.method_19772());
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(action);
        buf.method_10814(cardNumber);
        buf.method_10814(pin);
        buf.writeLong(amount);
        buf.method_10814(targetCard);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
