/*
 * Stores the card number bound to a payment code block and saves it in the tag under the key
 * boundCard, which differs from the field name.
 */
package cn.lanvovik.bank_mod_1784034252.blockentity;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class PaymentCodeBlockEntity extends class_2586 {
    private String boundCardNumber;

    public PaymentCodeBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.PAYMENT_CODE_BE, pos, state);
    }

    public String getBoundCardNumber() {
        return boundCardNumber;
    }

    /**
     * Passing null clears the binding in memory, and method_11007 then writes no boundCard key.
     */
    public void setBoundCardNumber(String card) {
        this.boundCardNumber = card;
        this.method_5431();
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        if (boundCardNumber != null) tag.method_10582("boundCard", boundCardNumber);
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        // Without the key, boundCardNumber keeps its prior value, which is null for a fresh
        // instance.
        if (tag.method_10545("boundCard")) boundCardNumber = tag.method_10558("boundCard");
    }
}
