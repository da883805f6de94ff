/*
 * Item for credit cards. Right-click on the server shows the linked account's details in chat, and
 * the tooltip shows the formatted number. It reads the number through BankCardItem.getCardNumber
 * and looks up the account in BankManager. It then applies interest before it reports overdraft,
 * status, PIN state, billing cycle and the days left until the next billing date.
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

public class CreditCardItem extends class_1792 {

    public CreditCardItem() {
        super(new class_1792.class_1793()
                .method_7889(1)
                .method_7894(class_1814.field_8907));
    }

    @Override
    public class_1271<class_1799> method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        class_1799 stack = player.method_5998(hand);
        String cardNumber = BankCardItem.getCardNumber(stack);

        if (!level.field_9236 && cardNumber != null) {
            BankAccount account = BankManager.getAccount(cardNumber);
            if (account != null) {
                // 在查询时顺便应用利息
                account.applyInterest();
                long overdraft = account.getOverdraftBalance();
                player.method_7353(Lang.info("card_info_credit"), false);
                player.method_7353(Lang.info("card_number", BankCardItem.formatCardNumber(cardNumber)), false);
                player.method_7353(Lang.info("balance", account.getBalance()), false);
                player.method_7353(Lang.info("credit_limit", account.getCreditLimit()), false);
                if (overdraft > 0) {
                    player.method_7353(Lang.info("overdraft", overdraft), false);
                }
                // Frozen is checked before locked, so an account that is both shows the frozen
                // text. These labels are fixed Chinese strings rather than the Lang keys the debit
                // card uses.
                String statusStr = account.isFrozen() ? "冻结(逾期)" : (account.isLocked() ? "已锁定" : "正常");
                player.method_7353(Lang.info("status", statusStr), false);
                if (account.hasPin()) {
                    player.method_7353(Lang.info("pin_set"), false);
                } else {
                    player.method_7353(Lang.info("pin_unset"), false);
                }
                // Only daily and yearly are matched, so any other value, including null, is shown
                // as monthly.
                String cycleDisplay = "daily".equals(account.getBillingCycle()) ? "每日" : "yearly".equals(account.getBillingCycle()) ? "每年" : "每月";
                player.method_7353(Lang.info("billing_cycle", cycleDisplay), false);
                // 显示距下次账单日天数
                int days = BankManager.getDaysUntilBilling(cardNumber);
                player.method_7353(Lang.info("days_until_billing", days), false);
            }
        }
        return class_1271.method_22427(stack);
    }

    @Override
    public void method_7851(class_1799 stack, class_1937 level, List<class_2561> tooltip, class_1836 flag) {
        String cardNumber = BankCardItem.getCardNumber(stack);
        if (cardNumber != null) {
            // Uses the credit_card tooltip key; the fallback and hint lines are the same ones the
            // debit card uses.
            tooltip.add(Lang.tooltip("credit_card", BankCardItem.formatCardNumber(cardNumber)));
        } else {
            tooltip.add(Lang.tooltip("no_card_number"));
        }
        tooltip.add(Lang.tooltip("right_click_info"));
    }
}
