/*
 * Item for debit cards. Right-click on the server prints the linked account's number, balance,
 * lock status and PIN status to the player's chat, and the tooltip shows the formatted number. It
 * shares getCardNumber and formatCardNumber with BankCardItem and only reads the account from
 * BankManager, whereas the credit card applies interest on each query.
 */
package cn.lanvovik.bank_mod_1784034252.item;

import cn.lanvovik.bank_mod_1784034252.bank.BankAccount;
import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.bank.Lang;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1271;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1836;
import net.minecraft.class_1937;
import net.minecraft.class_2561;

public class DebitCardItem extends class_1792 {

    public DebitCardItem() {
        super(new class_1792.class_1793()
                .method_7889(1)
                .method_7894(class_1814.field_8907));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        String cardNumber = BankCardItem.getCardNumber(stack);

        // Nothing is printed on the client, for a stack without a number, or when BankManager has
        // no account for that number.
        if (!level.field_9236 && cardNumber != null) {
            BankAccount account = BankManager.getAccount(cardNumber);
            if (account != null) {
                player.method_7353(Lang.info("card_info_debit"), false);
                player.method_7353(Lang.info("card_number", BankCardItem.formatCardNumber(cardNumber)), false);
                player.method_7353(Lang.info("balance", account.getBalance()), false);
                // The status label comes from Lang keys, so it follows the translations rather
                // than fixed text.
                player.method_7353(Lang.info("status", account.isLocked() ? Lang.t("info.status_locked") : Lang.t("info.status_normal")), false);
                if (account.hasPin()) {
                    player.method_7353(Lang.info("pin_set"), false);
                } else {
                    player.method_7353(Lang.info("pin_unset"), false);
                }
            }
        }
        // The held stack is returned in every branch.
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        String cardNumber = BankCardItem.getCardNumber(stack);
        if (cardNumber != null) {
            // Uses the debit_card tooltip key; a stack without a number shows the no_card_number
            // line instead.
            tooltip.add(Lang.tooltip("debit_card", BankCardItem.formatCardNumber(cardNumber)));
        } else {
            tooltip.add(Lang.tooltip("no_card_number"));
        }
        tooltip.add(Lang.tooltip("right_click_info"));
    }
}
