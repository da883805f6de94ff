/*
 * Implements a card-issuing block with no block entity. Each server-side use asks BankManager to
 * create an account for the player and hands over a matching bank card item. If the new account
 * has no PIN yet, the client gets a packet that opens the PIN setup screen; otherwise the player
 * gets a chat message with the formatted card number.
 */
package cn.lanvovik.bank_mod_1784034252.block;

import cn.lanvovik.bank_mod_1784034252.bank.BankAccount;
import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.item.BankCardItem;
import cn.lanvovik.bank_mod_1784034252.network.packet.CardMachineOpenS2CPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public class CardMachineBlock extends class_2248 {

    /**
     * Full cube outline, 16 pixels on each axis.
     */
    private static final class_265 SHAPE = class_2248.method_9541(0, 0, 0, 16, 16, 16);

    public CardMachineBlock() {
        super(class_4970.class_2251.method_9637()
                .method_9629(1.0f, 3.0f)
                .method_22488()
                .method_9626(class_2498.field_11533)
        );
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
        return SHAPE;
    }

    // 不需要BlockEntity，直接即时发放卡片

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                              class_1268 hand, class_3965 hit) {
        if (world.field_9236) return class_1269.field_5812;

        BankAccount account = BankManager.createAccount(player);

        // A null account means creation was refused; the message names the ten-card limit, and the
        // player gets no item.
        if (account == null) {
            player.method_7353(class_2561.method_43470("§6[BankMOD] §c已达最大持卡数(10张)或创建失败"), false);
            return class_1269.field_21466;
        }

        class_1799 card = BankCardItem.createCard(account.getCardNumber());
        // If the inventory cannot take the card, it is dropped at the player instead, so a full
        // inventory does not leave the new account without its card.
        if (!player.method_31548().method_7394(card)) {
            player.method_7328(card, false);
        }

        if (account.hasPin()) {
            player.method_7353(class_2561.method_43470("§6[BankMOD] §a已发放新卡: " +
                    BankCardItem.formatCardNumber(account.getCardNumber())), false);
        } else {
            // 自动打开设定PIN码界面（仅第一次）
            ServerPlayNetworking.send((class_3222) player,
                    new CardMachineOpenS2CPacket(account.getCardNumber()));
        }

        return class_1269.field_21466;
    }
}
