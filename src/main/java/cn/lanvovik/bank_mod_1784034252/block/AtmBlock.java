/*
 * Implements a directional ATM block whose block entity keeps an owner, the inserted card and the
 * player using it. On the server, a sneaking use binds the ATM to the player. A normal use reads a
 * bank card from either hand, checks it through BankManager, stores it in the block entity and
 * sends an AtmOpenScreenS2CPacket that opens either the PIN entry screen or the PIN setup screen.
 * A card the same player already inserted can be reopened without holding it, and the card is
 * ejected when the block is replaced by another block.
 */
package cn.lanvovik.bank_mod_1784034252.block;

import cn.lanvovik.bank_mod_1784034252.bank.BankAccount;
import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.blockentity.AtmBlockEntity;
import cn.lanvovik.bank_mod_1784034252.item.BankCardItem;
import cn.lanvovik.bank_mod_1784034252.network.packet.AtmOpenScreenS2CPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2237;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2383;
import net.minecraft.class_2464;
import net.minecraft.class_2498;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2753;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

public class AtmBlock extends class_2237 {

    /**
     * Horizontal facing property, and the only property this block registers, so its states differ
     * only by direction.
     */
    public static final class_2753 FACING = class_2383.field_11177;
    /**
     * Outline box in sixteenths of a block: inset one pixel on each horizontal side and full
     * height, so it is 14 by 16 by 14 pixels.
     */
    private static final class_265 SHAPE = class_2248.method_9541(1, 0, 1, 15, 16, 15);

    public AtmBlock() {
        // Hardness 1.5 and blast resistance 6.0; the block drops only with the proper tool and
        // gives off light level 7 in every state.
        super(class_4970.class_2251.method_9637()
                .method_9629(1.5f, 6.0f)
                .method_29292()
                .method_9631(state -> 7)
                .method_9626(class_2498.field_11533)
        );
        // North is the default facing; placement replaces it based on where the player is looking.
        method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
    }

    @Override
    public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
        return SHAPE;
    }

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new AtmBlockEntity(pos, state);
    }

    @Override
    public class_2464 method_9604(class_2680 state) {
        // Drawn from its model instead of the invisible default used for blocks with a block
        // entity.
        return class_2464.field_11458;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(FACING);
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Faces the opposite of the player's horizontal look direction, so the front points at the
        // placer: a player looking north places an ATM facing south.
        return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
    }

    @Override
    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                              class_1268 hand, class_3965 hit) {
        // All checks and state changes run on the server; the client only reports success.
        if (world.field_9236) return class_1269.field_5812;

        class_2586 be = world.method_8321(pos);
        if (!(be instanceof AtmBlockEntity atmBe)) return class_1269.field_21466;

        // Sneak-use binds ownership instead of inserting a card; the current owner can sneak-use
        // again and simply binds to themselves once more.
        if (player.method_5715()) {
            // 绑定ATM到当前玩家；已被他人绑定的ATM不能改绑
            if (atmBe.getOwner() != null && !atmBe.getOwner().equals(player.method_5667())) {
                player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
                                Lang.error("atm_owned_by_other")),
                        false);
                return class_1269.field_21466;
            }
            atmBe.setOwner(player.method_5667());
            player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
                            Lang.success("atm_bound")),
                    false);
            return class_1269.field_21466;
        }

        String cardNumber = null;
        // Hands are scanned in enum order, main hand before off hand, and the first hand holding a
        // readable card wins.
        for (class_1268 h : class_1268.values()) {
            cardNumber = BankCardItem.getCardNumber(player.method_5998(h));
            if (cardNumber != null) break;
        }

        if (cardNumber == null) {
            // With no card in hand, only the player who inserted the current card may reopen its
            // PIN screen; anyone else is told to insert a card.
            if (atmBe.hasCardInserted() && atmBe.getCurrentPlayer().equals(player.method_5667())) {
                BankAccount account = BankManager.getAccount(atmBe.getCurrentCard());
                boolean hasPin = account != null && account.hasPin();
                ServerPlayNetworking.send((class_3222) player,
                        new AtmOpenScreenS2CPacket(
                                hasPin ? AtmOpenScreenS2CPacket.ScreenType.ENTER_PIN : AtmOpenScreenS2CPacket.ScreenType.SET_PIN,
                                atmBe.getCurrentCard(),
                                0L, 0L, hasPin,
                                hasPin ? Lang.gui("atm.enter_pin_first") : Lang.gui("atm.pin_required"),
                                pos
                        ));
                return class_1269.field_21466;
            }
            player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
                            Lang.error("insert_card")),
                    false);
            return class_1269.field_21466;
        }

        BankAccount account = BankManager.getAccount(cardNumber);
        if (account == null) {
            player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
                            Lang.error("invalid_card")),
                    false);
            return class_1269.field_21466;
        }

        if (!BankManager.isCardOwner(player, cardNumber)) {
            player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
                            Lang.error("card_not_yours")),
                    false);
            return class_1269.field_21466;
        }

        // Reached once the card is valid and owned. If another player's card is inserted, the use
        // is refused. If the same player brings the same card again, the screen reopens and the
        // block entity is left as it is. A different card from the same player falls through and
        // replaces the inserted one.
        if (atmBe.hasCardInserted() && (atmBe.getCurrentCard().equals(cardNumber)
                || !atmBe.getCurrentPlayer().equals(player.method_5667()))) {
            if (!atmBe.getCurrentPlayer().equals(player.method_5667())) {
                player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
                                Lang.error("another_player_using")),
                        false);
                return class_1269.field_21466;
            }
            boolean hasPin = account.hasPin();
            ServerPlayNetworking.send((class_3222) player,
                    new AtmOpenScreenS2CPacket(
                            hasPin ? AtmOpenScreenS2CPacket.ScreenType.ENTER_PIN : AtmOpenScreenS2CPacket.ScreenType.SET_PIN,
                            cardNumber,
                            0L, 0L, hasPin,
                            hasPin ? Lang.gui("atm.enter_pin_first") : Lang.gui("atm.pin_required"),
                            pos
                    ));
            return class_1269.field_21466;
        }

        // Ejecting first clears any earlier card before the new card and its user are stored.
        atmBe.ejectCard();
        atmBe.insertCard(cardNumber);
        atmBe.setCurrentPlayer(player.method_5667());

        boolean hasPin = account.hasPin();
        // Unlike the reopen paths, a freshly inserted card with no PIN gets the first-time setup
        // prompt.
        ServerPlayNetworking.send((class_3222) player,
                new AtmOpenScreenS2CPacket(
                        hasPin ? AtmOpenScreenS2CPacket.ScreenType.ENTER_PIN : AtmOpenScreenS2CPacket.ScreenType.SET_PIN,
                        cardNumber,
                        0L, 0L, hasPin,
                        hasPin ? Lang.gui("atm.enter_pin_first") : Lang.gui("atm.enter_pin_first_time"),
                        pos
                ));
        return class_1269.field_21466;
    }

    @Override
    public void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only a change to a different block ejects the card; a new state of the same block, such
        // as another facing, keeps it. The block entity is read before the superclass call, which
        // removes it.
        if (!state.method_27852(newState.method_26204())) {
            class_2586 be = world.method_8321(pos);
            if (be instanceof AtmBlockEntity atmBe) {
                atmBe.ejectCard();
            }
        }
        super.method_9536(state, world, pos, newState, moved);
    }
}
