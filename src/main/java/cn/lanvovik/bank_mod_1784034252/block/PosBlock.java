/*
 * Implements a directional point-of-sale block whose PosBlockEntity stores a merchant card and an
 * optional price. The first use with an owned card binds that card as the merchant. Later uses
 * pick a paying card, which is the player's default account when a phone is held and the held card
 * otherwise. The block then either pays a small preset price at once or sends a
 * PosOpenScreenS2CPacket. A merchant holding their own card opens the same screen in merchant mode
 * instead of paying.
 */
package cn.lanvovik.bank_mod_1784034252.block;

import cn.lanvovik.bank_mod_1784034252.bank.BankAccount;
import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.blockentity.PosBlockEntity;
import cn.lanvovik.bank_mod_1784034252.item.BankCardItem;
import cn.lanvovik.bank_mod_1784034252.item.ModItems;
import cn.lanvovik.bank_mod_1784034252.network.packet.PosOpenScreenS2CPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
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

public class PosBlock extends class_2237 {

	public static final class_2753 FACING = class_2383.field_11177;
	/**
	 * Half-height outline: 12 by 8 by 12 pixels, inset two pixels on each horizontal side.
	 */
	private static final class_265 SHAPE = class_2248.method_9541(2, 0, 2, 14, 8, 14);

	public PosBlock() {
		super(class_4970.class_2251.method_9637()
				.method_9629(0.8f, 2.0f)
				.method_22488()
				.method_9626(class_2498.field_11544)
		);
		method_9590(field_10647.method_11664().method_11657(FACING, class_2350.field_11043));
	}

	@Override
	public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 ctx) {
		return SHAPE;
	}

	@Nullable
	@Override
	public class_2586 method_10123(class_2338 pos, class_2680 state) {
		return new PosBlockEntity(pos, state);
	}

	@Override
	public class_2464 method_9604(class_2680 state) {
		return class_2464.field_11458;
	}

	@Override
	protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
		builder.method_11667(FACING);
	}

	@Nullable
	@Override
	public class_2680 method_9605(class_1750 ctx) {
		// The front faces the placing player, as the opposite of their horizontal look direction.
		return method_9564().method_11657(FACING, ctx.method_8042().method_10153());
	}

	@Override
	public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
	                          class_1268 hand, class_3965 hit) {
		if (world.field_9236) return class_1269.field_5812;

		class_2586 be = world.method_8321(pos);
		if (!(be instanceof PosBlockEntity posBe)) return class_1269.field_21466;

		String merchantCard = posBe.getMerchantCard();
		class_1799 mainStack = player.method_5998(class_1268.field_5808);
		class_1799 offStack = player.method_5998(class_1268.field_5810);
		// Both hands are read once up front; the main hand's card is preferred, and the off hand
		// is used only when the main hand has none.
		boolean holdingPhone = mainStack.method_31574(ModItems.MOBILE_PHONE) || offStack.method_31574(ModItems.MOBILE_PHONE);
		String heldCard = BankCardItem.getCardNumber(mainStack);
		if (heldCard == null) heldCard = BankCardItem.getCardNumber(offStack);

		if (heldCard == null && !holdingPhone) {
			player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
							Lang.error("need_card_or_phone")),
					false);
			return class_1269.field_21466;
		}

		// An unbound terminal can only be bound with a card: a phone alone cannot set the
		// merchant, and the card must exist and belong to the player.
		if (merchantCard == null || merchantCard.isEmpty()) {
			if (heldCard == null) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("need_card_for_merchant")),
						false);
				return class_1269.field_21466;
			}

			BankAccount heldAccount = BankManager.getAccount(heldCard);
			if (heldAccount == null) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("invalid_card")),
						false);
				return class_1269.field_21466;
			}

			if (!BankManager.isCardOwner(player, heldCard)) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("card_not_yours")),
						false);
				return class_1269.field_21466;
			}

			posBe.setMerchantCard(heldCard);
			// Marks the block entity dirty so the new merchant card is saved with the chunk.
			posBe.method_5431();
			player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
							Lang.success("merchant_bound", BankCardItem.formatCardNumber(heldCard))),
					false);
			return class_1269.field_21466;
		}

		BankAccount merchantAcc = BankManager.getAccount(merchantCard);
		if (merchantAcc == null) {
			player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
							Lang.error("merchant_card_invalid")),
					false);
			return class_1269.field_21466;
		}

		String customerCard = null;

		// A held phone takes priority over any held card: payment then comes from the player's
		// default account, even if a card is also in hand.
		if (holdingPhone) {
			BankAccount defaultAcc = BankManager.getDefaultAccount(player);
			if (defaultAcc == null) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("need_default_card")),
						false);
				return class_1269.field_21466;
			}

			if (!BankManager.isCardOwner(player, defaultAcc.getCardNumber())) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("default_card_invalid")),
						false);
				return class_1269.field_21466;
			}
			if (defaultAcc.getCardNumber().equals(merchantCard)) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("self_payment")),
						false);
				return class_1269.field_21466;
			}
			customerCard = defaultAcc.getCardNumber();
		} else {
			if (heldCard == null) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("invalid_card")),
						false);
				return class_1269.field_21466;
			}

			BankAccount heldAccount = BankManager.getAccount(heldCard);
			if (heldAccount == null) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("invalid_card")),
						false);
				return class_1269.field_21466;
			}

			// The owner holding the bound merchant card is not treated as a customer: the screen
			// opens with the merchant card as both payee and payer, and with true for the flag
			// that the customer path sends as false.
			boolean isMerchant = heldCard.equals(merchantCard) && BankManager.isCardOwner(player, merchantCard);
			if (isMerchant) {
				ServerPlayNetworking.send((class_3222) player, new PosOpenScreenS2CPacket(
						merchantCard,
						BankCardItem.formatCardNumber(merchantCard),
						merchantAcc.getOwnerName(),
						merchantCard,
						posBe.hasPrice(),
						posBe.getPrice(),
						true,
						pos
				));
				return class_1269.field_21466;
			}

			// Checked after the merchant case, so a player who holds the merchant's card without
			// owning it ends up here and is refused.
			if (!BankManager.isCardOwner(player, heldCard)) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("card_not_yours")),
						false);
				return class_1269.field_21466;
			}
			if (heldCard.equals(merchantCard)) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("self_payment")),
						false);
				return class_1269.field_21466;
			}
			customerCard = heldCard;
		}

		// Fast path with no screen: if a price is set, the price is at most the small-amount
		// threshold, and the player's small-amount option is on, the transfer runs at once. For
		// example, with a threshold of 100, a price of 50 is paid directly and a price of 150
		// opens the screen.
		if (posBe.hasPrice() && posBe.getPrice() <= BankManager.getSmallAmountThreshold() && BankManager.isSmallAmountFree(player)) {
			BankAccount customer = BankManager.getAccount(customerCard);
			// A missing customer account and a failed transfer both end in the
			// insufficient-balance message.
			if (customer != null && BankManager.transfer(customer, merchantAcc, posBe.getPrice(), "POS支付")) {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.msg("pos_pay_success_simple", posBe.getPrice())),
						false);
				// The merchant is notified only when the server is available and the merchant is
				// online, looked up by UUID.
				if (player.method_5682() != null) {
					class_3222 merchantPlayer = player.method_5682().method_3760()
							.method_14602(merchantAcc.getOwnerUuid());
					if (merchantPlayer != null) {
						merchantPlayer.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
										Lang.msg("pos_pay_received", posBe.getPrice(), player.method_5820())),
								false);
					}
				}
			} else {
				player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(
								Lang.error("insufficient_balance")),
						false);
			}
			return class_1269.field_21466;
		}

		// Normal path: the screen gets the payee, the chosen payer card, the price state and false
		// for the flag that the merchant case sets.
		ServerPlayNetworking.send((class_3222) player, new PosOpenScreenS2CPacket(
				merchantCard,
				BankCardItem.formatCardNumber(merchantCard),
				merchantAcc.getOwnerName(),
				customerCard,
				posBe.hasPrice(),
				posBe.getPrice(),
				false,
				pos
		));

		return class_1269.field_21466;
	}
}
