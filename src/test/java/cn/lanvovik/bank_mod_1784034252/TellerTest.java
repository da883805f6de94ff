/*
 * Drives the bank teller entity through a scripted Game: summoning it, opening debit or credit
 * cards, and using its deposit, withdrawal, transfer, balance, repayment and cancel pages. The
 * private helpers build the shared setup. joinWithTellerCard opens a held card at a teller that is
 * entity 0, and overdrawnCreditCard adds a credit card that has already paid out 300. serve and
 * transfer reopen the teller and submit one form by its field labels. Tests check chat lines,
 * inventory slots and /balance output for the expected texts and amounts. Every test creates its
 * own Game over a JUnit temporary directory.
 */
package cn.lanvovik.bank_mod_1784034252;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TellerTest {
    @TempDir
    Path dir;
    private Game game;

    @Test
    void tellerLooksLikeAVillagerAndOpensACreditCard() {
        game = new Game(dir);
        game.run("join TellerAnn");
        String summoned = game.run("summon bank_mod_1784034252:teller 3 64 3");
        assertTrue(summoned.contains("summoned entity 0, texture minecraft:textures/entity/villager/villager.png"), summoned);
        assertTrue(game.run("interact 0", "screen").contains("===== 选择卡片类型 ====="));
        String terms = game.clickThenScreen("[信用卡]");
        assertTrue(terms.contains("--- 信用卡说明 ---") && terms.contains("信用额度: 1000元"), terms);
        game.clickThenScreen("[同意并继续]");
        // submitForm takes the button to press, then label/value pairs; here the single field
        // whose label includes 输入6位密码 gets 123456.
        String created = game.submitForm("确认并开卡", "输入6位密码", "123456");
        String card = game.card(0);
        assertTrue(created.contains("[TellerAnn] [BankMOD] 成功创建信用卡! 卡号: " + Game.grouped(card)), created);
        assertTrue(game.run("inv").contains("0: bank_mod_1784034252:credit_card x1 card " + card));
        assertTrue(game.run("/balance").contains("密码: 已设置"));

        String menu = game.run("hold 0", "interact 0", "screen");
        // While the new credit card is held, the teller menu shows its type and offers repayment.
        assertTrue(menu.contains("类型: 信用卡  余额: 0元") && menu.contains("[信用卡还款]"), menu);
    }

    @Test
    void servesDepositWithdrawalTransferAndBalance() {
        joinWithTellerCard("TellerAnn", "[借记卡]", "123456");
        game.run("give minecraft:emerald 10");
        // The amounts imply 100 per emerald: 5 emeralds give 500, leaving 5 of the 10 in slot 1.
        assertTrue(serve("[存款]", "确认存款", "绿宝石数量", "5").contains("成功存入5个绿宝石, 兑换500元"));
        assertTrue(game.run("inv").contains("1: minecraft:emerald x5"));
        // 250 is refused as not a multiple of 100. 200 then returns 2 emeralds, so slot 1 goes
        // from 5 to 7.
        assertTrue(serve("[取款]", "确认取款", "必须整百取款", "250", "密码", "123456").contains("取款金额必须整百"));
        assertTrue(serve("[取款]", "确认取款", "必须整百取款", "200", "密码", "123456").contains("成功取款200元"));
        assertTrue(game.run("inv").contains("1: minecraft:emerald x7"));

        // A wrong PIN and an unknown target are both refused. Only the third transfer moves money,
        // so 500 - 200 - 100 = 200 remains.
        assertTrue(transfer("TellerBob", "100", "000000").contains("支付密码错误"));
        assertTrue(transfer("Nobody", "100", "123456").contains("未找到目标"));
        assertTrue(transfer("TellerBob", "100", "123456").contains("[TellerAnn] [BankMOD] 转账成功! 向TellerBob转账100元"));
        game.run("interact 0");
        String balance = game.clickThenScreen("[查询余额]");
        assertTrue(balance.contains("===== 余额查询 =====") && balance.contains("\"余额: 200元\""), balance);
        assertTrue(game.run("as TellerBob", "/balance").contains("余额: 100 元"));
        game.run("hold 0");
        // Now acting as TellerBob, whose card came from /balance without a PIN, a withdrawal with
        // no 密码 field succeeds.
        assertTrue(serve("[取款]", "确认取款", "必须整百取款", "100").contains("成功取款100元"), "a card without a PIN");
    }

    @Test
    void aFullBackpackRefundsOnlyTheEmeraldsThatDidNotFit() {
        joinWithTellerCard("TellerAnn", "[借记卡]", "123456");
        // 2176 paper is 34 stacks of 64 in slots 1 to 34, so only slot 35 is free. Of the 100
        // emeralds for 10000, 64 fit there and 36 are refunded as 3600.
        game.run("op TellerAnn", "/bankadmin setbalance TellerAnn 10000", "give minecraft:paper 2176");
        String full = serve("[取款]", "确认取款", "必须整百取款", "10000", "密码", "123456") + game.run("inv", "/balance");
        assertTrue(full.contains("背包已满, 无法取出"), full);
        assertTrue(full.contains("35: minecraft:emerald x64"), full);
        assertTrue(full.contains("余额: 3600 元"), full);
    }

    @Test
    void repaysCreditFromTheDefaultCardToppedUpWithEmeraldsAndCancelsWithThePin() {
        // The credit card owes 300. One emerald deposited to the debit card (slot 0) puts 100 on
        // it.
        String credit = overdrawnCreditCard();
        game.run("give minecraft:emerald 1", "hold 0");
        serve("[存款]", "确认存款", "绿宝石数量", "1");

        game.run("hold 1", "interact 0");
        assertTrue(game.clickThenScreen("[信用卡还款]").contains("应还金额: 300元"));
        // With 100 on the default debit card and no emeralds, 300 cannot be covered, and the debit
        // balance must stay 100 afterwards.
        assertTrue(game.clickThenScreen("确认还款").contains("资金不足"));
        assertTrue(game.run("/balance").contains("余额: 100 元"));
        game.run("give minecraft:emerald 3", "interact 0");
        String repaid = game.clickThenScreen("[信用卡还款]", "确认还款");
        // After 3 emeralds are added, the debit's 100 is used first and only 2 emeralds (200) are
        // taken, leaving one.
        assertTrue(repaid.contains("信用卡还款成功! 还款300元(来源: 借记卡 100 币 + 绿宝石 200 币(2个))"), repaid);
        assertTrue(game.run("inv").contains("minecraft:emerald x1"));
        assertTrue(game.run("/balance").contains("卡号: " + Game.grouped(credit) + "\n[TellerAnn]  余额: 0 元"));

        // The credit card was opened with 654321, so 000000 fails and only 654321 cancels it.
        assertTrue(serve("[注销此卡]", "确认注销", "请输入支付密码确认", "000000").contains("支付密码错误"));
        assertTrue(serve("[注销此卡]", "确认注销", "请输入支付密码确认", "654321").contains("银行卡已注销"));
        assertFalse(game.run("/balance").contains(Game.grouped(credit)));
        assertTrue(game.run("interact 0", "screen").contains("无效的银行卡"));
    }

    @Test
    void aRepaymentTakesNothingFromALockedDefaultCard() {
        overdrawnCreditCard();
        // The default debit card alone could cover 300, but it is locked. The repayment must fail
        // without emeralds, then take all 300 from 3 emeralds and leave the debit at 300.
        game.run("op TellerAnn", "/bankadmin setbalance TellerAnn 300", "/bankadmin lock TellerAnn");

        game.run("interact 0");
        assertTrue(game.clickThenScreen("[信用卡还款]", "确认还款").contains("资金不足"));
        game.run("give minecraft:emerald 3", "interact 0");
        String repaid = game.clickThenScreen("[信用卡还款]", "确认还款") + game.run("inv", "/balance");
        assertTrue(repaid.contains("还款300元(来源: 绿宝石 300 币(3个))"), repaid);
        assertFalse(repaid.contains("minecraft:emerald"), repaid);
        assertTrue(repaid.contains("余额: 300 元"), repaid);
    }

    @Test
    void aCardOfAnotherPlayerIsNotServed() {
        joinWithTellerCard("TellerAnn", "[借记卡]", "123456");
        game.run("as TellerBob", "op TellerBob", "/bankadmin setbalance TellerBob 500");
        String bob = game.card(0);
        // TellerAnn holds a debit-card item carrying TellerBob's number. The teller must refuse it
        // and must not show his 500.
        String shown = game.run("as TellerAnn", "give bank_mod_1784034252:debit_card 1 cardNumber=" + bob, "hold 1", "interact 0", "screen");
        assertTrue(shown.contains("[TellerAnn] [BankMOD] 无效的银行卡"), shown);
        assertFalse(shown.contains("500元"), shown);
    }

    @Test
    void anAmountPastTheLongRangeIsRefusedOnTheScreen() {
        overdrawnCreditCard();
        // Twenty digits exceed Long.MAX_VALUE (nineteen digits), so every form must answer 金额无效.
        String tooLong = "99999999999999999999";
        String[] refused = {
            serve("[存款]", "确认存款", "绿宝石数量", tooLong),
            serve("[取款]", "确认取款", "必须整百取款", tooLong),
            serve("[转账]", "确认转账", "目标", "TellerBob", "金额", tooLong),
            serve("[信用卡还款]", "确认还款", "还款金额", tooLong)};
        for (String shown : refused) assertTrue(shown.contains("draws \"金额无效\""), shown);
    }

    @Test
    void scrollingReachesTheBottomOfTheCreditTerms() {
        game = new Game(dir);
        game.run("join TellerAnn", "summon bank_mod_1784034252:teller 3 64 3", "interact 0");
        game.clickThenScreen("[信用卡]");
        assertFalse(game.endsInBox("[不同意]"));
        // Two "scroll -1" steps must be enough for endsInBox to find [不同意], which it does not find
        // before scrolling.
        game.run("scroll -1", "scroll -1");
        assertTrue(game.endsInBox("[不同意]"));
    }

    /** TellerBob gets a card from /balance; NAME opens a card of TYPE with PIN at a teller and holds it. */
    private void joinWithTellerCard(String name, String type, String pin) {
        game = new Game(dir);
        game.run("join TellerBob", "/balance", "join " + name, "summon bank_mod_1784034252:teller 3 64 3", "interact 0");
        game.clickThenScreen(type, "[同意并继续]");
        game.submitForm("确认并开卡", "输入6位密码", pin);
        game.run("hold 0");
    }

    /** TellerAnn, with a debit card in slot 0, opens a credit card in slot 1, holds it and pays TellerBob 300 with it; returns its number. */
    private String overdrawnCreditCard() {
        joinWithTellerCard("TellerAnn", "[借记卡]", "123456");
        game.run("interact 0");
        game.clickThenScreen("[开立信用卡]", "[同意并继续]");
        game.submitForm("确认并开卡", "输入6位密码", "654321");
        game.run("hold 1");
        transfer("TellerBob", "300", "654321");
        return game.card(1);
    }

    private String transfer(String target, String amount, String pin) {
        // Fills the fields labelled 目标, 金额 and 密码 and returns the combined output of the submit.
        return serve("[转账]", "确认转账", "目标", target, "金额", amount, "密码", pin);
    }

    /** Right-clicks the teller, opens PAGE of the service menu and submits it with BUTTON. */
    private String serve(String page, String button, String... labelsAndValues) {
        game.run("interact 0");
        game.clickThenScreen(page);
        return game.submitForm(button, labelsAndValues);
    }
}
