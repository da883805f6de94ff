/*
 * Registers the bank's chat commands with Brigadier: the player commands /balance, /pay and /pay
 * confirm, and the /bankadmin tree for operators and bank admins. Every handler works through
 * BankManager for accounts, PINs, config and saving, and through Lang for message text. A large
 * transfer goes through two steps: /pay stores a TransferRequest for the sender with
 * BankManager.setPendingTransfer, and a later /pay confirm reads it back, runs the transfer and
 * clears it. Handlers return 1 on success and 0 when a check rejects the request. A source that is
 * not a player gets no output and still returns 1.
 */
package cn.lanvovik.bank_mod_1784034252.command;

import cn.lanvovik.bank_mod_1784034252.bank.BankAccount;
import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.bank.Lang;
import cn.lanvovik.bank_mod_1784034252.item.BankCardItem;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.LongArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_5250;

public class BankCommands {
    public static void init() {
    }

    /**
     * Each handler reads its arguments from the context by the same names used when the node was
     * declared; renaming an argument in one place without the other fails at run time.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {

        // ========== 公共命令 ==========

        // /balance — 查看自己所有银行卡的余额、卡号和密码状态
        dispatcher.register(class_2170.method_9247("balance")
                .executes(ctx -> {
                    class_2168 source = ctx.getSource();
                    // Console and command-block sources have no player entity, so they fall
                    // through to the early return below.
                    class_3222 player = source.method_9228() instanceof class_3222 ? (class_3222) source.method_9228() : null;
                    if (player == null) return 1;

                    // Runs before the account lookups, so this handler only sees accounts after
                    // whatever setup ensurePlayerAccount does.
                    BankManager.ensurePlayerAccount(player);
                    List<BankAccount> accounts = BankManager.getPlayerAccounts(player);
                    // Fetched once before the loop so each card can be checked against it to see
                    // whether it is the default.
                    BankAccount defaultAcc = BankManager.getDefaultAccount(player);

                    source.method_45068(Lang.t("info.balance_header"));
                    for (BankAccount acc : accounts) {
                        // Compares card numbers rather than object identity, so the default is
                        // marked even when the two lookups return different instances for the same
                        // card.
                        boolean isDefault = defaultAcc != null && defaultAcc.getCardNumber().equals(acc.getCardNumber());
                        // The localized text is copied into a mutable component, so appending the
                        // default tag changes only this line and not the component returned by
                        // Lang.
                        class_5250 cardLine = Lang.t("info.card_number", BankCardItem.formatCardNumber(acc.getCardNumber()))
                                .method_27661();
                        if (isDefault) {
                            cardLine.method_10852(class_2561.method_43470(" ").method_10852(Lang.t("info.default_tag")));
                        }
                        source.method_45068(cardLine);
                        source.method_45068(Lang.t("info.balance", acc.getBalance()));
                        source.method_45068(Lang.t("info.pin_label",
                                acc.hasPin() ? Lang.t("info.pin_status_set") : Lang.t("info.pin_status_unset")));
                        // An empty line separates the blocks, so several cards read as separate
                        // groups.
                        source.method_45068(class_2561.method_43470(""));
                    }
                    return 1;
                }));

        // /pay <玩家> <金额> — 转账（通过默认卡）
        dispatcher.register(class_2170.method_9247("pay")
                .then(class_2170.method_9244("target", class_2186.method_9305())
                        .then(class_2170.method_9244("amount", LongArgumentType.longArg(1))
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    class_3222 player = source.method_9228() instanceof class_3222 ? (class_3222) source.method_9228() : null;
                                    if (player == null) return 1;

                                    BankManager.ensurePlayerAccount(player);
                                    class_3222 target = class_2186.method_9315(ctx, "target");
                                    long amount = LongArgumentType.getLong(ctx, "amount");

                                    // The target gets the same ensurePlayerAccount treatment as
                                    // the sender before its cards are looked up.
                                    BankManager.ensurePlayerAccount(target);

                                    // Money always leaves from the sender's default card; with no
                                    // default card the command stops with no_account.
                                    BankAccount from = BankManager.getDefaultAccount(player);
                                    if (from == null) {
                                        source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("no_account")));
                                        return 0;
                                    }
                                    // The emptiness check looks at all of the target's cards, but
                                    // the money goes to the target's default card, fetched next.
                                    List<BankAccount> targetAccounts = BankManager.getPlayerAccounts(target);
                                    if (targetAccounts.isEmpty()) {
                                        source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("target_no_card")));
                                        return 0;
                                    }
                                    BankAccount to = BankManager.getDefaultAccount(target);

                                    // Without a PIN, any amount above 500 is refused before the
                                    // threshold check. For example, /pay Alex 600 only prints
                                    // need_pin_for_large and returns 0, and nothing is stored.
                                    if (amount > 500) {
                                        source.method_45068(Lang.t("command.need_pin_for_large"));
                                        return 0;
                                    }

                                    // The threshold comes from BankManager config, so it can
                                    // change at run time through /bankadmin config set or
                                    // /bankadmin reload.
                                    long largeThreshold = BankManager.getLargeTransferThreshold();
                                    if (amount > largeThreshold) {
                                        // Above the threshold nothing moves yet: the target's card
                                        // number and the amount are stored as the sender's pending
                                        // request, waiting for /pay confirm.
                                        BankManager.setPendingTransfer(player, new BankManager.TransferRequest(to.getCardNumber(), amount));
                                        source.method_45068(Lang.t("command.large_transfer_confirm", largeThreshold));
                                        return 1;
                                    }

                                    // A false result from transfer is always reported as
                                    // insufficient balance. The label is stored with the
                                    // transaction as its type.
                                    if (BankManager.transfer(from, to, amount, "玩家转账")) {
                                        source.method_45068(Lang.t("command.pay_sent", target.method_5820(), amount));
                                        // The second argument false sends the message to the
                                        // recipient's chat, not the action bar.
                                        target.method_7353(Lang.t("command.pay_received", player.method_5820(), amount), false);
                                    } else {
                                        source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("insufficient_balance")));
                                    }
                                    return 1;
                                })
                                .then(class_2170.method_9244("pin", StringArgumentType.string())
                                        .executes(ctx -> {
                                            class_2168 source = ctx.getSource();
                                            class_3222 player = source.method_9228() instanceof class_3222 ? (class_3222) source.method_9228() : null;
                                            if (player == null) return 1;

                                            BankManager.ensurePlayerAccount(player);
                                            class_3222 target = class_2186.method_9315(ctx, "target");
                                            long amount = LongArgumentType.getLong(ctx, "amount");
                                            String pin = StringArgumentType.getString(ctx, "pin");

                                            BankManager.ensurePlayerAccount(target);
                                            BankAccount from = BankManager.getDefaultAccount(player);
                                            if (from == null) {
                                                source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("no_account")));
                                                return 0;
                                            }
                                            List<BankAccount> targetAccounts = BankManager.getPlayerAccounts(target);
                                            if (targetAccounts.isEmpty()) {
                                                source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("target_no_card")));
                                                return 0;
                                            }
                                            BankAccount to = BankManager.getDefaultAccount(target);

                                            // The sender's default card must have a PIN and the
                                            // given PIN must match it. An unset PIN and a wrong
                                            // PIN both produce the same pin_wrong message.
                                            if (!from.hasPin() || !BankManager.verifyPin(from.getCardNumber(), pin)) {
                                                source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("pin_wrong")));
                                                return 0;
                                            }

                                            // Unlike the no-PIN branch, this branch has no 500
                                            // cap. With a threshold of 1000, /pay Alex 1500 1234
                                            // and a correct PIN stores a pending 1500 transfer,
                                            // while 800 is transferred at once.
                                            long largeThreshold = BankManager.getLargeTransferThreshold();
                                            if (amount > largeThreshold) {
                                                BankManager.setPendingTransfer(player, new BankManager.TransferRequest(to.getCardNumber(), amount));
                                                source.method_45068(Lang.t("command.large_transfer_confirm", largeThreshold));
                                                return 1;
                                            }

                                            if (BankManager.transfer(from, to, amount, "玩家转账")) {
                                                source.method_45068(Lang.t("command.pay_sent", target.method_5820(), amount));
                                                target.method_7353(Lang.t("command.pay_received", player.method_5820(), amount), false);
                                            } else {
                                                source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("insufficient_balance")));
                                            }
                                            return 1;
                                        })))));

        // /pay confirm
        dispatcher.register(class_2170.method_9247("pay")
                .then(class_2170.method_9247("confirm")
                        .executes(ctx -> {
                            class_2168 source = ctx.getSource();
                            class_3222 player = source.method_9228() instanceof class_3222 ? (class_3222) source.method_9228() : null;
                            if (player == null) return 1;
                            BankManager.ensurePlayerAccount(player);

                            // A null request means no /pay stored one, or an earlier confirm
                            // already cleared it; both cases show pending_expired.
                            BankManager.TransferRequest req = BankManager.getPendingTransfer(player);
                            if (req == null) {
                                source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("pending_expired")));
                                return 0;
                            }

                            // The sender's card is whichever card is default at confirm time,
                            // while the recipient is found by the stored card number. The money
                            // follows that card even if its owner's default has changed since.
                            BankAccount from = BankManager.getDefaultAccount(player);
                            BankAccount to = BankManager.getAccount(req.targetCard);
                            // On this early return the pending request is not cleared, so it can
                            // still be confirmed later.
                            if (from == null || to == null) {
                                source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("account_error")));
                                return 0;
                            }

                            if (BankManager.transfer(from, to, req.amount, "大额转账")) {
                                source.method_45068(Lang.t("command.pay_confirm_sent", to.getOwnerName(), req.amount));
                            } else {
                                source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("insufficient_balance")));
                            }
                            // Cleared after success and after failure alike, so after an
                            // insufficient-balance failure the player must issue /pay again.
                            BankManager.clearPendingTransfer(player);
                            return 1;
                        })));

        // ========== 管理员命令 ==========

        // /bankadmin <子命令>
        dispatcher.register(class_2170.method_9247("bankadmin")
                .requires(src -> {
                    if (src.method_9228() instanceof class_3222) {
                        class_3222 player = (class_3222) src.method_9228();
                        return BankManager.isBankAdmin(player) || src.method_9259(2);
                    }
                    return src.method_9259(2);
                })

                // /bankadmin newcard
                .then(class_2170.method_9247("newcard")
                        .executes(ctx -> {
                            class_2168 source = ctx.getSource();
                            class_3222 player = source.method_9228() instanceof class_3222 ? (class_3222) source.method_9228() : null;
                            if (player == null) return 1;
                            // A null account is reported with the newcard_max message, so this is
                            // how createAccount signals that the player cannot get another card.
                            BankAccount account = BankManager.createAccount(player);
                            if (account == null) {
                                source.method_45068(Lang.t("command.newcard_max"));
                                return 0;
                            }
                            class_1799 card = BankCardItem.createCard(account.getCardNumber());
                            // When the inventory cannot take the card stack, the card is dropped
                            // at the player so it is not lost.
                            if (!player.method_31548().method_7394(card)) {
                                player.method_7328(card, false);
                            }
                            source.method_45068(Lang.t("command.card_created_admin", BankCardItem.formatCardNumber(account.getCardNumber())));
                            return 1;
                        }))

                // /bankadmin balance <玩家>
                .then(class_2170.method_9247("balance")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    class_3222 target = class_2186.method_9315(ctx, "player");
                                    // Read-only listing: unlike /balance, it does not call
                                    // ensurePlayerAccount first, so a player with no cards only
                                    // gets no_account.
                                    List<BankAccount> accounts = BankManager.getPlayerAccounts(target);
                                    if (accounts.isEmpty()) {
                                        source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("no_account")));
                                    } else {
                                        source.method_45068(Lang.t("info.account_header", target.method_5820()));
                                        for (BankAccount acc : accounts) {
                                            source.method_45068(Lang.t("info.card_number", BankCardItem.formatCardNumber(acc.getCardNumber())));
                                            source.method_45068(Lang.t("info.balance", acc.getBalance()));
                                            source.method_45068(Lang.t("info.status",
                                                    acc.isLocked() ? Lang.t("info.status_locked") : Lang.t("info.status_normal")));
                                        }
                                    }
                                    return 1;
                                })))

                // /bankadmin setbalance <玩家> <金额>
                .then(class_2170.method_9247("setbalance")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .then(class_2170.method_9244("amount", LongArgumentType.longArg(0))
                                        .executes(ctx -> {
                                            class_2168 source = ctx.getSource();
                                            class_3222 target = class_2186.method_9315(ctx, "player");
                                            long amount = LongArgumentType.getLong(ctx, "amount");
                                            List<BankAccount> accounts = BankManager.getPlayerAccounts(target);
                                            if (accounts.isEmpty()) {
                                                source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("no_account")));
                                            } else {
                                                // Only the first card in the player's account list
                                                // is changed; any other cards keep their balances.
                                                accounts.get(0).setBalance(amount);
                                                // Changes made through setters are written out only
                                                // by this explicit save.
                                                BankManager.save();
                                                source.method_45068(Lang.t("command.balance_set", target.method_5820(), amount));
                                            }
                                            return 1;
                                        }))))

                // /bankadmin lock <玩家>
                .then(class_2170.method_9247("lock")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    class_3222 target = class_2186.method_9315(ctx, "player");
                                    List<BankAccount> accounts = BankManager.getPlayerAccounts(target);
                                    // Every card of the player is locked. With an empty list the
                                    // loop does nothing, yet the save still runs and the success
                                    // message is still sent.
                                    for (BankAccount acc : accounts) acc.setLocked(true);
                                    BankManager.save();
                                    source.method_45068(Lang.t("command.cards_locked", target.method_5820()));
                                    return 1;
                                })))

                // /bankadmin unlock <玩家>
                .then(class_2170.method_9247("unlock")
                        .then(class_2170.method_9244("player", class_2186.method_9305())
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    class_3222 target = class_2186.method_9315(ctx, "player");
                                    List<BankAccount> accounts = BankManager.getPlayerAccounts(target);
                                    // Mirrors lock: every card is unlocked and the message is sent
                                    // even when the player has no cards.
                                    for (BankAccount acc : accounts) acc.setLocked(false);
                                    BankManager.save();
                                    source.method_45068(Lang.t("command.cards_unlocked", target.method_5820()));
                                    return 1;
                                })))

                // /bankadmin reload
                .then(class_2170.method_9247("reload")
                        .executes(ctx -> {
                            class_2168 source = ctx.getSource();
                            // Reloads bank state from the running server, which the success
                            // message reports as the config being reloaded.
                            BankManager.load(source.method_9211());
                            source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.t("success.config_reloaded")));
                            return 1;
                        }))

                // /bankadmin config set <key> <value>
                .then(class_2170.method_9247("config")
                        .then(class_2170.method_9247("set")
                                .then(class_2170.method_9244("key", StringArgumentType.string())
                                        .then(class_2170.method_9244("value", StringArgumentType.string())
                                                .executes(ctx -> {
                                                    class_2168 source = ctx.getSource();
                                                    String key = StringArgumentType.getString(ctx, "key");
                                                    String value = StringArgumentType.getString(ctx, "value");
                                                    // setConfigValue decides whether the key is known
                                                    // and the value parses; a false result becomes the
                                                    // generic invalid_param message, with no detail
                                                    // about which one failed.
                                                    if (BankManager.setConfigValue(key, value)) {
                                                        source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.t("success.config_set", key, value)));
                                                    } else {
                                                        source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.msg("invalid_param")));
                                                    }
                                                    return 1;
                                                })))))

                // /bankadmin info <cardNumber>
                .then(class_2170.method_9247("info")
                        .then(class_2170.method_9244("cardNumber", StringArgumentType.string())
                                .executes(ctx -> {
                                    class_2168 source = ctx.getSource();
                                    String cardNum = StringArgumentType.getString(ctx, "cardNumber");
                                    // The card number is looked up exactly as typed, while the
                                    // header below shows it formatted by BankCardItem.
                                    BankAccount acc = BankManager.getAccount(cardNum);
                                    if (acc == null) {
                                        source.method_45068(class_2561.method_43470("§6[BankMOD] ").method_10852(Lang.error("card_not_found")));
                                    } else {
                                        source.method_45068(Lang.t("info.card_detail_header", BankCardItem.formatCardNumber(cardNum)));
                                        source.method_45068(Lang.t("info.owner", acc.getOwnerName()));
                                        source.method_45068(Lang.t("info.balance", acc.getBalance()));
                                        source.method_45068(Lang.t("info.pin_label",
                                                acc.hasPin() ? Lang.t("info.pin_status_set") : Lang.t("info.pin_status_unset")));
                                        source.method_45068(Lang.t("info.status",
                                                acc.isLocked() ? Lang.t("info.status_locked") : Lang.t("info.status_normal")));
                                        source.method_45068(Lang.t("info.merchant",
                                                acc.isMerchant() ? Lang.t("info.merchant_yes") : Lang.t("info.merchant_no")));
                                        source.method_45068(Lang.t("info.records_header"));
                                        List<BankAccount.TransactionRecord> records = acc.getTransactions();
                                        if (records.isEmpty()) {
                                            source.method_45068(Lang.t("info.no_records"));
                                        } else {
                                            // At most ten records are shown, in the order
                                            // getTransactions returns them, numbered from 1. With
                                            // 25 records the lines read 1 to 10 and the other 15
                                            // are not shown.
                                            for (int i = 0; i < Math.min(records.size(), 10); i++) {
                                                BankAccount.TransactionRecord r = records.get(i);
                                                source.method_45068(Lang.t("info.record_line",
                                                        i + 1, r.getType(), r.getAmount(), r.getPostBalance()));
                                            }
                                        }
                                    }
                                    return 1;
                                })))

                // /bankadmin help
                .then(class_2170.method_9247("help")
                        .executes(ctx -> {
                            class_2168 source = ctx.getSource();
                            source.method_45068(Lang.t("command.help_header"));
                            source.method_45068(Lang.t("command.help_newcard"));
                            source.method_45068(Lang.t("command.help_balance"));
                            source.method_45068(Lang.t("command.help_setbalance"));
                            source.method_45068(Lang.t("command.help_lock"));
                            source.method_45068(Lang.t("command.help_info"));
                            source.method_45068(Lang.t("command.help_reload"));
                            source.method_45068(Lang.t("command.help_config"));
                            source.method_45068(Lang.t("command.help_config_keys"));
                            source.method_45068(Lang.t("command.help_config_keys2"));
                            source.method_45068(Lang.t("command.help_balance_cmd"));
                            source.method_45068(Lang.t("command.help_pay"));
                            source.method_45068(Lang.t("command.help_pay_confirm"));
                            return 1;
                        }))
        );
    }
}
