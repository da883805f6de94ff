/*
 * Holds the mod's item instances and registers them. The card and phone items are created when
 * this class first loads, and init adds them to the item registry under fixed ids. createBlockItem
 * builds an item for a block with default settings and registers it immediately under the given
 * id.
 */
package cn.lanvovik.bank_mod_1784034252.item;

import cn.lanvovik.bank_mod_1784034252.ExampleMod;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class ModItems {

    public static final DebitCardItem DEBIT_CARD = new DebitCardItem();
    public static final CreditCardItem CREDIT_CARD = new CreditCardItem();
    public static final MobilePhoneItem MOBILE_PHONE = new MobilePhoneItem();

    // 保留旧ID
    public static final BankCardItem BANK_CARD = new BankCardItem();

    /**
     * Until this runs, the four item fields exist but are not in the registry under the ids below.
     */
    public static void init() {
        class_2378.method_10230(class_7923.field_41178, ExampleMod.id("debit_card"), DEBIT_CARD);
        class_2378.method_10230(class_7923.field_41178, ExampleMod.id("credit_card"), CREDIT_CARD);
        class_2378.method_10230(class_7923.field_41178, ExampleMod.id("bank_card"), BANK_CARD);
        class_2378.method_10230(class_7923.field_41178, ExampleMod.id("mobile_phone"), MOBILE_PHONE);
    }

    /**
     * The returned item is already registered, so callers keep this reference rather than register
     * it again; the id is placed in the mod namespace through ExampleMod.id.
     */
    public static class_1747 createBlockItem(class_2248 block, String id) {
        class_1747 item = new class_1747(block, new class_1792.class_1793());
        class_2378.method_10230(class_7923.field_41178, ExampleMod.id(id), item);
        return item;
    }
}
