/*
 * Carries every phone request from client to server in one shape: an action code and three
 * strings. The same slots are reused across actions, so toCardOrAmount holds either a card number
 * or an amount as text depending on the action. Every slot is written whatever the action.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PhoneActionC2SPacket(Action action, String fromCard, String toCardOrAmount, String pin) implements FabricPacket {

    public static final PacketType<PhoneActionC2SPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "phone_action"), PhoneActionC2SPacket::new);

    public enum Action {
        LIST_CARDS, CHECK_BALANCE, TRANSFER, PAYMENT, TOGGLE_FREE,
        SET_DEFAULT_CARD, VERIFY_WALLET_PIN, SET_WALLET_PIN,
        CHANGE_WALLET_PIN, CARD_DETAIL, BIND_CARD, DELETE_CARD,
        ENABLE_PAYMENT_CODE, SET_BILLING_CYCLE;
        /**
         * Actions are sent as ordinals. Adding constants anywhere but the end shifts later codes,
         * and an unknown ordinal throws ArrayIndexOutOfBoundsException.
         */
        public static Action fromOrdinal(int ordinal) { return values()[ordinal]; }
    }

    public PhoneActionC2SPacket(class_2540 buf) {
        this(Action.fromOrdinal(buf.readInt()), buf.method_19772(), buf.method_19772(), buf.method_19772());
    }

    @Override
    public void write(class_2540 buf) {
        buf.writeInt(action.ordinal());
        buf.method_10814(fromCard);
        buf.method_10814(toCardOrAmount);
        buf.method_10814(pin);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
