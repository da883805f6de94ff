/*
 * Reports a payment's outcome to the client as a success flag followed by a text message, written
 * and read in that order.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public record PayResultS2CPacket(boolean success, class_2561 message) implements FabricPacket {

    public static final PacketType<PayResultS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "pay_result"), PayResultS2CPacket::new);

    public PayResultS2CPacket(class_2540 buf) {
        // The boolean must stay ahead of the text on both sides, matching write. Reading the text
        // first would misparse the buffer.
        this(buf.readBoolean(), buf.method_10808());
    }

    @Override
    public void write(class_2540 buf) {
        buf.writeBoolean(success);
        buf.method_10805(message);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
