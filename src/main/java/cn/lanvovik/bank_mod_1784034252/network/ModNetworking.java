/*
 * Server-side handlers for the bank's client requests. `init` registers one receiver for each of
 * eight packet types: ATM actions, POS payment, POS price setup, card-machine PIN setting, teller
 * card creation, teller services, payment-code payment and phone actions. Every handler follows
 * the same path. It checks that the card exists and that the sender owns it. It then validates
 * amounts and PINs, changes balances through `BankManager` or `BankAccount`, and answers with a
 * chat line from `sendMessage` or with an S2C packet that tells the client's screen what to show
 * next. The class keeps no state of its own. Accounts, PINs, lockouts and wallet settings live in
 * `BankManager`; bound cards and prices live in the block entities.
 */
package cn.lanvovik.bank_mod_1784034252.network;

import cn.lanvovik.bank_mod_1784034252.bank.BankAccount;
import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.blockentity.AtmBlockEntity;
import cn.lanvovik.bank_mod_1784034252.blockentity.PaymentCodeBlockEntity;
import cn.lanvovik.bank_mod_1784034252.blockentity.PosBlockEntity;
import cn.lanvovik.bank_mod_1784034252.item.BankCardItem;
import cn.lanvovik.bank_mod_1784034252.network.packet.AtmActionC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.AtmEjectS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.AtmOpenScreenS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.CardMachineSetPinC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PayResultS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PaymentCodePayC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneActionC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneCardDetailS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneDataS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PosMerchantConfigC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PosPayC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.TellerCreateCardC2SPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.TellerServiceC2SPacket;

import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_3222;

/**
 * All members are static. The private handlers are reached only through the receivers that `init`
 * registers; `sendMessage` is public and adds the mod's chat prefix.
 */
public class ModNetworking {

    /**
     * Each lambda gets the decoded packet and the player who sent it, through Fabric's typed
     * receiver API, and passes them on. No packet of these types is handled until this method has
     * run.
     */
    public static void init() {

        ServerPlayNetworking.registerGlobalReceiver(AtmActionC2SPacket.TYPE,
                (packet, player, sender) -> handleAtmAction(player, packet));

        ServerPlayNetworking.registerGlobalReceiver(PosPayC2SPacket.TYPE,
                (packet, player, sender) -> handlePosPay(player, packet));

        ServerPlayNetworking.registerGlobalReceiver(PhoneActionC2SPacket.TYPE,
                (packet, player, sender) -> handlePhoneAction(player, packet));

        ServerPlayNetworking.registerGlobalReceiver(PosMerchantConfigC2SPacket.TYPE,
                (packet, player, sender) -> handlePosMerchantConfig(player, packet));

        ServerPlayNetworking.registerGlobalReceiver(CardMachineSetPinC2SPacket.TYPE,
                (packet, player, sender) -> {
                    // Ownership is checked before the PIN is looked at, so a player who does not
                    // own the card gets `card_not_yours` and nothing is stored.
                    if (!BankManager.isCardOwner(player, packet.cardNumber())) {
                        sendMessage(player, Lang.error("card_not_yours"));
                        return;
                    }
                    String pin = packet.pin();
                    // `matches` must match the whole string, so "12345a" and "1234567" both fail
                    // and leave the stored PIN unchanged. The same six-digit test is used for
                    // teller card creation, the ATM `SET_PIN` step and `SET_WALLET_PIN`.
                    if (pin.length() == 6 && pin.matches("\\d{6}")) {
                        BankManager.setPin(packet.cardNumber(), pin);
                        sendMessage(player, Lang.success("pin_set"));
                    } else {
                        sendMessage(player, Lang.msg("pin_6_digits"));
                    }
                });

        ServerPlayNetworking.registerGlobalReceiver(TellerCreateCardC2SPacket.TYPE,
                (packet, player, sender) -> handleTellerCreateCard(player, packet));

        ServerPlayNetworking.registerGlobalReceiver(TellerServiceC2SPacket.TYPE,
                (packet, player, sender) -> handleTellerService(player, packet));

        ServerPlayNetworking.registerGlobalReceiver(PaymentCodePayC2SPacket.TYPE,
                (packet, player, sender) -> handlePaymentCodePay(player, packet));
    }

    // ========== 付款码支付 ==========

    private static void handlePaymentCodePay(class_3222 player,
                                             PaymentCodePayC2SPacket packet) {
        // Checks run in a fixed order: the block at `pos` is a payment-code block, a card is bound
        // to it, that card's account exists, the amount is positive, the wallet PIN is correct,
        // the payer has a default card, and that card differs from the bound one. Only then is
        // money moved. Each failure sends one message and returns before any balance changes.
        class_2338 pos = packet.pos();
        class_2586 be = player.method_37908().method_8321(pos);
        // A missing block entity and a block entity of any other type both fail this test, so both
        // give `payment_code_invalid`.
        if (!(be instanceof PaymentCodeBlockEntity pcBe)) {
            sendMessage(player, Lang.error("payment_code_invalid"));
            return;
        }
        String boundCard = pcBe.getBoundCardNumber();
        // An empty string counts as unbound, the same as null; `ENABLE_PAYMENT_CODE` below uses
        // the same test when it looks for a free block.
        if (boundCard == null || boundCard.isEmpty()) {
            sendMessage(player, Lang.error("payment_code_unbound"));
            return;
        }
        BankAccount merchantAcc = BankManager.getAccount(boundCard);
        if (merchantAcc == null) {
            sendMessage(player, Lang.error("payment_code_merchant_gone"));
            return;
        }
        long amount = packet.amount();
        // Zero and negative amounts stop here, before the wallet PIN is checked.
        if (amount <= 0) {
            sendMessage(player, Lang.msg("amount_invalid"));
            return;
        }
        // 钱包密码验证
        if (!BankManager.verifyWalletPin(player, packet.pin())) {
            ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("wallet_pin_wrong")));
            return;
        }
        // 检查付款方默认卡
        BankAccount customerAcc = BankManager.getDefaultAccount(player);
        if (customerAcc == null) {
            sendMessage(player, Lang.error("need_default_card"));
            return;
        }
        // Paying your own payment code is refused by comparing card numbers, because the default
        // card may be the very card the block is bound to.
        if (customerAcc.getCardNumber().equals(boundCard)) {
            sendMessage(player, Lang.error("self_payment"));
            return;
        }
        // 执行转账
        boolean success = BankManager.transfer(customerAcc, merchantAcc, amount, "付款码支付");
        if (success) {
            player.method_7353(Lang.msg("pos_pay_success",
                    amount, merchantAcc.getOwnerName()), false);
            // The merchant is looked up by the account's owner UUID through
            // `method_5682().method_3760().method_14602`. A null server or a null result only
            // skips the notice; the payment has already been made.
            if (player.method_5682() != null) {
                class_3222 merchantPlayer = player.method_5682().method_3760()
                        .method_14602(merchantAcc.getOwnerUuid());
                if (merchantPlayer != null) {
                    merchantPlayer.method_7353(Lang.msg("payment_code_received",
                            amount, player.method_5820()), false);
                }
            }
        } else {
            sendMessage(player, Lang.error("insufficient_balance"));
        }
    }

    private static void handleTellerCreateCard(class_3222 player, TellerCreateCardC2SPacket packet) {
        // The card type must be exactly "debit" or "credit", case-sensitive. A null type fails
        // too, because the literal is the receiver of `equals`.
        String cardType = packet.cardType();
        if (!"debit".equals(cardType) && !"credit".equals(cardType)) {
            sendMessage(player, Lang.msg("invalid_card_type"));
            return;
        }

        // 直接在服务端创建账户
        BankAccount account = BankManager.createAccount(player, cardType);
        // When `createAccount` returns null, no card item is made and no PIN is set.
        if (account == null) {
            sendMessage(player, Lang.msg("card_create_failed"));
            return;
        }

        // 设置6位PIN
        String pin = packet.pin();
        // A malformed PIN is skipped without any message, and the card is still issued without a
        // PIN. The ATM's `VERIFY_PIN` step then sends such a card to the `SET_PIN` screen, because
        // `hasPin()` is false.
        if (pin.length() == 6 && pin.matches("\\d{6}")) {
            BankManager.setPin(account.getCardNumber(), pin);
        }

        // 给玩家发放银行卡
        class_1799 cardStack;
        // Credit cards and debit cards come from different `BankCardItem` factories, but both
        // carry only the new card number.
        if ("credit".equals(cardType)) {
            cardStack = BankCardItem.createCreditCard(account.getCardNumber());
        } else {
            cardStack = BankCardItem.createCard(account.getCardNumber());
        }
        // When `method_7394` returns false, the same stack is passed to `method_7328`, so the
        // player is given the card either way.
        if (!player.method_31548().method_7394(cardStack)) {
            player.method_7328(cardStack, false);
        }

        // The type name is looked up as "type.debit" or "type.credit" in the GUI language keys,
        // and the card number is shown in `BankCardItem`'s formatted form.
        sendMessage(player, Lang.success("card_created",
                Lang.gui("type." + cardType),
                BankCardItem.formatCardNumber(account.getCardNumber())));
    }

    // ========== ATM动作（状态机） ==========

    private static AtmBlockEntity findAtmBe(class_3222 player, class_2338 pos) {
        // Returns null when the packet has no position or when the block there is not an ATM.
        // Callers must null-check the result; only `CANCEL_CARD` and `EJECT_CARD` use it.
        if (pos == null) return null;
        class_2586 be = player.method_37908().method_8321(pos);
        if (be instanceof AtmBlockEntity atmBe) return atmBe;
        return null;
    }

    /**
     * Runs one step of the ATM screen flow. Each step answers with an `AtmOpenScreenS2CPacket`
     * that names the next screen (`LOCKED`, `SET_PIN`, `ENTER_PIN` or `MAIN_MENU`), the card, the
     * balance or lockout time, and a prompt, or with an `AtmEjectS2CPacket` that ends the session.
     * The packet's `pos` is echoed back in every screen packet, so the client stays tied to the
     * same ATM.
     */
    private static void handleAtmAction(class_3222 player, AtmActionC2SPacket packet) {
        String cardNumber = packet.cardNumber();
        BankAccount account = BankManager.getAccount(cardNumber);
        // An unknown card also gets an eject packet, so the client leaves the ATM screen. A card
        // owned by someone else gets only the chat message.
        if (account == null) {
            sendMessage(player, Lang.error("card_not_found"));
            ServerPlayNetworking.send(player, new AtmEjectS2CPacket());
            return;
        }
        if (!BankManager.isCardOwner(player, cardNumber)) {
            sendMessage(player, Lang.error("card_not_yours"));
            return;
        }
        // This may be null, for example when the packet has no position; the actions that do not
        // eject never touch it.
        AtmBlockEntity atmBe = findAtmBe(player, packet.pos());

        switch (packet.action()) {
            case VERIFY_PIN -> {
                // The lockout is tested before the PIN is even compared, so a locked card cannot
                // use up more attempts. The `LOCKED` screen carries the time from
                // `getLockoutRemaining` in the lockout field and a balance of 0.
                if (BankManager.isLockedOut(cardNumber)) {
                    long remaining = BankManager.getLockoutRemaining(cardNumber);
                    ServerPlayNetworking.send(player,
                            new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.LOCKED,
                                    cardNumber, 0, remaining, account.hasPin(),
                                    Lang.gui("atm.locked_title"), packet.pos()));
                    return;
                }
                // A card that has no PIN yet is sent to the `SET_PIN` screen with `hasPin` false,
                // whatever PIN the packet carried.
                if (!account.hasPin()) {
                    ServerPlayNetworking.send(player,
                            new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.SET_PIN,
                                    cardNumber, 0, 0, false,
                                    Lang.gui("atm.enter_pin_first_time"), packet.pos()));
                    return;
                }
                // A correct PIN clears the lockout record, so earlier failed tries do not add up
                // with later ones. `MAIN_MENU` is the only screen here that carries the real
                // balance.
                if (BankManager.verifyPin(cardNumber, packet.pin())) {
                    BankManager.clearLockout(cardNumber);
                    ServerPlayNetworking.send(player,
                            new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.MAIN_MENU,
                                    cardNumber, account.getBalance(), 0, true, class_2561.method_43470(""), packet.pos()));
                } else {
                    // The failure is recorded before the lockout is tested again, so the try that
                    // reaches the lockout shows the `LOCKED` screen at once, not `ENTER_PIN`.
                    BankManager.recordFailedAttempt(cardNumber);
                    if (BankManager.isLockedOut(cardNumber)) {
                        long remaining = BankManager.getLockoutRemaining(cardNumber);
                        ServerPlayNetworking.send(player,
                                new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.LOCKED,
                                        cardNumber, 0, remaining, account.hasPin(),
                                        Lang.gui("atm.pin_error_locked"), packet.pos()));
                    } else {
                        // The count shown is 3 minus the recorded attempts. For example, after the
                        // first wrong PIN, with attempts at 1, the prompt says 2 remain.
                        int remaining = 3 - BankManager.getLockoutInfo(cardNumber).attempts;
                        ServerPlayNetworking.send(player,
                                new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.ENTER_PIN,
                                        cardNumber, 0, 0, true,
                                        Lang.gui("atm.pin_error_remaining", remaining), packet.pos()));
                    }
                }
            }
            case SET_PIN -> {
                // A card that already has a PIN is sent back to `ENTER_PIN`, so this action can
                // only set a first PIN, never replace one.
                if (account.hasPin()) {
                    ServerPlayNetworking.send(player,
                            new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.ENTER_PIN,
                                    cardNumber, 0, 0, true, class_2561.method_43470(""), packet.pos()));
                    return;
                }
                String pin = packet.pin();
                if (pin.length() == 6 && pin.matches("\\d{6}")) {
                    BankManager.setPin(cardNumber, pin);
                    // The lockout record is cleared after a first PIN is set, so the card starts
                    // with no failed tries.
                    BankManager.clearLockout(cardNumber);
                    sendMessage(player, Lang.success("pin_set"));
                    ServerPlayNetworking.send(player,
                            new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.MAIN_MENU,
                                    cardNumber, account.getBalance(), 0, true,
                                    Lang.gui("atm.pin_set_success"), packet.pos()));
                } else {
                    // A malformed PIN keeps the client on `SET_PIN` with the six-digit hint and
                    // stores nothing.
                    ServerPlayNetworking.send(player,
                            new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.SET_PIN,
                                    cardNumber, 0, 0, false, Lang.msg("pin_6_digits"), packet.pos()));
                }
            }
            case WITHDRAW -> {
                long amount = packet.amount();
                // Here the amount is in balance units, as the comparison with `getBalance()`
                // shows. It must be positive and a whole multiple of the exchange rate. With a
                // rate of 100, for example, 250 leaves remainder 50 and is refused, while 300 pays
                // out 3 emeralds.
                if (amount <= 0) {
                    sendMessage(player, Lang.msg("withdraw_positive"));
                    return;
                }
                long remainder = amount % BankManager.getExchangeRate();
                if (remainder != 0) {
                    sendMessage(player, Lang.error("amount_must_be_hundreds"));
                    return;
                }
                // The balance is compared before `deduct` is called, and the result of `deduct` is
                // also checked. Either failure gives the same message, and nothing else has
                // changed yet.
                if (account.getBalance() < amount || !account.deduct(amount)) {
                    sendMessage(player, Lang.error("insufficient_balance"));
                    return;
                }
                // The amount is already known to be a multiple of the rate, so this division has
                // no remainder. The result is cast to int for the item stack size.
                int emeralds = (int) (amount / BankManager.getExchangeRate());
                class_1799 emeraldStack = new class_1799(class_1802.field_8687, emeralds);
                player.method_31548().method_7394(emeraldStack);
                // When `method_7960` reports the stack as not empty after `method_7394`, the
                // leftover's value (`method_7947` times the rate) is deposited back. The method
                // then returns, so this branch writes no transaction record and does not call
                // `save`.
                if (!emeraldStack.method_7960()) {
                    account.deposit((long) emeraldStack.method_7947() * BankManager.getExchangeRate());
                    sendMessage(player, Lang.error("backpack_full"));
                    return;
                }
                // The "取款" record is written only after the whole stack has been handed over. The
                // post-balance is read after the deduction, and the `MAIN_MENU` packet shows that
                // same new balance.
                account.addTransaction(new BankAccount.TransactionRecord(
                        "取款", amount, "ATM取款", account.getBalance(), ""));
                BankManager.save();
                sendMessage(player, Lang.success("withdraw", amount));
                ServerPlayNetworking.send(player,
                        new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.MAIN_MENU,
                                cardNumber, account.getBalance(), 0, true, class_2561.method_43470(""), packet.pos()));
            }
            case DEPOSIT -> {
                // For deposits the packet amount is a count of emeralds, not balance units; it is
                // converted only after the items are taken.
                long emeraldCount = packet.amount();
                if (emeraldCount <= 0) {
                    sendMessage(player, Lang.msg("deposit_emerald_positive"));
                    return;
                }
                // This first pass only counts emeralds. No stack is touched unless the inventory
                // holds at least the requested number, so a short deposit removes nothing.
                int totalEmeralds = 0;
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_31574(class_1802.field_8687)) {
                        totalEmeralds += stack.method_7947();
                    }
                }
                // The reply includes the number of emeralds found, so the client can show how many
                // are held.
                if (totalEmeralds < emeraldCount) {
                    sendMessage(player, Lang.msg("emerald_insufficient_count", totalEmeralds));
                    return;
                }
                long toRemove = emeraldCount;
                // The second pass takes items stack by stack until `toRemove` reaches zero. For
                // example, with stacks of 40 and 30 and a deposit of 50, it takes 40 from the
                // first stack and 10 from the second.
                for (int i = 0; i < player.method_31548().method_5439() && toRemove > 0; i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_31574(class_1802.field_8687)) {
                        int removeNow = (int) Math.min(toRemove, stack.method_7947());
                        stack.method_7934(removeNow);
                        toRemove -= removeNow;
                    }
                }
                // The credit is the emerald count times the exchange rate. At a rate of 100, for
                // example, 5 emeralds add 500, and the record text keeps the emerald count next to
                // that value.
                long balanceAdded = emeraldCount * BankManager.getExchangeRate();
                account.deposit(balanceAdded);
                account.addTransaction(new BankAccount.TransactionRecord(
                        "存款", balanceAdded, "ATM存款(绿宝石x" + emeraldCount + ")", account.getBalance(), ""));
                BankManager.save();
                sendMessage(player, Lang.success("deposit", emeraldCount, balanceAdded));
                ServerPlayNetworking.send(player,
                        new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.MAIN_MENU,
                                cardNumber, account.getBalance(), 0, true, class_2561.method_43470(""), packet.pos()));
            }
            case CHECK_BALANCE -> {
                // Checking the balance only resends `MAIN_MENU` with the current balance and
                // changes no state.
                ServerPlayNetworking.send(player,
                        new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.MAIN_MENU,
                                cardNumber, account.getBalance(), 0, true, class_2561.method_43470(""), packet.pos()));
            }
            case CANCEL_CARD -> {
                // Cancelling needs the PIN again, even inside a session. A wrong PIN returns the
                // client to `MAIN_MENU` with an error prompt and keeps the account.
                if (!BankManager.verifyPin(cardNumber, packet.pin())) {
                    ServerPlayNetworking.send(player,
                            new AtmOpenScreenS2CPacket(AtmOpenScreenS2CPacket.ScreenType.MAIN_MENU,
                                    cardNumber, account.getBalance(), 0, true,
                                    Lang.gui("atm.cancel_error"), packet.pos()));
                    return;
                }
                // The account is deleted first. Then the ATM block entity, when one was found,
                // ejects its card, and the client is told to close the ATM screen.
                BankManager.deleteAccount(cardNumber);
                if (atmBe != null) atmBe.ejectCard();
                sendMessage(player, Lang.success("card_canceled"));
                ServerPlayNetworking.send(player, new AtmEjectS2CPacket());
            }
            case EJECT_CARD -> {
                if (atmBe != null) atmBe.ejectCard();
                sendMessage(player, Lang.success("ejected"));
                ServerPlayNetworking.send(player, new AtmEjectS2CPacket());
            }
            // Actions not listed above get no reply.
            default -> { }
        }
    }

    // ========== POS商户配置 ==========

    private static void handlePosMerchantConfig(class_3222 player, PosMerchantConfigC2SPacket packet) {
        // The sender must own the merchant card, and that card must equal the one stored on the
        // POS at `pos`. Only then is the price changed, so a player cannot reprice another
        // merchant's terminal even with a card of their own.
        String merchantCard = packet.merchantCard();
        if (!BankManager.isCardOwner(player, merchantCard)) {
            sendMessage(player, Lang.error("card_not_yours"));
            return;
        }
        class_1937 level = player.method_37908();
        class_2586 be = level.method_8321(packet.pos());
        // A missing block, or a block that is not a POS, gives `pos_not_found` after the ownership
        // check has passed.
        if (be instanceof PosBlockEntity posBe) {
            if (!merchantCard.equals(posBe.getMerchantCard())) {
                sendMessage(player, Lang.msg("merchant_card_mismatch"));
                return;
            }
            long price = packet.price();
            // Any price is stored as sent; the sign only picks the message. For example, 0 and -5
            // are both saved and both answer `price_canceled`, while 50 answers `price_set`.
            posBe.setPrice(price);
            if (price > 0) {
                sendMessage(player, Lang.success("price_set", price));
            } else {
                sendMessage(player, Lang.success("price_canceled"));
            }
        } else {
            sendMessage(player, Lang.msg("pos_not_found"));
        }
    }

    // ========== POS支付 ==========

    private static void handlePosPay(class_3222 player, PosPayC2SPacket packet) {
        // Every reply from this method is a `PayResultS2CPacket`, so the POS screen always gets a
        // success flag. Both cards are checked to exist before ownership, so an unknown customer
        // card gives `invalid_card`, not `card_not_yours`.
        BankAccount customer = BankManager.getAccount(packet.customerCard());
        BankAccount merchant = BankManager.getAccount(packet.merchantCard());
        if (customer == null || merchant == null) {
            ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("invalid_card")));
            return;
        }
        if (!BankManager.isCardOwner(player, packet.customerCard())) {
            ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("card_not_yours")));
            return;
        }
        long amount = packet.amount();
        if (amount <= 0) {
            ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.msg("amount_invalid")));
            return;
        }
        // 小额免密：转账金额 ≤ 免密阈值且开启免密
        long threshold = BankManager.getSmallAmountThreshold();
        // A PIN is needed unless the amount is at or below the threshold and small-amount free
        // payment is on. With a threshold of 1000, for example, 800 with the flag on needs no PIN,
        // while 1200, or 800 with the flag off, does.
        boolean needPin = amount > threshold || !BankManager.isSmallAmountFree(player);
        // An empty PIN, when one is needed, gets a message that names the threshold, without
        // calling `verifyPin`, so the client can ask for a PIN.
        if (needPin && packet.pin().isEmpty()) {
            ServerPlayNetworking.send(player,
                    new PayResultS2CPacket(false, Lang.msg("need_pin_for_this", threshold)));
            return;
        }
        if (needPin && !BankManager.verifyPin(packet.customerCard(), packet.pin())) {
            ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("pin_wrong")));
            return;
        }
        // The transfer runs only after every check has passed; a false result is reported as
        // `insufficient_balance`.
        boolean success = BankManager.transfer(customer, merchant, amount, "POS支付");
        if (success) {
            ServerPlayNetworking.send(player,
                    new PayResultS2CPacket(true, Lang.msg("pos_pay_success",
                            amount, merchant.getOwnerName())));
            // The merchant is notified with the customer account's owner name only when a player
            // is found for the merchant's owner UUID.
            if (player.method_5682() != null) {
                class_3222 merchantPlayer = player.method_5682().method_3760()
                        .method_14602(merchant.getOwnerUuid());
                if (merchantPlayer != null) {
                    merchantPlayer.method_7353(Lang.msg("pos_pay_received",
                            amount, customer.getOwnerName()), false);
                }
            }
        } else {
            ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("insufficient_balance")));
        }
    }

    // ========== 手机动作 ==========

    private static void handlePhoneAction(class_3222 player, PhoneActionC2SPacket packet) {
        // Dispatches phone actions on `packet.action()`. Several branches end by sending a full
        // `PhoneDataS2CPacket` snapshot: the card list, the small-amount flag and the default card
        // number, with 0 in its second field. Others answer with a `PayResultS2CPacket` or a chat
        // line. The packet's `pin`, `fromCard` and `toCardOrAmount` fields carry different data
        // for different actions.
        switch (packet.action()) {
            case LIST_CARDS -> {
                // Each card becomes a `CardInfo` with number, balance and PIN flag. A card with no
                // name is shown as "银行卡" plus its number from index 12 on, so card numbers must be
                // longer than 12 characters or `substring` throws.
                List<BankAccount> cards = BankManager.getPlayerAccounts(player);
                List<PhoneDataS2CPacket.CardInfo> cardInfos = cards.stream()
                        .map(a -> new PhoneDataS2CPacket.CardInfo(
                                a.getCardNumber(), a.getBalance(), a.hasPin(),
                                a.getCardName() != null ? a.getCardName() : "银行卡" + a.getCardNumber().substring(12)))
                        .toList();
                // When the player has no default card, an empty string is sent.
                // `getDefaultAccount` is called twice: once to test for null and once to read the
                // number.
                String defaultCard = BankManager.getDefaultAccount(player) != null ?
                        BankManager.getDefaultAccount(player).getCardNumber() : "";
                ServerPlayNetworking.send(player,
                        new PhoneDataS2CPacket(cardInfos, 0, BankManager.isSmallAmountFree(player), defaultCard));
            }
            case BIND_CARD -> {
                // For binding, the `pin` field carries "card|pin". `split` drops trailing empty
                // parts, so "X|" yields one part, and "X|1|2" yields three; both are refused as a
                // format error.
                String[] parts = packet.pin().split("\\|");
                if (parts.length != 2) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("format_error")));
                    return;
                }
                String targetCard = parts[0];
                String targetPin = parts[1];
                BankAccount targetAcc = BankManager.getAccount(targetCard);
                if (targetAcc == null) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("card_not_found")));
                    return;
                }
                // The card's PIN is checked before ownership, so binding works only for someone
                // who knows the target card's PIN. A card the player already holds gets
                // `card_already_bound`.
                if (!BankManager.verifyPin(targetCard, targetPin)) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.msg("pin_wrong_simple")));
                    return;
                }
                if (BankManager.isCardOwner(player, targetCard)) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.msg("card_already_bound")));
                    return;
                }
                List<String> cards = BankManager.getPlayerCards(player);
                // A list of 10 or more is refused, so after a successful bind a player holds at
                // most 10 cards.
                if (cards.size() >= 10) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("max_cards")));
                    return;
                }
                // The card number is added to the list that `getPlayerCards` returned, and
                // `BankManager.save()` is called. Then a refreshed snapshot, built as in
                // `LIST_CARDS`, follows the success result.
                cards.add(targetCard);
                BankManager.save();
                ServerPlayNetworking.send(player, new PayResultS2CPacket(true, Lang.success("card_bound")));
                // 刷新列表
                List<BankAccount> accounts = BankManager.getPlayerAccounts(player);
                List<PhoneDataS2CPacket.CardInfo> cardInfos = accounts.stream()
                        .map(a -> new PhoneDataS2CPacket.CardInfo(
                                a.getCardNumber(), a.getBalance(), a.hasPin(),
                                a.getCardName() != null ? a.getCardName() : "银行卡" + a.getCardNumber().substring(12)))
                        .toList();
                String defaultCard = BankManager.getDefaultAccount(player) != null ?
                        BankManager.getDefaultAccount(player).getCardNumber() : "";
                ServerPlayNetworking.send(player,
                        new PhoneDataS2CPacket(cardInfos, 0, BankManager.isSmallAmountFree(player), defaultCard));
            }
            case CARD_DETAIL -> {
                // For card details the card number comes in `fromCard`. An unknown card is
                // reported in chat, but a card the player does not own is reported as a
                // `PayResultS2CPacket`.
                String cardNum = packet.fromCard();
                BankAccount acc = BankManager.getAccount(cardNum);
                if (acc == null) {
                    sendMessage(player, Lang.error("card_not_found"));
                    return;
                }
                if (!BankManager.isCardOwner(player, cardNum)) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("card_not_yours")));
                    return;
                }
                // 结算利息
                acc.applyInterest();
                boolean isDefault = BankManager.getDefaultAccount(player) != null &&
                        BankManager.getDefaultAccount(player).getCardNumber().equals(cardNum);
                // 最多10笔交易
                List<PhoneCardDetailS2CPacket.TransInfo> trans = acc.getTransactions().stream()
                        .limit(10)
                        .map(t -> new PhoneCardDetailS2CPacket.TransInfo(
                                t.getType(), t.getAmount(), t.getPostBalance(),
                                t.getTimestamp(), t.getCounterparty()))
                        .toList();
                // Only credit cards get a billing cycle and a day count; every other type sends an
                // empty cycle and 0 days.
                String billingCycle = "credit".equals(acc.getCardType()) ? acc.getBillingCycle() : "";
                int daysUntil = "credit".equals(acc.getCardType()) ?
                        BankManager.getDaysUntilBilling(cardNum) : 0;
                boolean frozen = acc.isFrozen();
                ServerPlayNetworking.send(player,
                        new PhoneCardDetailS2CPacket(cardNum,
                                acc.getCardName() != null ? acc.getCardName() : "银行卡" + cardNum.substring(12),
                                acc.getBalance(), isDefault, acc.hasPin(), trans, billingCycle, daysUntil, frozen));
            }
            case DELETE_CARD -> {
                // Deleting needs both ownership and the card's PIN. The refreshed list that
                // follows is read after `deleteAccount`, so the client stops showing the card.
                String cardNum = packet.fromCard();
                String pin = packet.pin();
                if (!BankManager.isCardOwner(player, cardNum)) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("card_not_yours")));
                    return;
                }
                if (!BankManager.verifyPin(cardNum, pin)) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("pin_wrong")));
                    return;
                }
                BankManager.deleteAccount(cardNum);
                ServerPlayNetworking.send(player, new PayResultS2CPacket(true, Lang.success("card_canceled")));
                // 刷新列表
                List<BankAccount> accounts = BankManager.getPlayerAccounts(player);
                List<PhoneDataS2CPacket.CardInfo> cardInfos = accounts.stream()
                        .map(a -> new PhoneDataS2CPacket.CardInfo(
                                a.getCardNumber(), a.getBalance(), a.hasPin(),
                                a.getCardName() != null ? a.getCardName() : "银行卡" + a.getCardNumber().substring(12)))
                        .toList();
                String defaultCard = BankManager.getDefaultAccount(player) != null ?
                        BankManager.getDefaultAccount(player).getCardNumber() : "";
                ServerPlayNetworking.send(player,
                        new PhoneDataS2CPacket(cardInfos, 0, BankManager.isSmallAmountFree(player), defaultCard));
            }
            case VERIFY_WALLET_PIN -> {
                // A correct wallet PIN unlocks the wallet by sending the same snapshot as
                // `LIST_CARDS`; a wrong one sends only a failure result.
                String pin = packet.pin();
                if (BankManager.verifyWalletPin(player, pin)) {
                    List<BankAccount> accounts = BankManager.getPlayerAccounts(player);
                    List<PhoneDataS2CPacket.CardInfo> cardInfos = accounts.stream()
                            .map(a -> new PhoneDataS2CPacket.CardInfo(
                                    a.getCardNumber(), a.getBalance(), a.hasPin(),
                                    a.getCardName() != null ? a.getCardName() : "银行卡" + a.getCardNumber().substring(12)))
                            .toList();
                    String defaultCard = BankManager.getDefaultAccount(player) != null ?
                            BankManager.getDefaultAccount(player).getCardNumber() : "";
                    ServerPlayNetworking.send(player,
                            new PhoneDataS2CPacket(cardInfos, 0, BankManager.isSmallAmountFree(player), defaultCard));
                } else {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("wallet_pin_wrong")));
                }
            }
            case SET_WALLET_PIN -> {
                // A valid six-digit PIN is stored with `setWalletPin` and the snapshot is
                // refreshed; any other value gets `wallet_pin_6_digits` and nothing is stored.
                String pin = packet.pin();
                if (pin.length() == 6 && pin.matches("\\d{6}")) {
                    BankManager.setWalletPin(player, pin);
                    List<BankAccount> accounts = BankManager.getPlayerAccounts(player);
                    List<PhoneDataS2CPacket.CardInfo> cardInfos = accounts.stream()
                            .map(a -> new PhoneDataS2CPacket.CardInfo(
                                    a.getCardNumber(), a.getBalance(), a.hasPin(),
                                    a.getCardName() != null ? a.getCardName() : "银行卡" + a.getCardNumber().substring(12)))
                            .toList();
                    String defaultCard = BankManager.getDefaultAccount(player) != null ?
                            BankManager.getDefaultAccount(player).getCardNumber() : "";
                    ServerPlayNetworking.send(player,
                            new PhoneDataS2CPacket(cardInfos, 0, BankManager.isSmallAmountFree(player), defaultCard));
                } else {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("wallet_pin_6_digits")));
                }
            }
            case CHANGE_WALLET_PIN -> {
                // The `pin` field carries "old|new". For example, "111111|222222" calls
                // `changeWalletPin(player, "111111", "222222")`. Any false result is reported as
                // `old_pin_wrong`.
                String[] parts = packet.pin().split("\\|");
                if (parts.length != 2) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("format_error")));
                    return;
                }
                boolean ok = BankManager.changeWalletPin(player, parts[0], parts[1]);
                if (ok) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(true, Lang.success("wallet_pin_changed")));
                } else {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("old_pin_wrong")));
                }
            }
            case SET_BILLING_CYCLE -> {
                // Here `toCardOrAmount` carries the cycle name, which must be exactly "daily",
                // "monthly" or "yearly" in lowercase.
                String cardNum = packet.fromCard();
                String cycle = packet.toCardOrAmount();
                if (!BankManager.isCardOwner(player, cardNum)) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("card_not_yours")));
                    return;
                }
                if (!"daily".equals(cycle) && !"monthly".equals(cycle) && !"yearly".equals(cycle)) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("format_error")));
                    return;
                }
                // When `setBillingCycle` returns false, the reply asks for repayment first,
                // whatever caused the refusal.
                if (BankManager.setBillingCycle(cardNum, cycle)) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(true, Lang.success("billing_cycle_set", cycle)));
                } else {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.msg("billing_cycle_need_repay")));
                }
            }
            case ENABLE_PAYMENT_CODE -> {
                // Binds the player's chosen card to the first unbound payment-code block near
                // them. Ownership of the chosen card is checked first.
                String selectedCard = packet.fromCard();
                if (!BankManager.isCardOwner(player, selectedCard)) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("card_not_yours")));
                    return;
                }
                // 查找附近的未绑定付款码
                class_2338 foundPos = null;
                // Scans offsets dx and dz from -5 to 5 and dy from -3 to 3 around
                // `method_24515()`, which is 11 × 11 × 7 = 847 positions. The order is dx
                // outermost, then dz, then dy, and the first unbound block met is chosen.
                for (int dx = -5; dx <= 5; dx++) {
                    for (int dz = -5; dz <= 5; dz++) {
                        for (int dy = -3; dy <= 3; dy++) {
                            class_2338 checkPos = player.method_24515().method_10069(dx, dy, dz);
                            class_2586 be = player.method_37908().method_8321(checkPos);
                            if (be instanceof PaymentCodeBlockEntity pcBe) {
                                if (pcBe.getBoundCardNumber() == null || pcBe.getBoundCardNumber().isEmpty()) {
                                    foundPos = checkPos;
                                    // This `break` leaves only the dy loop; the two `foundPos`
                                    // tests below end the dz and dx loops.
                                    break;
                                }
                            }
                        }
                        if (foundPos != null) break;
                    }
                    if (foundPos != null) break;
                }
                if (foundPos == null) {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("no_payment_code_nearby")));
                    return;
                }
                // The block entity is fetched again at `foundPos` and cast; the scan above has
                // just seen a payment-code block there. The reply shows the card number from index
                // 12 on.
                PaymentCodeBlockEntity pcBe =
                        (PaymentCodeBlockEntity) player.method_37908().method_8321(foundPos);
                pcBe.setBoundCardNumber(selectedCard);
                ServerPlayNetworking.send(player, new PayResultS2CPacket(true,
                        Lang.success("payment_code_bound", selectedCard.substring(12))));
            }
            case TRANSFER -> {
                // First transfer step: it only resolves and checks the target and asks the client
                // for an amount. No money moves, and no ownership or PIN check happens here.
                String fromCard = packet.fromCard();
                String target = packet.toCardOrAmount(); // 可能是卡号或玩家名

                // 解析目标
                String resolvedCard = BankManager.resolveCardNumber(target);
                if (resolvedCard == null) {
                    sendMessage(player, Lang.msg("target_not_found"));
                    return;
                }
                // Self-transfer is tested against the resolved card number, so naming your own
                // card in either form the resolver accepts is refused.
                if (fromCard.equals(resolvedCard)) {
                    sendMessage(player, Lang.msg("self_transfer"));
                    return;
                }
                BankAccount from = BankManager.getAccount(fromCard);
                BankAccount to = BankManager.getAccount(resolvedCard);
                if (from == null || to == null) {
                    sendMessage(player, Lang.msg("card_number_invalid"));
                    return;
                }
                // 手机第一步不扣款，只是显示转账界面
                // 发送确认界面等待输入金额
                ServerPlayNetworking.send(player,
                        new PayResultS2CPacket(true,
                                Lang.msg("enter_amount", BankCardItem.formatCardNumber(resolvedCard),
                                        to.getOwnerName())));
            }
            case PAYMENT -> {
                String fromCard = packet.fromCard();
                // The target string is parsed as "card|amount". For example, "ABC|500" gives
                // target "ABC" and amount 500. A missing part (`ArrayIndexOutOfBounds`) and a
                // non-number (`NumberFormatException`) both land in the catch as a format error,
                // and any parts after the second are ignored.
                String target = packet.toCardOrAmount(); // 格式: "targetCard|amount"
                long amount;
                try {
                    String[] parts = target.split("\\|");
                    target = parts[0];
                    amount = Long.parseLong(parts[1]);
                } catch (Exception e) {
                    sendMessage(player, Lang.error("format_error"));
                    return;
                }
                // Both accounts must exist before ownership of the source card is checked, so an
                // unresolvable target gives `card_number_invalid`.
                String toCard = BankManager.resolveCardNumber(target);
                String pin = packet.pin();

                BankAccount from = BankManager.getAccount(fromCard);
                BankAccount to = BankManager.getAccount(toCard);
                if (from == null || to == null) {
                    sendMessage(player, Lang.msg("card_number_invalid"));
                    return;
                }
                if (!BankManager.isCardOwner(player, fromCard)) {
                    sendMessage(player, Lang.error("card_not_yours"));
                    return;
                }

                // 大额转账检查
                long largeThreshold = BankManager.getLargeTransferThreshold();
                // Amounts strictly above the large-transfer threshold are not sent here. A
                // `TransferRequest` is stored as pending for the player and a confirmation message
                // is shown. This check comes before the PIN check, so no PIN is checked on this
                // path.
                if (amount > largeThreshold) {
                    BankManager.setPendingTransfer(player,
                            new BankManager.TransferRequest(toCard, amount));
                    sendMessage(player, Lang.t("command.large_transfer_confirm", largeThreshold));
                    return;
                }

                // 小额免密：转账金额 ≤ 免密阈值时，开启免密则跳过PIN验证
                long threshold = BankManager.getSmallAmountThreshold();
                // The PIN rule is the same as for POS payments: it is skipped only when the amount
                // is at or below the threshold and small-amount free payment is on.
                boolean needPin = amount > threshold || !BankManager.isSmallAmountFree(player);
                if (needPin && !BankManager.verifyPin(fromCard, pin)) {
                    sendMessage(player, Lang.error("pin_wrong"));
                    return;
                }

                // The result goes both to chat and to the phone screen, so the player sees it
                // whether or not the screen is still open.
                boolean success = BankManager.transfer(from, to, amount, "手机转账");
                if (success) {
                    sendMessage(player, Lang.msg("phone_transfer_success",
                            to.getOwnerName(), amount));
                    ServerPlayNetworking.send(player,
                            new PayResultS2CPacket(true, Lang.msg("phone_transfer_success",
                                    to.getOwnerName(), amount)));
                } else {
                    sendMessage(player, Lang.error("insufficient_balance"));
                    ServerPlayNetworking.send(player,
                            new PayResultS2CPacket(false, Lang.error("insufficient_balance")));
                }
            }
            case CHECK_BALANCE -> {
                // Nothing is sent when the card is unknown or not owned, so the client gets no
                // reply in those cases.
                BankAccount account = BankManager.getAccount(packet.fromCard());
                if (account != null && BankManager.isCardOwner(player, packet.fromCard())) {
                    ServerPlayNetworking.send(player,
                            new PayResultS2CPacket(true, Lang.msg("check_balance_header",
                                    BankCardItem.formatCardNumber(account.getCardNumber()), account.getBalance())));
                }
            }
            case TOGGLE_FREE -> {
                // The flag is flipped, and the snapshot reads it again through
                // `isSmallAmountFree`, so the client receives the stored value.
                boolean now = BankManager.isSmallAmountFree(player);
                BankManager.setSmallAmountFree(player, !now);
                // 刷新手机数据以同步最新状态
                List<BankAccount> accounts = BankManager.getPlayerAccounts(player);
                List<PhoneDataS2CPacket.CardInfo> cardInfos = accounts.stream()
                        .map(a -> new PhoneDataS2CPacket.CardInfo(
                                a.getCardNumber(), a.getBalance(), a.hasPin(),
                                a.getCardName() != null ? a.getCardName() : "银行卡" + a.getCardNumber().substring(12)))
                        .toList();
                String defaultCard = BankManager.getDefaultAccount(player) != null ?
                        BankManager.getDefaultAccount(player).getCardNumber() : "";
                ServerPlayNetworking.send(player,
                        new PhoneDataS2CPacket(cardInfos, 0, BankManager.isSmallAmountFree(player), defaultCard));
            }
            case SET_DEFAULT_CARD -> {
                String cardNum = packet.fromCard();
                // Only a card the player owns can become the default; the refreshed snapshot then
                // carries it as the default card.
                if (BankManager.isCardOwner(player, cardNum)) {
                    BankManager.setDefaultCard(player, cardNum);
                    // 刷新手机数据
                    List<BankAccount> accounts = BankManager.getPlayerAccounts(player);
                    List<PhoneDataS2CPacket.CardInfo> cardInfos = accounts.stream()
                            .map(a -> new PhoneDataS2CPacket.CardInfo(
                                    a.getCardNumber(), a.getBalance(), a.hasPin(),
                                    a.getCardName() != null ? a.getCardName() : "银行卡" + a.getCardNumber().substring(12)))
                            .toList();
                    String defaultCard = BankManager.getDefaultAccount(player) != null ?
                            BankManager.getDefaultAccount(player).getCardNumber() : "";
                    ServerPlayNetworking.send(player,
                            new PhoneDataS2CPacket(cardInfos, 0, BankManager.isSmallAmountFree(player), defaultCard));
                } else {
                    ServerPlayNetworking.send(player, new PayResultS2CPacket(false, Lang.error("card_not_yours")));
                }
            }
            default -> { }
        }
    }

    private static void handleTellerService(class_3222 player, TellerServiceC2SPacket packet) {
        // Handles teller actions named by plain strings. The card must exist and belong to the
        // sender for every action, including "balance". `needPin` is worked out once, from the
        // packet amount, before the switch. Deposit, withdraw and transfer use it; "cancel_card"
        // and "repay_credit" do not.
        String cardNumber = packet.cardNumber();
        BankAccount account = BankManager.getAccount(cardNumber);
        if (account == null) {
            sendMessage(player, Lang.error("card_not_found"));
            return;
        }
        if (!BankManager.isCardOwner(player, cardNumber)) {
            sendMessage(player, Lang.error("card_not_yours"));
            return;
        }
        long amount = packet.amount();
        String pin = packet.pin();
        // 小额免密：转账金额 ≤ 免密阈值且开启免密
        long threshold = BankManager.getSmallAmountThreshold();
        // The same small-amount rule as the phone and POS. For a deposit the packet amount is an
        // emerald count, yet it is compared with the same threshold as balance amounts.
        boolean needPin = amount > threshold || !BankManager.isSmallAmountFree(player);

        switch (packet.action()) {
            case "deposit" -> {
                long emeraldCount = packet.amount();
                if (emeraldCount <= 0) {
                    sendMessage(player, Lang.msg("deposit_emerald_positive"));
                    return;
                }
                // A deposit is refused only when a PIN is needed, the PIN check fails and the card
                // has a PIN; a card without a PIN passes.
                if (needPin && !BankManager.verifyPin(cardNumber, pin) && account.hasPin()) {
                    sendMessage(player, Lang.error("pin_wrong"));
                    return;
                }
                // 收集和消耗绿宝石
                int totalEmeralds = 0;
                for (int i = 0; i < player.method_31548().method_5439(); i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_31574(class_1802.field_8687)) {
                        totalEmeralds += stack.method_7947();
                    }
                }
                if (totalEmeralds < emeraldCount) {
                    sendMessage(player, Lang.error("emerald_insufficient"));
                    return;
                }
                long toRemove = emeraldCount;
                for (int i = 0; i < player.method_31548().method_5439() && toRemove > 0; i++) {
                    class_1799 stack = player.method_31548().method_5438(i);
                    if (stack.method_31574(class_1802.field_8687)) {
                        int removeNow = (int) Math.min(toRemove, stack.method_7947());
                        stack.method_7934(removeNow);
                        toRemove -= removeNow;
                    }
                }
                long balanceAdded = emeraldCount * BankManager.getExchangeRate();
                account.deposit(balanceAdded);
                account.addTransaction(new BankAccount.TransactionRecord(
                        "存款", balanceAdded, "柜员存款(绿宝石x" + emeraldCount + ")", account.getBalance(), ""));
                BankManager.save();
                sendMessage(player, Lang.msg("teller_deposit_success", emeraldCount, balanceAdded));
            }
            case "withdraw" -> {
                // The rules match the ATM withdrawal (positive, a multiple of the rate, enough
                // balance, leftover refund with no record), with the PIN check placed before the
                // deduction.
                if (amount <= 0) {
                    sendMessage(player, Lang.msg("withdraw_positive"));
                    return;
                }
                if (amount % BankManager.getExchangeRate() != 0) {
                    sendMessage(player, Lang.error("amount_must_be_hundreds"));
                    return;
                }
                if (needPin && !BankManager.verifyPin(cardNumber, pin) && account.hasPin()) {
                    sendMessage(player, Lang.error("pin_wrong"));
                    return;
                }
                if (account.getBalance() < amount || !account.deduct(amount)) {
                    sendMessage(player, Lang.error("insufficient_balance"));
                    return;
                }
                int emeralds = (int) (amount / BankManager.getExchangeRate());
                class_1799 emeraldStack = new class_1799(class_1802.field_8687, emeralds);
                player.method_31548().method_7394(emeraldStack);
                if (!emeraldStack.method_7960()) {
                    account.deposit((long) emeraldStack.method_7947() * BankManager.getExchangeRate());
                    sendMessage(player, Lang.error("backpack_full"));
                    return;
                }
                account.addTransaction(new BankAccount.TransactionRecord(
                        "取款", amount, "柜员取款", account.getBalance(), ""));
                BankManager.save();
                sendMessage(player, Lang.msg("teller_withdraw_success", amount));
            }
            case "transfer" -> {
                // Checks run in this order: the target resolves, it is not the source card, the
                // amount is positive, the PIN passes, the amount is within the large-transfer
                // limit, and the target account exists.
                String target = packet.targetCard();
                String resolved = BankManager.resolveCardNumber(target);
                if (resolved == null) {
                    sendMessage(player, Lang.msg("target_not_found_generic"));
                    return;
                }
                if (cardNumber.equals(resolved)) {
                    sendMessage(player, Lang.msg("self_transfer_simple"));
                    return;
                }
                if (amount <= 0) {
                    sendMessage(player, Lang.msg("transfer_positive"));
                    return;
                }
                if (needPin && !BankManager.verifyPin(cardNumber, pin) && account.hasPin()) {
                    sendMessage(player, Lang.error("pin_wrong"));
                    return;
                }
                // The teller refuses amounts above the large-transfer threshold outright, where
                // the phone's `PAYMENT` stores a pending request instead.
                if (amount > BankManager.getLargeTransferThreshold()) {
                    sendMessage(player, Lang.error("amount_too_large_teller"));
                    return;
                }
                BankAccount to = BankManager.getAccount(resolved);
                if (to == null) {
                    sendMessage(player, Lang.msg("target_card_invalid"));
                    return;
                }
                boolean success = BankManager.transfer(account, to, amount, "柜员转账");
                if (success) {
                    sendMessage(player, Lang.msg("teller_transfer_success", to.getOwnerName(), amount));
                } else {
                    sendMessage(player, Lang.error("insufficient_balance"));
                }
            }
            case "balance" -> {
                // The first line shows the card type label and the balance; credit cards then get
                // a line with the limit and the amount owed.
                sendMessage(player, Lang.t("info.teller_type_label",
                        Lang.gui("type." + account.getCardType()), account.getBalance()));
                if ("credit".equals(account.getCardType())) {
                    // The amount owed is the negative balance shown as a positive number. For
                    // example, a balance of -300 shows 300 owed, and any balance of 0 or more
                    // shows 0.
                    long overdrawn = account.getBalance() < 0 ? -account.getBalance() : 0;
                    sendMessage(player, Lang.t("info.teller_credit_limit", account.getCreditLimit(), overdrawn));
                    if (account.isFrozen()) {
                        sendMessage(player, Lang.t("info.frozen"));
                    }
                }
            }
            case "cancel_card" -> {
                // Cancelling at the teller ignores the small-amount rule: a card with a PIN always
                // needs it, and a card without one is deleted at once.
                if (!BankManager.verifyPin(cardNumber, pin) && account.hasPin()) {
                    sendMessage(player, Lang.error("pin_wrong"));
                    return;
                }
                BankManager.deleteAccount(cardNumber);
                sendMessage(player, Lang.success("card_canceled"));
            }
            case "repay_credit" -> {
                // Repayment is for credit cards only. The money comes from the player's default
                // card, and any shortfall is made up with emeralds from the inventory.
                if (!"credit".equals(account.getCardType())) {
                    sendMessage(player, Lang.error("not_credit_card"));
                    return;
                }
                long repayAmount = packet.amount();
                if (repayAmount <= 0) {
                    sendMessage(player, Lang.msg("repay_positive"));
                    return;
                }
                // 所有信用卡都使用跨卡还款：从默认卡扣款，不足部分用绿宝石
                account.applyInterest();
                long overdraft = account.getOverdraftBalance();
                if (overdraft <= 0) {
                    sendMessage(player, Lang.error("no_overdraft"));
                    return;
                }
                // The request is capped at the amount owed. For example, asking to repay 1000 on a
                // 400 overdraft repays 400.
                repayAmount = Math.min(repayAmount, overdraft);

                // 获取默认卡作为还款源
                String fromCard = BankManager.getDefaultAccount(player) != null ?
                        BankManager.getDefaultAccount(player).getCardNumber() : null;
                if (fromCard == null) {
                    sendMessage(player, Lang.error("no_pin_set"));
                    return;
                }
                if (fromCard.equals(cardNumber)) {
                    sendMessage(player, Lang.error("self_repay"));
                    return;
                }
                BankAccount debitAcc = BankManager.getAccount(fromCard);
                if (debitAcc == null) {
                    sendMessage(player, Lang.error("debit_card_invalid"));
                    return;
                }

                // 尝试从借记卡扣款
                long remaining = repayAmount;
                // The debit card pays as much as its balance allows, and emeralds cover the rest.
                // For example, repaying 400 with 150 on the debit card takes 150 from it and
                // leaves 250 for emeralds; a balance of 0 or less takes nothing from the card.
                long fromDebit = Math.min(debitAcc.getBalance(), remaining);
                long fromEmeralds = 0;
                int emeraldsUsed = 0;

                if (fromDebit > 0) {
                    // If `deduct` fails, `fromDebit` becomes 0, so the whole amount falls to
                    // emeralds and no debit record is written later.
                    if (!debitAcc.deduct(fromDebit)) fromDebit = 0;
                    remaining -= fromDebit;
                }
                // 不足部分用绿宝石补齐
                if (remaining > 0) {
                    int totalEmeralds = 0;
                    for (int i = 0; i < player.method_31548().method_5439(); i++) {
                        class_1799 stack = player.method_31548().method_5438(i);
                        if (stack.method_31574(class_1802.field_8687)) {
                            totalEmeralds += stack.method_7947();
                        }
                    }
                    long emeraldValue = totalEmeralds * BankManager.getExchangeRate();
                    // When the card and the emeralds together fall short, the amount already
                    // deducted is put back on the debit card before returning, so a failed
                    // repayment moves no money.
                    if (emeraldValue < remaining) {
                        // 银行卡+绿宝石都不够
                        if (fromDebit > 0) {
                            debitAcc.deposit(fromDebit); // 返还
                        }
                        sendMessage(player, Lang.error("insufficient_for_repay"));
                        return;
                    }
                    int exchangeRate = BankManager.getExchangeRate();
                    // The emerald count is rounded up, so part of an emerald counts as a whole
                    // one. With 250 remaining and a rate of 100, this gives (250 + 99) / 100 = 3
                    // emeralds, and `fromEmeralds` becomes 300. Only `repayAmount` is credited to
                    // the card below.
                    emeraldsUsed = (int) ((remaining + exchangeRate - 1) / exchangeRate);
                    fromEmeralds = emeraldsUsed * exchangeRate;
                    long toRemove = emeraldsUsed;
                    for (int i = 0; i < player.method_31548().method_5439() && toRemove > 0; i++) {
                        class_1799 stack = player.method_31548().method_5438(i);
                        if (stack.method_31574(class_1802.field_8687)) {
                            int removeNow = (int) Math.min(toRemove, stack.method_7947());
                            stack.method_7934(removeNow);
                            toRemove -= removeNow;
                        }
                    }
                    remaining = 0;
                }

                // 还款到信用卡
                account.deposit(repayAmount);
                BankManager.unfreezeIfRepaid(cardNumber);
                String sourceInfo;
                // The source text names the debit card, emeralds, or both, depending on which of
                // `fromDebit` and `emeraldsUsed` are above zero; the emerald part shows both its
                // value and its item count.
                if (fromDebit > 0 && emeraldsUsed > 0) {
                    sourceInfo = "借记卡 " + fromDebit + " 币 + 绿宝石 " + fromEmeralds + " 币(" + emeraldsUsed + "个)";
                } else if (emeraldsUsed > 0) {
                    sourceInfo = "绿宝石 " + fromEmeralds + " 币(" + emeraldsUsed + "个)";
                } else {
                    sourceInfo = "借记卡 " + fromDebit + " 币";
                }
                // The debit card gets a "还款" record only when money was actually taken from it;
                // the credit card's "还款到账" record is always written.
                if (fromDebit > 0) {
                    debitAcc.addTransaction(new BankAccount.TransactionRecord(
                            "还款", fromDebit, "信用卡: " + BankCardItem.formatCardNumber(cardNumber),
                            debitAcc.getBalance(), "信用卡还款"));
                }
                // 记录信用卡进账
                account.addTransaction(new BankAccount.TransactionRecord(
                        "还款到账", repayAmount, "卡号: " + fromCard,
                        account.getBalance(), "信用卡还款"));
                // A single save covers the debit deduction, the emerald-funded credit and both
                // transaction records.
                BankManager.save();
                sendMessage(player, Lang.success("repay", repayAmount, sourceInfo));
            }
            default -> { }
        }
    }

    /**
     * Every chat reply from this class goes through here. The message is appended after a fixed
     * literal prefix with `method_10852`, and `false` is passed to `method_7353`.
     */
    public static void sendMessage(class_1657 player, class_2561 msg) {
        player.method_7353(class_2561.method_43470("§6[BankMOD] ").method_10852(msg), false);
    }
}
