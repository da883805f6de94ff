/*
 * Defines the card item kept under the older id, along with static helpers that the other card
 * classes and the teller share. createCard and createCreditCard store a number in a stack's tag
 * under cardNumber, getCardNumber reads it back, and formatCardNumber groups it for display.
 * Right-click on the server looks up the account in BankManager and prints its type, number,
 * balance, credit details, lock status and PIN status to the player's chat. The tooltip shows the
 * formatted number or a no-number line.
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
import net.minecraft.class_2487;
import net.minecraft.class_2561;

public class BankCardItem extends class_1792 {

    /**
     * The debit card, the credit card and this class are built with identical settings.
     */
    public BankCardItem() {
        super(new class_1792.class_1793()
                .method_7889(1)
                .method_7894(class_1814.field_8907));
    }

    /**
     * 创建一张借记卡ItemStack
     */
    public static class_1799 createCard(String cardNumber) {
        // The two factories differ only in which item they make, debit or credit, never this
        // class; the number is written under cardNumber so that getCardNumber can read it back.
        class_1799 stack = new class_1799(ModItems.DEBIT_CARD);
        class_2487 tag = stack.method_7948();
        tag.method_10582("cardNumber", cardNumber);
        return stack;
    }

    public static class_1799 createCreditCard(String cardNumber) {
        class_1799 stack = new class_1799(ModItems.CREDIT_CARD);
        class_2487 tag = stack.method_7948();
        tag.method_10582("cardNumber", cardNumber);
        return stack;
    }

    /**
     * 从 ItemStack 获取卡号
     */
    public static String getCardNumber(class_1799 stack) {
        // A stack with no tag, or with a tag that lacks cardNumber, yields null, and every caller
        // shown treats that as having no card.
        class_2487 tag = stack.method_7969();
        if (tag != null && tag.method_10545("cardNumber")) {
            return tag.method_10558("cardNumber");
        }
        return null;
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        String cardNumber = getCardNumber(stack);
        // Runs only on the server and only for a stack that carries a number; a number with no
        // matching account prints nothing.
        if (!level.field_9236 && cardNumber != null) {
            BankAccount account = BankManager.getAccount(cardNumber);
            if (account != null) {
                // The type is compared with the literal string credit, so any other value,
                // including null, is shown as debit.
                if ("credit".equals(account.getCardType())) {
                    player.method_7353(Lang.info("card_info_credit"), false);
                } else {
                    player.method_7353(Lang.info("card_info_debit"), false);
                }
                player.method_7353(Lang.info("card_number", formatCardNumber(cardNumber)), false);
                player.method_7353(Lang.info("balance", account.getBalance()), false);
                if ("credit".equals(account.getCardType())) {
                    player.method_7353(Lang.info("credit_limit", account.getCreditLimit()), false);
                    // The overdraft line appears only when the value is positive, e.g. 0 hides it
                    // while 300 prints it.
                    long od = account.getOverdraftBalance();
                    if (od > 0) {
                        player.method_7353(Lang.info("overdraft", od), false);
                    }
                }
                player.method_7353(Lang.info("status", account.isLocked() ? Lang.t("info.status_locked") : Lang.t("info.status_normal")), false);
                if (account.hasPin()) {
                    player.method_7353(Lang.info("pin_set"), false);
                } else {
                    player.method_7353(Lang.info("pin_unset"), false);
                }
            }
        }
        // The held stack is returned unchanged in every branch, on client or server.
        return class_1271.method_22427(stack);
    }

    /**
     * 格式化卡号：每4位加一个空格
     */
    public static String formatCardNumber(String cardNumber) {
        // A null number gives a fixed placeholder instead of throwing.
        if (cardNumber == null) return "未知";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cardNumber.length(); i++) {
            // A space goes before every fourth character after the first, e.g. 1234567812345678
            // becomes 1234 5678 1234 5678 and 12345 becomes 1234 5.
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(cardNumber.charAt(i));
        }
        return sb.toString();
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        String cardNumber = getCardNumber(stack);
        if (cardNumber != null) {
            tooltip.add(Lang.tooltip("card_number", formatCardNumber(cardNumber)));
        } else {
            tooltip.add(Lang.tooltip("no_card_number"));
        }
        // The right-click hint is added in both branches.
        tooltip.add(Lang.tooltip("right_click_info"));
    }
}
