/*
 * Generates the zh_cn language file during Fabric data generation, mapping the card items, the
 * phone, the four machine blocks, the creative tab, the teller and three container titles to
 * Chinese display text. Keys come either from the registered item and block instances or from
 * literal strings, so a changed registry id or screen title key needs a matching edit here.
 */
package cn.lanvovik.bank_mod_1784034252.datagen;

import cn.lanvovik.bank_mod_1784034252.ExampleMod;
import cn.lanvovik.bank_mod_1784034252.block.ModBlocks;
import cn.lanvovik.bank_mod_1784034252.item.ModItems;

import net.fabricmc.fabric.api.datagen.v1.FabricDataOutput;
import net.fabricmc.fabric.api.datagen.v1.provider.FabricLanguageProvider;

public class ModLanguageProvider extends FabricLanguageProvider {

    public ModLanguageProvider(FabricDataOutput dataOutput) {
        super(dataOutput, "zh_cn");
    }

    @Override
    public void generateTranslations(TranslationBuilder builder) {
        // 物品名称 (直接使用物品实例)
        builder.add(ModItems.DEBIT_CARD, "借记卡");
        builder.add(ModItems.CREDIT_CARD, "信用卡");
        builder.add(ModItems.BANK_CARD, "银行卡(旧)");
        builder.add(ModItems.MOBILE_PHONE, "手机");

        // 方块名称 (直接使用方块实例)
        builder.add(ModBlocks.ATM_MACHINE, "ATM机");
        builder.add(ModBlocks.POS_MACHINE, "POS机");
        builder.add(ModBlocks.CARD_MACHINE, "发卡机");
        builder.add(ModBlocks.PAYMENT_CODE_BLOCK, "付款码牌");

        // 创造模式标签页
        builder.add(ExampleMod.id("bank_tab"), "BankMOD 银行系统");

        // The teller text is added twice: here under a key built from the namespaced identifier,
        // and below under the literal entity key, which is a different string, so each becomes its
        // own entry.
        builder.add(ExampleMod.id("teller"),"银行柜员");


        // 实体与容器标题 (使用普通字符串键)
        builder.add("entity.bank_mod_1784034252.teller", "银行柜员");
        // These literal keys must match the strings the screens and the entity look up, and
        // nothing here checks that they do.
        builder.add("container.bank_mod_1784034252.atm", "BankMOD ATM机");
        builder.add("container.bank_mod_1784034252.pos", "BankMOD POS机");
        builder.add("container.bank_mod_1784034252.phone", "BankMOD 手机");

    }
}
