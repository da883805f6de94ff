/*
 * Carries one ATM request from client to server: an action code, then card number, PIN, amount and
 * block position. write packs them in that fixed order, and the buffer constructor, which TYPE
 * registers as the decoder, unpacks them in the same order. Every field is written for every
 * action, even ones that action doesn't use.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2338;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record AtmActionC2SPacket(Action action, String cardNumber, String pin, long amount, class_2338 pos) implements FabricPacket {

    public static final PacketType<AtmActionC2SPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "atm_action"), AtmActionC2SPacket::new);

    public enum Action {
        VERIFY_PIN, SET_PIN, WITHDRAW, DEPOSIT, CHECK_BALANCE, EJECT_CARD, CANCEL_CARD;
        /**
         * Actions are sent as ordinals, so reordering or inserting constants changes what existing
         * codes mean. An out-of-range int throws ArrayIndexOutOfBoundsException from values().
         */
        public static Action fromOrdinal(int ordinal) { return values()[ordinal]; }
    }

    public AtmActionC2SPacket(class_2540 buf) {
        // Java evaluates these arguments left to right, which keeps the reads in step with the
        // order write uses.
        this(Action.fromOrdinal(buf.readInt()), buf.method_19772(), buf.method_19772(),
                buf.readLong(), buf.method_10811());
    }

    @Override
    public void write(class_2540 buf) {
        buf.writeInt(action.ordinal());
        buf.method_10814(cardNumber);
        buf.method_10814(pin);
        buf.writeLong(amount);
        buf.method_10807(pos);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
