/*
 * Entry point for data generation. It creates one pack and adds the language, model, loot table
 * and recipe providers to it, so a single data run writes all four kinds of generated output into
 * that same pack.
 */
package cn.lanvovik.bank_mod_1784034252;

import cn.lanvovik.bank_mod_1784034252.datagen.ModLanguageProvider;
import cn.lanvovik.bank_mod_1784034252.datagen.ModLootTableProvider;
import cn.lanvovik.bank_mod_1784034252.datagen.ModModelProvider;
import cn.lanvovik.bank_mod_1784034252.datagen.ModRecipeProvider;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class ExampleModDataGenerator implements DataGeneratorEntrypoint {

    @Override
    public void onInitializeDataGenerator(FabricDataGenerator generator) {
        FabricDataGenerator.Pack pack = generator.createPack();

        pack.addProvider(ModLanguageProvider::new);
        pack.addProvider(ModModelProvider::new);
        pack.addProvider(ModLootTableProvider::new);
        pack.addProvider(ModRecipeProvider::new);
    }
}
