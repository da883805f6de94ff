/*
 * Tells the client which ATM screen to show, along with card number, balance, remaining lockout,
 * whether a PIN is set, a text message and the block position. write emits the seven fields in
 * declaration order and the buffer constructor reads them back in that same order, so the two must
 * always change together.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

public record AtmOpenScreenS2CPacket(ScreenType screenType, String cardNumber, long balance,
                                     long lockoutRemaining, boolean hasPin, class_2561 message,
                                     class_2338 pos) implements FabricPacket {

    public static final PacketType<AtmOpenScreenS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "atm_open_screen"), AtmOpenScreenS2CPacket::new);

    public enum ScreenType {
        ENTER_PIN, SET_PIN, MAIN_MENU, WITHDRAW, DEPOSIT, LOCKED, MESSAGE, CANCEL_CONFIRM;
        /**
         * Screen types travel as ordinals, so reordering constants remaps screens. An unknown
         * ordinal throws ArrayIndexOutOfBoundsException.
         */
        public static ScreenType fromOrdinal(int ordinal) { return values()[ordinal]; }
    }

    public AtmOpenScreenS2CPacket(class_2540 buf) {
        this(ScreenType.fromOrdinal(buf.readInt()), buf.method_19772(), buf.readLong(),
                buf.readLong(), buf.readBoolean(), buf.method_10808(), buf.method_10811());
    }

    @Override
    public void write(class_2540 buf) {
        buf.writeInt(screenType.ordinal());
        buf.method_10814(cardNumber);
        buf.writeLong(balance);
        buf.writeLong(lockoutRemaining);
        buf.writeBoolean(hasPin);
        buf.method_10805(message);
        buf.method_10807(pos);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
