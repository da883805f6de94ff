/*
 * Builds the three block entity types, each pairing a constructor reference with the single block
 * it belongs to. init then registers them in class_7923.field_41181 under mod ids. The types are
 * created when the class loads, but they are registered only when init runs.
 */
package cn.lanvovik.bank_mod_1784034252.blockentity;

import cn.lanvovik.bank_mod_1784034252.ExampleMod;
import cn.lanvovik.bank_mod_1784034252.block.ModBlocks;

import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_7923;

public class ModBlockEntities {
    public static final class_2591<AtmBlockEntity> ATM_BE =
            class_2591.class_2592.method_20528(AtmBlockEntity::new, ModBlocks.ATM_MACHINE).method_11034(null);
    public static final class_2591<PosBlockEntity> POS_BE =
            class_2591.class_2592.method_20528(PosBlockEntity::new, ModBlocks.POS_MACHINE).method_11034(null);
    public static final class_2591<PaymentCodeBlockEntity> PAYMENT_CODE_BE =
            class_2591.class_2592.method_20528(PaymentCodeBlockEntity::new, ModBlocks.PAYMENT_CODE_BLOCK).method_11034(null);

    /**
     * Each id string is the key its type is registered under, so changing one registers that type
     * under a different name.
     */
    public static void init() {
        class_2378.method_10230(class_7923.field_41181, ExampleMod.id("atm_be"), ATM_BE);
        class_2378.method_10230(class_7923.field_41181, ExampleMod.id("pos_be"), POS_BE);
        class_2378.method_10230(class_7923.field_41181, ExampleMod.id("payment_code_be"), PAYMENT_CODE_BE);
    }
}
