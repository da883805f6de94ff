/*
 * Keeps every piece of fixed display text as seven immutable maps of key to template, one map per
 * kind of text: GUI, MSG, ERROR, SUCCESS, INFO, TOOLTIP and COMMAND. Callers pick a map by
 * choosing an accessor, and every accessor hands its map, the key and the arguments to lookup.
 * lookup fetches the template, fills its %s slots with String.format only when arguments were
 * given, and wraps the result with class_2561.method_43470. Nothing is written after class
 * initialisation, so no state changes between calls and the call order does not matter. The same
 * key can sit in several maps with different text, so the accessor decides which text a caller
 * gets.
 */
package cn.lanvovik.bank_mod_1784034252.bank;

import java.util.Map;

import net.minecraft.class_2561;

/**
 * Every member is static and the maps are only read after initialisation, so callers use the class
 * name and no instance holds any state.
 */
public class Lang {

    /**
     * Map.ofEntries rejects a repeated key, and Map.entry rejects a null key or value, so either
     * mistake fails class initialisation rather than silently overwriting an entry. The %s slots
     * are filled in order by the caller's arguments. For example, atm.locked_time takes minutes
     * and then seconds, and atm.pin_error_remaining with 2 yields "§c密码错误, 剩余2次机会". Figures
     * written directly into the text, such as the 6-digit length, the rate of 1 emerald to 100 and
     * the 50 small-amount threshold, are literal and do not follow any runtime setting.
     */
    private static final Map<String, String> GUI = Map.ofEntries(
        Map.entry("atm.title", "§6===== BankMOD ATM ====="),
        Map.entry("atm.enter_pin", "§e请输入6位支付密码"),
        Map.entry("atm.confirm", "§a确认"),
        Map.entry("atm.set_pin_title", "§e设置6位支付密码"),
        Map.entry("atm.set_pin_hint", "§7请输入6位数字密码(仅首次使用)"),
        Map.entry("atm.confirm_set", "§a确认设置"),
        Map.entry("atm.card_number", "§e卡号: %s"),
        Map.entry("atm.balance", "§e余额: §a%s §7元"),
        Map.entry("atm.withdraw_btn", "§b[1] 取款"),
        Map.entry("atm.balance_btn", "§b[2] 查询余额"),
        Map.entry("atm.eject_btn", "§c[3] 退卡"),
        Map.entry("atm.deposit_btn", "§a[4] 存款"),
        Map.entry("atm.cancel_btn", "§c[5] 注销此卡"),
        Map.entry("atm.cancel_title", "§c===== 注销确认 ====="),
        Map.entry("atm.cancel_warning", "§c余额将归零且不可恢复!"),
        Map.entry("atm.cancel_confirm_pin", "§e请输入密码确认:"),
        Map.entry("atm.confirm_cancel", "§c确认注销"),
        Map.entry("atm.locked_title", "§c===== 账户已锁定 ====="),
        Map.entry("atm.locked_time", "§e锁定剩余: %s分 %s秒"),
        Map.entry("atm.locked_msg", "§c密码错误3次, 请5分钟后再试"),
        Map.entry("atm.exit_btn", "§7[退出]"),
        Map.entry("atm.withdraw_title", "§6===== 取款 ====="),
        Map.entry("atm.custom_withdraw", "§a输入取款金额"),
        Map.entry("atm.deposit_title", "§6===== 存款(绿宝石→余额) ====="),
        Map.entry("atm.deposit_info", "§e余额: §a%s §7元"),
        Map.entry("atm.deposit_rate", "§e汇率: §b1绿宝石 = 100元"),
        Map.entry("atm.deposit_count", "绿宝石数量"),
        Map.entry("atm.deposit_btn_action", "§a存入"),
        Map.entry("atm.enter_pin_first", "§e请输入6位支付密码"),
        Map.entry("atm.enter_pin_first_time", "§e首次使用, 请设置6位密码"),
        Map.entry("atm.pin_required", "§e请先设置支付密码"),
        Map.entry("atm.pin_error_remaining", "§c密码错误, 剩余%s次机会"),
        Map.entry("atm.pin_error_locked", "§c密码错误3次, 已锁定5分钟"),
        Map.entry("atm.pin_set_success", "§a密码设置成功"),
        Map.entry("atm.cancel_error", "§c密码错误, 注销取消"),
        Map.entry("pos.title", "BankMOD POS机"),
        Map.entry("pos.merchant_config", "§6===== POS商家设置 ====="),
        Map.entry("pos.merchant_card", "§e商家卡: %s"),
        Map.entry("pos.price_label", "§e价格(0=自由输入):"),
        Map.entry("pos.save_settings", "§a保存设置"),
        Map.entry("pos.fixed_title", "§6===== BankMOD POS机 ====="),
        Map.entry("pos.merchant_name", "§e商家: %s"),
        Map.entry("pos.price_display", "§e价格: §b%s §7元"),
        Map.entry("pos.pin_input", "§e支付密码(>%s需要):"),
        Map.entry("pos.confirm_pay", "§a确认支付"),
        Map.entry("pos.custom_pay_title", "§6===== BankMOD POS机 ====="),
        Map.entry("pos.custom_merchant_name", "§e商家: §f%s"),
        Map.entry("pos.custom_merchant_card", "§e商家卡号: §f%s"),
        Map.entry("pos.custom_amount", "§e付款金额:"),
        Map.entry("pos.custom_pin", "§e支付密码(>%s需要):"),
        Map.entry("pos.empty_amount", "§c请输入金额"),
        Map.entry("pos.invalid_amount", "§c金额必须大于0"),
        Map.entry("phone.desktop_title", "§6===== 手机桌面 ====="),
        Map.entry("phone.wallet_app", "§b[📱 钱包APP]"),
        Map.entry("phone.exit", "§c退出"),
        Map.entry("phone.wallet_verify_title", "§6===== 验证钱包密码 ====="),
        Map.entry("phone.wallet_verify_hint", "§e请输入6位钱包密码"),
        Map.entry("phone.wallet_setup_title", "§6===== 设置钱包密码 ====="),
        Map.entry("phone.wallet_setup_hint", "§7设置6位钱包密码"),
        Map.entry("phone.skip", "§7跳过"),
        Map.entry("phone.back_desktop", "§c返回桌面"),
        Map.entry("phone.home_title", "§6===== 钱包 ====="),
        Map.entry("phone.no_cards", "§c暂无银行卡, 点击 [+] 绑卡"),
        Map.entry("phone.default_tag", "§a[默认]"),
        Map.entry("phone.bind_card_btn", "§b[+] 绑卡"),
        Map.entry("phone.more_btn", "§b[···] 更多"),
        Map.entry("phone.back_home", "§c返回桌面"),
        Map.entry("phone.detail_title", "§6===== 卡片详情 ====="),
        Map.entry("phone.card_number_label", "§e卡号: §f%s"),
        Map.entry("phone.balance_label", "§e余额: §a%s §7元"),
        Map.entry("phone.trans_records_btn", "§b[交易记录] §7最近10条"),
        Map.entry("phone.transfer_btn", "§7[转账] §e>>"),
        Map.entry("phone.repay_credit_btn", "§6[信用卡还款]"),
        Map.entry("phone.cancel_card_btn", "§c[注销此卡]"),
        Map.entry("phone.transfer_title", "§6===== 转账 ====="),
        Map.entry("phone.transfer_from", "§e转出卡: %s"),
        Map.entry("phone.transfer_target", "§e目标(玩家名/16位卡号):"),
        Map.entry("phone.transfer_amount", "§e金额:"),
        Map.entry("phone.transfer_pin", "§e支付密码(>50需要):"),
        Map.entry("phone.confirm_transfer", "§a确认转账"),
        Map.entry("phone.more_title", "§6===== 更多设置 ====="),
        Map.entry("phone.set_default_card", "§e设置默认卡:"),
        Map.entry("phone.small_free_on", "§a小额免密: 开启"),
        Map.entry("phone.small_free_off", "§7小额免密: 关闭"),
        Map.entry("phone.change_pin_btn", "§e修改钱包密码"),
        Map.entry("phone.enable_payment_code", "§b[开通付款码]"),
        Map.entry("phone.no_default_card", "§c请先设置默认卡"),
        Map.entry("phone.change_pin_title", "§6===== 修改钱包密码 ====="),
        Map.entry("phone.old_pin", "§e旧密码:"),
        Map.entry("phone.new_pin", "§e新密码:"),
        Map.entry("phone.confirm_change", "§a确认修改"),
        Map.entry("phone.bind_card_title", "§6===== 绑卡 ====="),
        Map.entry("phone.input_card_number", "§e输入16位卡号:"),
        Map.entry("phone.input_pin", "§e输入6位密码:"),
        Map.entry("phone.confirm_bind", "§a确认绑定"),
        Map.entry("phone.cancel_card_title", "§c===== 注销银行卡 ====="),
        Map.entry("phone.cancel_warning", "§c余额将归零且不可恢复!"),
        Map.entry("phone.cancel_confirm_pin", "§e请输入支付密码确认:"),
        Map.entry("phone.confirm_cancel", "§c确认注销"),
        Map.entry("phone.repay_title", "§6===== 信用卡还款 ====="),
        Map.entry("phone.repay_from", "§e信用卡: %s"),
        Map.entry("phone.repay_owing_amount", "§c应还金额: %s元"),
        Map.entry("phone.repay_no_debt", "§a当前无需还款"),
        Map.entry("phone.repay_input_amount", "§e还款金额:"),
        Map.entry("phone.repay_pin", "§e支付密码(>50需要):"),
        Map.entry("phone.confirm_repay", "§a确认还款"),
        Map.entry("phone.records_title", "§6===== 交易记录 ====="),
        Map.entry("phone.no_records", "§7暂无交易记录"),
        Map.entry("phone.pin_required", "§c请输入6位密码"),
        Map.entry("phone.card_pin_error", "§c卡号必须16位,密码必须6位"),
        Map.entry("phone.copied", "§a已复制卡号: %s"),
        Map.entry("phone.copy_hint", "§7右键点击复制卡号"),
        Map.entry("phone.cycle_daily", "每日"),
        Map.entry("phone.cycle_monthly", "每月"),
        Map.entry("phone.cycle_yearly", "每年"),
        Map.entry("phone.no_overdraft", "§a当前无欠款"),
        Map.entry("payment_code.title", "§6===== 扫码付款 ====="),
        Map.entry("payment_code.merchant", "§e商家: %s"),
        Map.entry("payment_code.amount", "§e金额:"),
        Map.entry("payment_code.pin", "§e钱包密码:"),
        Map.entry("payment_code.confirm", "§a确认支付"),
        Map.entry("payment_code.empty_amount", "§c请输入金额"),
        Map.entry("payment_code.invalid_amount", "§c金额必须大于0"),
        Map.entry("payment_code.need_pin", "§c请输入6位钱包密码"),
        Map.entry("card_machine.title", "§6===== 办卡机 ====="),
        Map.entry("card_machine.info", "§e设置6位支付密码"),
        Map.entry("card_machine.pin_hint", "§7密码用于ATM等操作"),
        Map.entry("card_machine.confirm", "§a确认开卡"),
        Map.entry("card_machine.skip", "§7[跳过(无密码)]"),
        Map.entry("teller.title", "§6===== 银行柜员 ====="),
        Map.entry("teller.card_type", "§6===== 选择卡片类型 ====="),
        Map.entry("teller.debit_option", "§b[借记卡] §7仅余额支付"),
        Map.entry("teller.credit_option", "§d[信用卡] §7支持信用透支"),
        Map.entry("teller.close", "§c关闭"),
        Map.entry("teller.terms_title", "§6===== 服务条款 ====="),
        Map.entry("teller.debit_terms_title", "§e--- 借记卡说明 ---"),
        Map.entry("teller.credit_terms_title", "§e--- 信用卡说明 ---"),
        Map.entry("teller.terms_exchange_rate", "§7兑换比例: §f1绿宝石 = 100元"),
        Map.entry("teller.terms_withdraw_rule", "§7取款规则: §f必须整百取款"),
        Map.entry("teller.terms_small_free", "§7小额免密: §f≤50元无需密码"),
        Map.entry("teller.terms_credit_limit", "§7信用额度: §b1000元"),
        Map.entry("teller.terms_interest_rate", "§7透支日利率: §c0.05%"),
        Map.entry("teller.terms_repay_method", "§7还款方式: §f手动还款(ATM/手机)"),
        Map.entry("teller.agree_continue", "§a[同意并继续]"),
        Map.entry("teller.disagree", "§c[不同意]"),
        Map.entry("teller.set_pin_title", "§6===== 设置支付密码 ====="),
        Map.entry("teller.set_pin_hint", "§e输入6位密码(可选)"),
        Map.entry("teller.confirm_create", "§a确认并开卡"),
        Map.entry("teller.skip_pin", "§7[跳过(卡片无密码)]"),
        Map.entry("teller.back", "§c[返回]"),
        Map.entry("teller.service_title", "§6===== 银行服务 ====="),
        Map.entry("teller.card_label", "§e卡号: %s"),
        Map.entry("teller.type_label", "§e类型: %s  余额: §a%s元"),
        Map.entry("teller.deposit_btn", "§b[存款]"),
        Map.entry("teller.withdraw_btn", "§b[取款]"),
        Map.entry("teller.transfer_btn", "§b[转账]"),
        Map.entry("teller.balance_btn", "§b[查询余额]"),
        Map.entry("teller.cancel_card_btn", "§c[注销此卡]"),
        Map.entry("teller.new_debit_btn", "§b[开立借记卡]"),
        Map.entry("teller.new_credit_btn", "§b[开立信用卡]"),
        Map.entry("teller.repay_credit_btn", "§6[信用卡还款]"),
        Map.entry("teller.deposit_title", "§6===== 存款(绿宝石→余额) ====="),
        Map.entry("teller.deposit_info", "§e余额: §a%s元  汇率: 1绿宝石=100元"),
        Map.entry("teller.emerald_count", "§e绿宝石数量:"),
        Map.entry("teller.pin_label", "§e密码(如已设置):"),
        Map.entry("teller.confirm_deposit", "§a确认存款"),
        Map.entry("teller.withdraw_title", "§6===== 取款(余额→绿宝石) ====="),
        Map.entry("teller.withdraw_info", "§e余额: §a%s元  必须整百取款"),
        Map.entry("teller.custom_amount", "金额"),
        Map.entry("teller.confirm_withdraw", "§a确认取款"),
        Map.entry("teller.transfer_title", "§6===== 转账 ====="),
        Map.entry("teller.transfer_from", "§e转出卡: %s"),
        Map.entry("teller.transfer_target", "§e目标(玩家名/16位卡号):"),
        Map.entry("teller.transfer_amount", "§e金额:"),
        Map.entry("teller.confirm_transfer", "§a确认转账"),
        Map.entry("teller.balance_title", "§6===== 余额查询 ====="),
        Map.entry("teller.balance_amount", "§e余额: §a%s元"),
        Map.entry("teller.balance_credit_limit", "§e信用额度: §b%s元"),
        Map.entry("teller.cancel_title", "§c===== 注销银行卡 ====="),
        Map.entry("teller.cancel_warning", "§c余额将归零且不可恢复!"),
        Map.entry("teller.cancel_confirm_pin", "§e请输入支付密码确认:"),
        Map.entry("teller.confirm_cancel", "§c确认注销"),
        Map.entry("teller.repay_title", "§6===== 信用卡还款 ====="),
        Map.entry("teller.repay_card", "§e信用卡: %s"),
        Map.entry("teller.repay_from_debit", "§7从默认借记卡扣款"),
        Map.entry("teller.repay_amount", "§e还款金额:"),
        Map.entry("teller.confirm_repay", "§a确认还款"),
        Map.entry("teller.copy_hint", "§7右键点击复制卡号"),
        Map.entry("teller.copied", "§a已复制卡号: %s"),
        Map.entry("type.debit", "§f借记卡"),
        Map.entry("type.credit", "§d信用卡")
    );

    /**
     * Keys here carry no prefix and are reachable only through msg(), because t() never routes to
     * this map. Some texts repeat entries elsewhere under other keys. For example,
     * teller_deposit_success matches SUCCESS deposit, and need_pin_amount matches
     * need_pin_for_this, so changing one does not change the other. pin_6_digits here also differs
     * from ERROR's pin_6_digits by the word for digits. card_created_type takes the card type text
     * and then the card number, in that order.
     */
    private static final Map<String, String> MSG = Map.ofEntries(
        Map.entry("pin_set", "§a支付密码设置成功"),
        Map.entry("pin_6_digits", "§c密码必须为6位数字"),
        Map.entry("card_created_type", "§a成功创建%s! 卡号: %s"),
        Map.entry("emerald_insufficient_count", "§c绿宝石不足, 你只有%s个"),
        Map.entry("pos_pay_received", "§6[BankMOD] §a你的POS机收到%s元来自%s"),
        Map.entry("payment_code_received", "§6[BankMOD] §a你的付款码收到%s元来自%s"),
        Map.entry("pos_pay_success", "§6[BankMOD] §a支付成功! 支付%s元给%s"),
        Map.entry("pos_pay_success_simple", "§6[BankMOD] §a支付成功! 金额: %s元"),
        Map.entry("phone_transfer_success", "§a转账成功! 向%s转账%s元"),
        Map.entry("need_pin_amount", "§c超过%s元需要输入支付密码"),
        Map.entry("check_balance_header", "§e卡号: %s\n§e余额: §a%s §e元"),
        Map.entry("enter_amount", "§e输入转账金额\n§7目标: %s(%s)"),
        Map.entry("target_not_found", "§c未找到目标, 检查玩家名或卡号"),
        Map.entry("self_transfer", "§c不能给自己转账"),
        Map.entry("card_already_bound", "§e此卡已绑定"),
        Map.entry("bind_success", "§a绑卡成功"),
        Map.entry("teller_deposit_success", "§a成功存入%s个绿宝石, 兑换%s元"),
        Map.entry("teller_withdraw_success", "§a成功取款%s元"),
        Map.entry("teller_transfer_success", "§a转账成功! 向%s转账%s元"),
        Map.entry("invalid_card_type", "§c无效的卡片类型"),
        Map.entry("card_create_failed", "§c已达最大卡片数(10张)或创建失败"),
        Map.entry("empty_amount", "§c请输入金额"),
        Map.entry("empty_pin", "§c请输入密码"),
        Map.entry("empty_info", "§c请填写完整信息"),
        Map.entry("invalid_param", "§c无效参数. 可用: exchangeRate, creditInterestRate, smallAmountThreshold, largeTransferThreshold, dailyWithdrawLimit, defaultCreditLimit"),
        Map.entry("deposit_emerald_positive", "§c存款数量必须大于0"),
        Map.entry("withdraw_positive", "§c取款金额必须大于0"),
        Map.entry("transfer_positive", "§c转账金额必须大于0"),
        Map.entry("repay_positive", "§c还款金额必须大于0"),
        Map.entry("card_number_invalid", "§c卡号无效"),
        Map.entry("target_card_invalid", "§c目标卡号无效"),
        Map.entry("target_not_found_generic", "§c未找到目标"),
        Map.entry("self_transfer_simple", "§c不能给自己转账"),
        Map.entry("pin_wrong_simple", "§c支付密码错误"),
        Map.entry("pin_empty", "§c请输入密码"),
        Map.entry("amount_invalid", "§c金额无效"),
        Map.entry("merchant_card_mismatch", "§cPOS机绑定的商家卡不匹配"),
        Map.entry("pos_not_found", "§c未找到绑定的POS机"),
        Map.entry("pos_already_merchant", "§c此卡不属于你"),
        Map.entry("need_pin_for_this", "§c超过%s元需要输入支付密码"),
        Map.entry("atm_owner_bound", "§6[BankMOD] §a已绑定此ATM"),
        Map.entry("billing_cycle_need_repay", "§c请先还清透支再切换还款周期")
    );

    /**
     * Reachable only through error(), with keys used exactly as given. No entry here has a %s
     * slot, so any arguments a caller passes still go through String.format but leave the text
     * unchanged, because surplus format arguments are ignored. Keys such as pin_wrong and
     * format_error return the same Text whatever is passed with them.
     */
    private static final Map<String, String> ERROR = Map.ofEntries(
        Map.entry("insufficient_balance", "§c余额不足"),
        Map.entry("invalid_card", "§c无效的银行卡"),
        Map.entry("card_not_found", "§c卡号不存在"),
        Map.entry("card_not_yours", "§c这张卡不属于你"),
        Map.entry("pin_wrong", "§c支付密码错误"),
        Map.entry("pin_6_digits", "§c密码必须为6位"),
        Map.entry("enter_pin", "§c请输入6位密码"),
        Map.entry("amount_must_be_positive", "§c金额必须大于0"),
        Map.entry("amount_must_be_hundreds", "§c取款金额必须整百"),
        Map.entry("emerald_insufficient", "§c绿宝石不足"),
        Map.entry("backpack_full", "§c背包已满, 无法取出"),
        Map.entry("no_card_owner", "§c请先设置默认卡"),
        Map.entry("self_payment", "§c不能向自己支付"),
        Map.entry("no_account", "§c你还没有银行卡"),
        Map.entry("target_no_card", "§c目标玩家没有银行卡"),
        Map.entry("max_cards", "§c已达最大卡片数(10张)"),
        Map.entry("pending_expired", "§c没有待处理的转账"),
        Map.entry("account_error", "§c账户异常"),
        Map.entry("payment_code_invalid", "§c付款码方块已失效"),
        Map.entry("payment_code_unbound", "§c付款码未绑定商家"),
        Map.entry("payment_code_merchant_gone", "§c商家卡已失效"),
        Map.entry("no_payment_code_nearby", "§c附近没有未绑定的付款码方块"),
        Map.entry("need_phone", "§c请手持手机扫码支付"),
        Map.entry("need_card_or_phone", "§c请手持银行卡或手机"),
        Map.entry("need_card_for_merchant", "§c请手持银行卡绑定为商家"),
        Map.entry("merchant_card_invalid", "§c商家卡无效, 请重新绑定"),
        Map.entry("need_default_card", "§c请在钱包APP中设置默认卡"),
        Map.entry("default_card_invalid", "§c默认卡已失效"),
        Map.entry("another_player_using", "§c另一名玩家正在使用此ATM"),
        Map.entry("atm_owned_by_other", "§c此ATM已绑定到其他玩家"),
        Map.entry("insert_card", "§c请插入银行卡"),
        Map.entry("invalid_pin_format", "§c密码必须为6位数字"),
        Map.entry("format_error", "§c格式错误"),
        Map.entry("wallet_pin_wrong", "§c钱包密码错误"),
        Map.entry("wallet_pin_6_digits", "§c钱包密码必须为6位"),
        Map.entry("old_pin_wrong", "§c旧密码错误"),
        Map.entry("amount_too_large_teller", "§c大额转账请使用手机APP或/pay指令"),
        Map.entry("no_pin_set", "§c请先设置默认借记卡"),
        Map.entry("not_credit_card", "§c此卡不是信用卡"),
        Map.entry("self_repay", "§c不能使用此信用卡本身还款"),
        Map.entry("no_overdraft", "§c此信用卡暂无欠款"),
        Map.entry("repay_failed", "§c还款失败"),
        Map.entry("debit_card_invalid", "§c借记卡无效"),
        Map.entry("insufficient_for_repay", "§c资金不足: 借记卡余额和绿宝石不足以偿还")
    );

    /**
     * Confirmation messages, read through success() and t("success."). deposit takes the emerald count and then
     * the credited amount. repay takes the amount and then the source, while repay_simple takes
     * only the amount.
     */
    private static final Map<String, String> SUCCESS = Map.ofEntries(
        Map.entry("pin_set", "§a支付密码设置成功"),
        Map.entry("withdraw", "§a成功取款%s元"),
        Map.entry("deposit", "§a成功存入%s个绿宝石, 兑换%s元"),
        Map.entry("transfer", "§a转账成功! 向%s转账%s元"),
        Map.entry("pay", "§a支付成功! 金额: %s元"),
        Map.entry("card_created", "§a成功创建%s! 卡号: %s"),
        Map.entry("atm_bound", "§a已将ATM绑定到你的账户"),
        Map.entry("merchant_bound", "§a已绑定商家银行卡: %s"),
        Map.entry("price_set", "§aPOS价格已设为: §b%s元"),
        Map.entry("price_canceled", "§a已取消固定价格, 切换为自由输入模式"),
        Map.entry("ejected", "§e卡片已退出"),
        Map.entry("card_canceled", "§c银行卡已注销, 余额已归零"),
        Map.entry("payment_code_bound", "§a付款码方块已绑定到%s"),
        Map.entry("card_bound", "§a绑卡成功"),
        Map.entry("wallet_pin_changed", "§a钱包密码已修改"),
        Map.entry("repay", "§a信用卡还款成功! 还款%s元(来源: %s)"),
        Map.entry("repay_simple", "§a信用卡还款成功! 还款%s元"),
        Map.entry("config_reloaded", "§a配置已重新加载"),
        Map.entry("config_set", "§a已将§b%s §a设为§e%s"),
        Map.entry("billing_cycle_set", "§a还款周期已设为%s")
    );

    /**
     * Read by info() and by t(), which accepts both "info.balance" and plain "balance" for the
     * same entry. Several entries are labels with one %s slot, such as pin_label, card_type_label
     * and status. Others, such as pin_status_set, type_credit and status_normal, are complete
     * fragments with no slot, so a label's argument can be one of those fragments' strings.
     * record_line takes four values in order, and teller_credit_limit takes two. Note that pin_set
     * here is a full line, unlike SUCCESS's pin_set.
     */
    private static final Map<String, String> INFO = Map.ofEntries(
        Map.entry("balance_header", "§6===== BankMOD 账户信息 ====="),
        Map.entry("card_number", " §f卡号: §e%s"),
        Map.entry("default_tag", " §a[默认]"),
        Map.entry("balance", " §f余额: §a%s §7元"),
        Map.entry("pin_status_set", "§a已设置"),
        Map.entry("pin_status_unset", "§c未设置"),
        Map.entry("pin_label", " §f密码: %s"),
        Map.entry("type_debit", "§f借记卡"),
        Map.entry("type_credit", "§d信用卡"),
        Map.entry("card_type_label", " §f类型: %s"),
        Map.entry("credit_limit", " §f信用额度: §b%s §7元"),
        Map.entry("overdraft", " §c透支: §e%s §7元"),
        Map.entry("status_normal", "§a正常"),
        Map.entry("status_locked", "§c已锁定"),
        Map.entry("status", " §f状态: %s"),
        Map.entry("merchant_yes", "§a是"),
        Map.entry("merchant_no", "§7否"),
        Map.entry("merchant", " §f商家: %s"),
        Map.entry("pin_set", " §f密码: §a已设置"),
        Map.entry("pin_unset", " §f密码: §c未设置(请前往ATM设置)"),
        Map.entry("records_header", "§6---- 最近交易 ----"),
        Map.entry("no_records", " §7暂无记录"),
        Map.entry("record_line", " §f%s. %s §e%s §7→ 余额:%s"),
        Map.entry("teller_type_label", "§e%s 余额: §a%s元"),
        Map.entry("teller_credit_limit", "§e信用额度: §b%s元 §e透支: %s"),
        Map.entry("card_info_title", "§6[BankMOD] %s信息:"),
        Map.entry("card_info_debit", "§6[BankMOD] §f借记卡信息:"),
        Map.entry("card_info_credit", "§6[BankMOD] §d信用卡信息:"),
        Map.entry("account_header", "§6===== %s的账户 ====="),
        Map.entry("card_detail_header", "§6===== 卡号%s ====="),
        Map.entry("owner", " §f持卡人: §e%s"),
        Map.entry("billing_cycle", " §f还款周期: %s"),
        Map.entry("days_until_billing", " §f距离还款日: §e%s天"),
        Map.entry("frozen", "§c已冻结 - 请还款后联系管理员解冻")
    );

    /**
     * Reachable only through tooltip(). debit_card, credit_card and card_number each take one
     * value that is shown after the label. no_card_number and right_click_info have no slot and
     * are used as they stand.
     */
    private static final Map<String, String> TOOLTIP = Map.ofEntries(
        Map.entry("card_number", "§7卡号: §f%s"),
        Map.entry("no_card_number", "§7未绑定卡号"),
        Map.entry("right_click_info", "§e右键查看信息"),
        Map.entry("debit_card", "§7借记卡 §f%s"),
        Map.entry("credit_card", "§d信用卡 §f%s")
    );

    /**
     * Help and feedback text for commands, read through command() and t("command."). help_config_keys and
     * help_config_keys2 are two halves of one key list shown on consecutive lines. If a config key
     * is added, the invalid_param list in MSG is separate text and is not updated by these.
     */
    private static final Map<String, String> COMMAND = Map.ofEntries(
        Map.entry("help_header", "§6===== BankMOD 管理指令 ====="),
        Map.entry("help_newcard", " §b/bankadmin newcard §7- 给自己发新卡"),
        Map.entry("help_balance", " §b/bankadmin balance <玩家> §7- 查看玩家余额"),
        Map.entry("help_setbalance", " §b/bankadmin setbalance <玩家> <金额> §7- 设置余额"),
        Map.entry("help_lock", " §b/bankadmin lock/unlock <玩家> §7- 锁定/解锁账户"),
        Map.entry("help_info", " §b/bankadmin info <卡号> §7- 查看卡详情"),
        Map.entry("help_reload", " §b/bankadmin reload §7- 重新加载数据"),
        Map.entry("help_config", " §b/bankadmin config set <键> <值> §7- 修改配置"),
        Map.entry("help_config_keys", " §7  键: exchangeRate, creditInterestRate, smallAmountThreshold,"),
        Map.entry("help_config_keys2", " §7  largeTransferThreshold, dailyWithdrawLimit, defaultCreditLimit, defaultBillingCycle, dailyBillingInterestRate, monthlyBillingInterestRate, yearlyBillingInterestRate"),
        Map.entry("help_balance_cmd", " §b/balance §7- 查看余额"),
        Map.entry("help_pay", " §b/pay <玩家> <金额> [密码] §7- 转账"),
        Map.entry("help_pay_confirm", " §b/pay confirm §7- 确认大额转账"),
        Map.entry("large_transfer_confirm", "§6[BankMOD] §e大额转账(>%s)需要确认, 输入 §b/pay confirm §e"),
        Map.entry("need_pin_for_large", "§6[BankMOD] §c超过500需密码, 使用 §b/pay <玩家> <金额> <密码>"),
        Map.entry("pay_sent", "§6[BankMOD] §a转账成功! 向%s转账%s元"),
        Map.entry("pay_received", "§6[BankMOD] §a收到%s转账%s元"),
        Map.entry("pay_confirm_sent", "§6[BankMOD] §a转账成功! 向%s转账%s元"),
        Map.entry("balance_set", "§6[BankMOD] §a已将%s的余额设为%s"),
        Map.entry("cards_locked", "§6[BankMOD] §c已锁定%s的所有卡片"),
        Map.entry("cards_unlocked", "§6[BankMOD] §a已解锁%s的所有卡片"),
        Map.entry("card_created_admin", "§6[BankMOD] §a已创建新卡: %s"),
        Map.entry("newcard_max", "§6[BankMOD] §c已达最大卡片数(10张)")
    );

    /**
     * Reads a key prefixed with "info.", "command." or "success." from that map; an unprefixed key
     * reads INFO, as info() does.
     */
    public static class_2561 t(String key, Object... args) {
        // "command." is eight characters, so "command.help_header" becomes "help_header" before
        // the COMMAND lookup. The prefix tests run before the INFO fallback, which keeps these
        // keys from being looked up in INFO. A bare "command." leaves an empty key, which misses
        // and yields "[missing:]". The placeholder always shows the stripped key, not the full
        // one.
        if (key.startsWith("command.")) return lookup(COMMAND, key.substring("command.".length()), args);
        // "success." is also eight characters, so "success.repay" with arguments 300 and a source
        // string reads SUCCESS's repay template. That template takes the amount first and then the
        // source. A key such as "success.pin_set" gives the SUCCESS text, not the differently
        // worded INFO pin_set.
        if (key.startsWith("success.")) return lookup(SUCCESS, key.substring("success.".length()), args);
        // Any key without the command or success prefix lands here. "info.balance" and "balance"
        // both read INFO's balance entry. A key meant for another map, such as "gui.atm.title" or
        // "atm.title", is looked up in INFO unchanged, misses, and produces the missing
        // placeholder with that whole key. So t() can never reach GUI, MSG, ERROR or TOOLTIP.
        return lookup(INFO, key.startsWith("info.") ? key.substring("info.".length()) : key, args);
    }

    /**
     * Reads MSG with the key used as given. No prefix is stripped here or in the other single-map
     * accessors, so msg("success.pin_set") misses even though t() accepts that form.
     */
    public static class_2561 msg(String key, Object... args) {
        // The same key yields different text per accessor. msg("pin_set"), success("pin_set") and
        // info("pin_set") each return their own map's entry.
        return lookup(MSG, key, args);
    }

    /**
     * GUI is read only here, so every screen label key, such as "atm.title" or "teller.copied",
     * must go through gui().
     */
    public static class_2561 gui(String key, Object... args) {
        // The dotted keys in GUI are whole map keys, not prefixes. gui("atm.balance", 1500.0)
        // reads the "atm.balance" entry directly and shows the double as "1500.0", because %s uses
        // the value's toString.
        return lookup(GUI, key, args);
    }

    /**
     * ERROR is read only here. Its templates have no slots, so passing arguments changes nothing
     * in the output.
     */
    public static class_2561 error(String key, Object... args) {
        // error("pin_6_digits") and msg("pin_6_digits") share a key but return different wording,
        // so the accessor choice decides the text shown.
        return lookup(ERROR, key, args);
    }

    /**
     * Equivalent to t("success." + key) for any key, since both end in lookup(SUCCESS, key, args)
     * with the same stripped key.
     */
    public static class_2561 success(String key, Object... args) {
        // Templates with two slots, such as config_set, need both arguments. success("config_set",
        // "exchangeRate", 100) gives "§a已将§bexchangeRate §a设为§e100". Passing only one argument
        // makes String.format throw, because the second %s has no value.
        return lookup(SUCCESS, key, args);
    }

    /**
     * TOOLTIP has no prefix route through t(), so this is its only reader.
     */
    public static class_2561 tooltip(String key, Object... args) {
        // tooltip("debit_card", number) fills the single slot after the grey label.
        // tooltip("no_card_number") returns the template verbatim, since no format call happens
        // without arguments.
        return lookup(TOOLTIP, key, args);
    }

    /**
     * Reads INFO only.
     */
    public static class_2561 info(String key, Object... args) {
        // Unlike t(), an "info." prefix is not stripped here, so info("info.balance") misses and
        // returns "[missing:info.balance]".
        return lookup(INFO, key, args);
    }

    /**
     * Equivalent to t("command." + key), with no prefix expected on the key.
     */
    public static class_2561 command(String key, Object... args) {
        // Templates with slots expect their values in order. pay_sent and pay_received take a name
        // and an amount, and large_transfer_confirm takes one threshold value. need_pin_for_large
        // has its figure written into the text and no slot.
        return lookup(COMMAND, key, args);
    }

    /**
     * Shared by every accessor, so the fallback and formatting rules below apply to all seven maps
     * alike.
     */
    private static class_2561 lookup(Map<String, String> map, String key, Object... args) {
        // Keys are matched exactly and are case sensitive. A trailing space or a different prefix
        // counts as a different key and falls through to the placeholder.
        String text = map.get(key);
        // A missing key never throws here. Instead the caller gets visible text, so a mistyped key
        // shows up on screen rather than stopping the operation that wanted the message.
        if (text == null) {
            // The placeholder carries the key as this map received it, after any prefix stripping,
            // and has no %s. Any arguments given with a missing key are therefore dropped when it
            // is formatted.
            text = "§c[missing:" + key + "]";
        }
        // With no arguments the template is used verbatim, so a lone % such as the one at the end
        // of teller.terms_interest_rate appears as written. With arguments, every % in the
        // template is read as a format specifier. A template with more %s slots than arguments
        // makes String.format throw, while surplus arguments are ignored.
        return class_2561.method_43470(args.length > 0 ? String.format(text, args) : text);
    }
}
