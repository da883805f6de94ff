/*
 * Generates block-state and model files for the mod's blocks and items during data generation.
 * generateBlockStateModels makes one identical call for each of the four machine blocks.
 * generateItemModels gives the four card and phone items the same template, so they differ only in
 * their own identifiers.
 */
package cn.lanvovik.bank_mod_1784034252.datagen;

import cn.lanvovik.bank_mod_1784034252.block.ModBlocks;
import cn.lanvovik.bank_mod_1784034252.item.ModItems;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricModelProvider;
import net.minecraft.class_4910;
import net.minecraft.class_4915;
import net.minecraft.class_4943;

public class ModModelProvider extends FabricModelProvider {

    public ModModelProvider(FabricDataOutput output) {
        super(output);
    }

    @Override
    public void generateBlockStateModels(class_4910 gen) {
        // 所有方块使用简单立方体模型
        gen.method_25641(ModBlocks.ATM_MACHINE);
        gen.method_25641(ModBlocks.POS_MACHINE);
        gen.method_25641(ModBlocks.CARD_MACHINE);
        gen.method_25641(ModBlocks.PAYMENT_CODE_BLOCK);
    }

    @Override
    public void generateItemModels(class_4915 gen) {
        // 普通卡类物品使用简单的平面图标
        // 这会生成类似 "item/generated" 的模型
        gen.method_25733(ModItems.DEBIT_CARD,  class_4943.field_22938);
        gen.method_25733(ModItems.CREDIT_CARD, class_4943.field_22938);
        gen.method_25733(ModItems.BANK_CARD,   class_4943.field_22938);
        gen.method_25733(ModItems.MOBILE_PHONE, class_4943.field_22938);
    }
}
