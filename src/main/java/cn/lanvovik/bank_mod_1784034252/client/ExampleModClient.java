/*
 * Registers a client handler for each server-to-client packet type, most of which turn a packet
 * into a screen opened through class_310.method_1551().method_1507. It also registers the teller
 * entity renderer. The phone packets share state: the open handler remembers the PhoneScreen it
 * creates in activePhoneScreen. The data, card detail and pay result handlers forward to that
 * screen only while it is still the one in field_1755. The eject handler passes null to
 * method_1507 instead of a screen.
 */
package cn.lanvovik.bank_mod_1784034252.client;

import cn.lanvovik.bank_mod_1784034252.client.gui.AtmScreen;
import cn.lanvovik.bank_mod_1784034252.client.gui.CardMachineScreen;
import cn.lanvovik.bank_mod_1784034252.client.gui.PaymentCodeScreen;
import cn.lanvovik.bank_mod_1784034252.client.gui.PhoneScreen;
import cn.lanvovik.bank_mod_1784034252.client.gui.PosScreen;
import cn.lanvovik.bank_mod_1784034252.client.gui.TellerScreen;
import cn.lanvovik.bank_mod_1784034252.client.renderer.TellerRenderer;
import cn.lanvovik.bank_mod_1784034252.entity.ModEntities;
import cn.lanvovik.bank_mod_1784034252.network.packet.AtmEjectS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.AtmOpenScreenS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.CardMachineOpenS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PayResultS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PaymentCodeOpenS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneCardDetailS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneDataS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PhoneOpenS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.PosOpenScreenS2CPacket;
import cn.lanvovik.bank_mod_1784034252.network.packet.TellerOpenS2CPacket;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.class_2561;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class ExampleModClient implements ClientModInitializer {
    /**
     * Set only by the phone open handler and never cleared, so the handlers also compare it with
     * field_1755 before using it. A phone screen that has since been closed or replaced is then
     * ignored.
     */
    private static PhoneScreen activePhoneScreen;

    @Override
    public void onInitializeClient() {
        ClientPlayNetworking.registerGlobalReceiver(AtmOpenScreenS2CPacket.TYPE, (packet, player, sender) ->
                class_310.method_1551().method_1507(new AtmScreen(packet)));
        // Passes null in place of a screen for this packet, whatever its contents.
        ClientPlayNetworking.registerGlobalReceiver(AtmEjectS2CPacket.TYPE, (packet, player, sender) ->
                class_310.method_1551().method_1507(null));
        ClientPlayNetworking.registerGlobalReceiver(PosOpenScreenS2CPacket.TYPE, (packet, player, sender) ->
                class_310.method_1551().method_1507(new PosScreen(packet)));
        // Always prints the message to the player's chat after a gold [BankMOD] prefix, where §6
        // is the gold formatting code. It then also hands the packet to the phone screen if that
        // screen is still showing.
        ClientPlayNetworking.registerGlobalReceiver(PayResultS2CPacket.TYPE, (packet, player, sender) -> {
            class_310.method_1551().field_1724.method_7353(
                    class_2561.method_43470("§6[BankMOD] ").method_10852(packet.message()), false);
            if (activePhoneScreen != null && class_310.method_1551().field_1755 == activePhoneScreen) {
                activePhoneScreen.showResult(packet);
            }
        });
        // Builds the screen from the packet's hasWalletPin and smallAmountFree flags and stores it
        // before opening it, so that later phone packets can find it.
        ClientPlayNetworking.registerGlobalReceiver(PhoneOpenS2CPacket.TYPE, (packet, player, sender) -> {
            var screen = new PhoneScreen(packet.hasWalletPin(), packet.smallAmountFree());
            activePhoneScreen = screen;
            class_310.method_1551().method_1507(screen);
        });
        // Data that arrives after the phone screen was left is dropped, because the check fails
        // once another screen, or none, is showing.
        ClientPlayNetworking.registerGlobalReceiver(PhoneDataS2CPacket.TYPE, (packet, player, sender) -> {
            if (activePhoneScreen != null && class_310.method_1551().field_1755 == activePhoneScreen) {
                activePhoneScreen.updateCards(packet);
            }
        });
        ClientPlayNetworking.registerGlobalReceiver(PhoneCardDetailS2CPacket.TYPE, (packet, player, sender) -> {
            if (activePhoneScreen != null && class_310.method_1551().field_1755 == activePhoneScreen) {
                activePhoneScreen.showCardDetail(packet);
            }
        });
        // Only the card number from the packet reaches CardMachineScreen.
        ClientPlayNetworking.registerGlobalReceiver(CardMachineOpenS2CPacket.TYPE, (packet, player, sender) ->
                class_310.method_1551().method_1507(new CardMachineScreen(packet.cardNumber())));
        // Passes six packet fields to TellerScreen's constructor in this order: mode, card number,
        // card type, balance, credit limit and PIN flag.
        ClientPlayNetworking.registerGlobalReceiver(TellerOpenS2CPacket.TYPE, (packet, player, sender) ->
                class_310.method_1551().method_1507(new TellerScreen(packet.mode(), packet.cardNumber(), packet.cardType(), packet.balance(), packet.creditLimit(), packet.hasPin())));
        ClientPlayNetworking.registerGlobalReceiver(PaymentCodeOpenS2CPacket.TYPE, (packet, player, sender) ->
                class_310.method_1551().method_1507(new PaymentCodeScreen(packet)));

        // Ties the teller entity type to TellerRenderer, whose constructor serves as the renderer
        // factory.
        EntityRendererRegistry.register(ModEntities.TELLER, TellerRenderer::new);
    }
}
