/*
 * Emits shaped crafting recipes for the phone and the four machine blocks into the exporter that
 * Fabric's recipe data generation supplies. Each recipe is one builder chain: a result with a
 * category, three three-character pattern rows, a key that maps each letter to an item constant,
 * an unlocking criterion named has_iron, and a final call that passes the finished recipe to the
 * exporter. Keys belong to their own builder, so the same letter can mean different items in
 * different recipes.
 */
package cn.lanvovik.bank_mod_1784034252.datagen;

import cn.lanvovik.bank_mod_1784034252.block.ModBlocks;
import cn.lanvovik.bank_mod_1784034252.item.ModItems;

import java.util.function.Consumer;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricRecipeProvider;
import net.minecraft.class_1802;
import net.minecraft.class_2444;
import net.minecraft.class_2447;
import net.minecraft.class_7800;

public class ModRecipeProvider extends FabricRecipeProvider {

    public ModRecipeProvider(FabricDataOutput output) {
        super(output);
    }

    @Override
    public void method_10419(Consumer<class_2444> exporter) {
        // 手机
        class_2447.method_10437(class_7800.field_40642,ModItems.MOBILE_PHONE)
                .method_10439("IRI").method_10439("IGI").method_10439("IRI")
                .method_10434('I',class_1802.field_8620)
                .method_10434('R',class_1802.field_8725)
                .method_10434('G',class_1802.field_8141)
                .method_10429("has_iron",method_10426(class_1802.field_8620))
                .method_10431(exporter);

        // ATM 机
        class_2447.method_10437(class_7800.field_40642,ModBlocks.ATM_MACHINE)
                .method_10439("IOI").method_10439("ICI").method_10439("IBI")
                .method_10434('I',class_1802.field_8773)
                .method_10434('O',class_1802.field_8537)
                .method_10434('C',class_1802.field_8857)
                .method_10434('B',class_1802.field_8076)
                .method_10429("has_iron",method_10426(class_1802.field_8773))
                .method_10431(exporter);

        // POS 机
        class_2447.method_10437(class_7800.field_40642,ModBlocks.POS_MACHINE)
                .method_10439("IRI").method_10439("ICI").method_10439(" I ")
                .method_10434('I',class_1802.field_8620)
                .method_10434('R',class_1802.field_8725)
                .method_10434('C',class_1802.field_8857)
                .method_10429("has_iron",method_10426(class_1802.field_8620))
                .method_10431(exporter);

        // 发卡机
        class_2447.method_10437(class_7800.field_40642, ModBlocks.CARD_MACHINE)
                .method_10439("IGI")
                .method_10439("ICI")
                .method_10439("IBI")
                .method_10434('I', class_1802.field_8620)
                .method_10434('G', class_1802.field_8695)
                .method_10434('C', class_1802.field_8465)
                .method_10434('B', class_1802.field_8076)
                .method_10429("has_iron", method_10426(class_1802.field_8620))
                .method_10431(exporter);

        // 付款码牌
        class_2447.method_10437(class_7800.field_40642,ModBlocks.PAYMENT_CODE_BLOCK)
                .method_10439("III").method_10439("IQI").method_10439("IPI")
                .method_10434('I',class_1802.field_8620)
                .method_10434('Q',class_1802.field_8155)
                .method_10434('P',class_1802.field_8407)
                .method_10429("has_iron",method_10426(class_1802.field_8620))
                .method_10431(exporter);

    }
}
