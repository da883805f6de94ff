/*
 * Creates one instance of each bank block when the class loads. In init, it registers each one in
 * the block registry and gives each a block item under the same id.
 */
package cn.lanvovik.bank_mod_1784034252.block;

import cn.lanvovik.bank_mod_1784034252.ExampleMod;
import cn.lanvovik.bank_mod_1784034252.item.ModItems;

import net.minecraft.class_2378;
import net.minecraft.class_7923;

public class ModBlocks {

    public static final AtmBlock ATM_MACHINE = new AtmBlock();
    public static final PosBlock POS_MACHINE = new PosBlock();
    public static final CardMachineBlock CARD_MACHINE = new CardMachineBlock();
    public static final PaymentCodeBlock PAYMENT_CODE_BLOCK = new PaymentCodeBlock();

    public static void init() {
        class_2378.method_10230(class_7923.field_41175, ExampleMod.id("atm_machine"), ATM_MACHINE);
        class_2378.method_10230(class_7923.field_41175, ExampleMod.id("pos_machine"), POS_MACHINE);
        class_2378.method_10230(class_7923.field_41175, ExampleMod.id("card_machine"), CARD_MACHINE);
        class_2378.method_10230(class_7923.field_41175, ExampleMod.id("payment_code_block"), PAYMENT_CODE_BLOCK);

        // Block items are made after all four block registrations and reuse each id string, so
        // every item shares its block's name.
        ModItems.createBlockItem(ATM_MACHINE, "atm_machine");
        ModItems.createBlockItem(POS_MACHINE, "pos_machine");
        ModItems.createBlockItem(CARD_MACHINE, "card_machine");
        ModItems.createBlockItem(PAYMENT_CODE_BLOCK, "payment_code_block");
    }
}
