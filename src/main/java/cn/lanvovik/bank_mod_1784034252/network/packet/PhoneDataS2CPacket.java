/*
 * Sends the client the phone's card list, a selected index, the small-amount-free flag and the
 * default card. Cards are encoded as an int count followed by each CardInfo's fields, and the list
 * must be read first because write puts it first. Each CardInfo's space-grouped display number is
 * not sent but rebuilt from the raw number by the constructor on each side.
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PhoneDataS2CPacket(List<CardInfo> cards, long selectedIndex,
                                 boolean smallAmountFree, String defaultCard) implements FabricPacket {

    public static final PacketType<PhoneDataS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "phone_data"), PhoneDataS2CPacket::new);

    public static class CardInfo {
        public final String cardNumber;
        /**
         * Derived in the constructor from cardNumber and never written, so changing
         * formatCardNumber changes only local display, not the wire format.
         */
        public final String cardNumberFormatted;
        public final long balance;
        public final boolean hasPin;
        public final String cardName;

        public CardInfo(String cardNumber, long balance, boolean hasPin, String cardName) {
            this.cardNumber = cardNumber;
            this.cardNumberFormatted = formatCardNumber(cardNumber);
            this.balance = balance;
            this.hasPin = hasPin;
            this.cardName = cardName;
        }

        public CardInfo(class_2540 buf) {
            this(buf.method_19772(), buf.readLong(), buf.readBoolean(), buf.method_19772());
        }

        public void write(class_2540 buf) {
            buf.method_10814(cardNumber);
            buf.writeLong(balance);
            buf.writeBoolean(hasPin);
            buf.method_10814(cardName);
        }

        // Groups the digits in blocks of four separated by spaces
        private static String formatCardNumber(String number) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < number.length(); i++) {
                if (i > 0 && i % 4 == 0) sb.append(' ');
                sb.append(number.charAt(i));
            }
            return sb.toString();
        }
    }

    public PhoneDataS2CPacket(class_2540 buf) {
        this(readCards(buf), buf.readLong(), buf.readBoolean(), buf.method_19772());
    }

    private static List<CardInfo> readCards(class_2540 buf) {
        int size = buf.readInt();
        List<CardInfo> cards = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            cards.add(new CardInfo(buf));
        }
        return cards;
    }

    @Override
    public void write(class_2540 buf) {
        buf.writeInt(cards.size());
        for (CardInfo card : cards) {
            card.write(buf);
        }
        // selectedIndex is sent as a long, and the reader matches it with readLong.
        buf.writeLong(selectedIndex);
        buf.writeBoolean(smallAmountFree);
        buf.method_10814(defaultCard);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
