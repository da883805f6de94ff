/*
 * An NPC whose right-click, handled on the server, opens a teller screen on the client. The
 * interaction reads a card number from the item in the hand used and checks through BankManager
 * that the account exists and belongs to the player. It then sends a TellerOpenS2CPacket, either
 * in card mode with number, type, balance, credit limit and PIN flag, or in empty mode with blank
 * fields.
 */
package cn.lanvovik.bank_mod_1784034252.entity;

import cn.lanvovik.bank_mod_1784034252.bank.BankAccount;
import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.item.BankCardItem;
import cn.lanvovik.bank_mod_1784034252.network.packet.TellerOpenS2CPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1296;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

public class TellerEntity extends class_1646 {

    public TellerEntity(class_1299<? extends TellerEntity> entityType, class_1937 level) {
        super(entityType, level);
        this.method_5665(class_2561.method_43470("柜员")); // 设置默认名字
        this.method_5880(true); // 始终显示名字
    }

    // 核心交互逻辑
    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        // The client returns early and sends nothing; only the server side builds and sends the
        // packet below.
        if (this.method_37908().field_9236) {
            return class_1269.field_5812;
        }

        if (player instanceof class_3222 serverPlayer) {
            class_1799 held = player.method_5998(hand);
            String cardNumber = BankCardItem.getCardNumber(held);

            // getCardNumber returns null for any stack without a cardNumber tag, including an
            // empty hand, so holding anything else opens the screen in empty mode.
            if (cardNumber == null) {
                // 未持卡：发送不含卡信息的空包
                ServerPlayNetworking.send(serverPlayer, new TellerOpenS2CPacket("empty", "", "", 0L, 0L, false));
            } else {
                // 持卡：验证并发送卡信息
                BankAccount acc = BankManager.getAccount(cardNumber);
                if (acc != null && BankManager.isCardOwner(player, cardNumber)) {
                    // Only accounts typed credit report a limit. Any other type sends 0, e.g. a
                    // debit account with balance 500 sends balance 500 and limit 0.
                    long creditLimit = "credit".equals(acc.getCardType()) ? acc.getCreditLimit() : 0L;
                    ServerPlayNetworking.send(serverPlayer, new TellerOpenS2CPacket(
                            "card", cardNumber, acc.getCardType(), acc.getBalance(), creditLimit, acc.hasPin()
                    ));
                } else {
                    // 卡无效或不属于该玩家时按未持卡处理，并提示错误
                    ServerPlayNetworking.send(serverPlayer, new TellerOpenS2CPacket("empty", "", "", 0L, 0L, false));
                    // A missing account and a card owned by another player get the same result:
                    // the empty screen plus this error line in chat.
                    serverPlayer.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("invalid_card")), false);
                }
            }

            // Both server branches and the fallback for other player types return this same value,
            // whether or not a packet was sent.
            return class_1269.field_21466; // 阻止正常交易 GUI
        }
        return class_1269.field_21466;
    }

    // 繁殖时交由父类生成普通村民，而不是柜员
    @Nullable
    @Override
    public class_1296 method_5613(class_3218 serverLevel, class_1296 otherParent) {
        return super.method_7225(serverLevel, otherParent);
    }
}
