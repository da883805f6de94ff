/*
 * Phone item. On right-click the server asks BankManager whether the player has set a wallet PIN
 * and whether small payments skip the PIN, then sends both flags to that player in a
 * PhoneOpenS2CPacket. It needs no card or tag on the stack, and the client side sends nothing.
 */
package cn.lanvovik.bank_mod_1784034252.item;

import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneOpenS2CPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public class MobilePhoneItem extends class_1792 {

    public MobilePhoneItem() {
        super(new class_1792.class_1793()
                .method_7889(1)
                .method_7894(class_1814.field_8906));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        // The server-player check is needed because the send call takes a class_3222, so any other
        // player type gets no packet.
        if (!level.field_9236 && player instanceof class_3222 serverPlayer) {
            // 通知客户端打开手机界面，同时告诉客户端是否已设钱包密码、小额是否免密
            boolean hasWalletPin = BankManager.hasWalletPin(serverPlayer);
            boolean smallFree = BankManager.isSmallAmountFree(serverPlayer);
            ServerPlayNetworking.send(serverPlayer, new PhoneOpenS2CPacket(hasWalletPin, smallFree));
        }
        // The stack is returned unchanged in both cases.
        return class_1271.method_22427(stack);
    }
}
