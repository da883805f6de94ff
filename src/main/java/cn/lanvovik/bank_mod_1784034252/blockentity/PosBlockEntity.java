/*
 * Keeps a POS block's merchant card number and a price held as a long. Both setters call
 * method_5431, and the two values are saved in the tag under merchantCard and price.
 */
package cn.lanvovik.bank_mod_1784034252.blockentity;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class PosBlockEntity extends class_2586 {
    private String merchantCard;
    /**
     * A value of zero or less counts as no price: hasPrice tests price > 0, and method_11007 skips
     * writing it.
     */
    private long price;

    public PosBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlockEntities.POS_BE, pos, state);
    }

    public String getMerchantCard() {
        return merchantCard;
    }

    public void setMerchantCard(String card) {
        this.merchantCard = card;
        this.method_5431();
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
        this.method_5431();
    }

    public boolean hasPrice() {
        return price > 0;
    }

    @Override
    protected void method_11007(class_2487 tag) {
        super.method_11007(tag);
        if (merchantCard != null) tag.method_10582("merchantCard", merchantCard);
        // A price of 0 or -5 is not stored, so a fresh instance loaded from that tag reads the
        // price back as 0.
        if (price > 0) tag.method_10544("price", price);
    }

    @Override
    public void method_11014(class_2487 tag) {
        super.method_11014(tag);
        if (tag.method_10545("merchantCard")) merchantCard = tag.method_10558("merchantCard");
        // The price is read only when the key exists; otherwise a fresh instance stays at the long
        // default of 0.
        if (tag.method_10545("price")) price = tag.method_10537("price");
    }
}
