/*
 * Generates block loot tables during data generation by giving each of the four machine blocks a
 * self-drop table. A block added later gets no table from this provider unless it also gets a line
 * here.
 */
package cn.lanvovik.bank_mod_1784034252.datagen;

import cn.lanvovik.bank_mod_1784034252.block.ModBlocks;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricBlockLootTableProvider;

public class ModLootTableProvider extends FabricBlockLootTableProvider {

    public ModLootTableProvider(FabricDataOutput dataOutput) {
        super(dataOutput);
    }

    @Override
    public void method_10379() {
        // 方块被破坏时掉落自身
        this.method_46025(ModBlocks.ATM_MACHINE);
        this.method_46025(ModBlocks.POS_MACHINE);
        this.method_46025(ModBlocks.CARD_MACHINE);
        this.method_46025(ModBlocks.PAYMENT_CODE_BLOCK);
    }

}
