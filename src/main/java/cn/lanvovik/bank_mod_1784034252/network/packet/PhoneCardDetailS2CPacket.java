/*
 * Sends the client one card's full detail: number, name, balance, default and PIN flags, a
 * transaction list, billing cycle, days until billing and a frozen flag. The list is encoded as an
 * int count followed by each TransInfo, and it sits mid-payload. The buffer constructor therefore
 * relies on left-to-right argument evaluation to call readTrans after the two flags and before the
 * billing fields. Null defaults are applied only when writing, so a null counterparty arrives as
 * an empty string and a null billing cycle as "monthly".
 */
package cn.lanvovik.bank_mod_1784034252.network.packet;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.FabricPacket;
import net.fabricmc.fabric.api.networking.v1.PacketType;
import net.minecraft.class_2540;
import net.minecraft.class_2960;

public record PhoneCardDetailS2CPacket(String cardNumber, String cardName, long balance,
                                       boolean isDefault, boolean hasPin,
                                       List<TransInfo> transactions,
                                       String billingCycle, int daysUntilBilling,
                                       boolean frozen) implements FabricPacket {

    public static final PacketType<PhoneCardDetailS2CPacket> TYPE = PacketType.create(
            new class_2960("bank_mod_1784034252", "phone_card_detail"), PhoneCardDetailS2CPacket::new);

    /**
     * One transaction entry, encoded as type, amount, post-transaction balance, timestamp and
     * counterparty in that order. Its buffer constructor and write run only through the outer
     * packet's list handling.
     */
    public static class TransInfo {
        public final String type;
        public final long amount;
        public final long postBalance;
        public final long timestamp;
        public final String counterparty;

        public TransInfo(String type, long amount, long postBalance, long timestamp, String counterparty) {
            this.type = type;
            this.amount = amount;
            this.postBalance = postBalance;
            this.timestamp = timestamp;
            this.counterparty = counterparty;
        }

        public TransInfo(class_2540 buf) {
            this(buf.method_19772(), buf.readLong(), buf.readLong(), buf.readLong(), buf.method_19772());
        }

        public void write(class_2540 buf) {
            buf.method_10814(type);
            buf.writeLong(amount);
            buf.writeLong(postBalance);
            buf.writeLong(timestamp);
            // A null counterparty is written as an empty string, so after decoding it can't be
            // told apart from a genuinely empty counterparty.
            buf.method_10814(counterparty != null ? counterparty : "");
        }
    }

    public PhoneCardDetailS2CPacket(class_2540 buf) {
        this(buf.method_19772(), buf.method_19772(), buf.readLong(),
                buf.readBoolean(), buf.readBoolean(), readTrans(buf),
                buf.method_19772(), buf.readInt(), buf.readBoolean());
    }

    private static List<TransInfo> readTrans(class_2540 buf) {
        // The count comes from write's transactions.size(). With zero the loop never runs and an
        // empty list is returned.
        int size = buf.readInt();
        List<TransInfo> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(new TransInfo(buf));
        return list;
    }

    @Override
    public void write(class_2540 buf) {
        buf.method_10814(cardNumber);
        buf.method_10814(cardName);
        buf.writeLong(balance);
        buf.writeBoolean(isDefault);
        buf.writeBoolean(hasPin);
        buf.writeInt(transactions.size());
        for (TransInfo t : transactions) t.write(buf);
        // The "monthly" fallback applies on the wire only; the sender's record field itself stays
        // null.
        buf.method_10814(billingCycle != null ? billingCycle : "monthly");
        buf.writeInt(daysUntilBilling);
        buf.writeBoolean(frozen);
    }

    @Override
    public PacketType<?> getType() {
        return TYPE;
    }
}
