/*
 * Implements the payment code block. It holds a PaymentCodeBlockEntity that stores a merchant card
 * number, and using the block only reads that number. A customer holding a mobile phone in either
 * hand gets a PaymentCodeOpenS2CPacket with the merchant card, the account owner's name and the
 * block position, and the payment itself happens on the screen that packet opens.
 */
package cn.lanvovik.bank_mod_1784034252.block;

import cn.lanvovik.bank_mod_1784034252.bank.BankAccount;
import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.blockentity.PaymentCodeBlockEntity;
import cn.lanvovik.bank_mod_1784034252.item.ModItems;
import cn.lanvovik.bank_mod_1784034252.network.packet.PaymentCodeOpenS2CPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2464;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * 收款码方块 - 商家放置绑定收款卡号，顾客手持手机右键打开付款界面
 */
public class PaymentCodeBlock extends class_2237 {

    /**
     * Outline inset two pixels on each horizontal side and full height: 12 by 16 by 12 pixels.
     */
    private static final class_265 SHAPE = class_2248.method_9541(2, 0, 2, 14, 16, 14);

    public PaymentCodeBlock() {
        // Hardness 0.8 and blast resistance 2.0; marked non-opaque, so faces of neighbouring
        // blocks are not culled behind it.
        super(class_4970.class_2251.method_9637()
                .method_9629(0.8f, 2.0f)
                .method_22488()
                .method_9626(class_2498.field_11544)
        );
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
        return SHAPE;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new PaymentCodeBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // Drawn from its model instead of the invisible default used for blocks with a block
        // entity.
        return class_2464.field_11458;
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                              class_1268 hand, class_3965 hit) {
        // Server only; the client returns success without any checks.
        if (world.field_9236) return class_1269.field_5812;

        class_2586 be = world.method_8321(pos);
        if (!(be instanceof PaymentCodeBlockEntity pcBe))
            return class_1269.field_21466;

        String boundCard = pcBe.getBoundCardNumber();
        // A null card number and an empty one both count as unbound.
        if (boundCard == null || boundCard.isEmpty()) {
            player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
                            Lang.error("payment_code_unbound")),
                    false);
            return class_1269.field_21466;
        }

        class_1799 mainStack = player.method_5998(class_1268.field_5808);
        class_1799 offStack = player.method_5998(class_1268.field_5810);
        // The phone may be in either hand; a bank card alone is not accepted here.
        boolean holdingPhone = mainStack.method_31574(ModItems.MOBILE_PHONE) || offStack.method_31574(ModItems.MOBILE_PHONE);

        if (!holdingPhone) {
            player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
                            Lang.error("need_phone")),
                    false);
            return class_1269.field_21466;
        }

        BankAccount merchantAcc = BankManager.getAccount(boundCard);
        // A bound number does not guarantee an account: if BankManager no longer finds it, the
        // customer is told the merchant is gone and no screen opens.
        if (merchantAcc == null) {
            player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
                            Lang.error("payment_code_merchant_gone")),
                    false);
            return class_1269.field_21466;
        }

        ServerPlayNetworking.send((class_3222) player,
                new PaymentCodeOpenS2CPacket(boundCard, merchantAcc.getOwnerName(), pos));

        return class_1269.field_21466;
    }
}
