/*
 * Sets up the mod when it loads. It registers items, blocks, block entities and entities, gives
 * the teller entity the default attributes built by class_1646.method_26955, and then sets up
 * networking, the bank state and the commands. After that it hooks server events: the bank
 * commands go onto each command dispatcher, bank data is loaded once a server has started, and it
 * is saved when the server stops. id builds identifiers in this mod's namespace.
 */
package cn.lanvovik.bank_mod_1784034252;

import cn.lanvovik.bank_mod_1784034252.bank.BankManager;
import cn.lanvovik.bank_mod_1784034252.block.ModBlocks;
import cn.lanvovik.bank_mod_1784034252.blockentity.ModBlockEntities;
import cn.lanvovik.bank_mod_1784034252.command.BankCommands;
import cn.lanvovik.bank_mod_1784034252.entity.ModEntities;
import cn.lanvovik.bank_mod_1784034252.item.ModItems;
import cn.lanvovik.bank_mod_1784034252.network.ModNetworking;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1646;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExampleMod implements ModInitializer {
    public static final String MOD_ID = "bank_mod_1784034252";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Pairs MOD_ID with the given path, so id("teller") names "teller" inside this mod's
     * namespace.
     */
    public static class_2960 id(String path) {
        return new class_2960(MOD_ID, path);
    }

    @Override
    public void onInitialize() {
        ModItems.init();
        ModBlocks.init();
        ModBlockEntities.init();
        ModEntities.init();
        // The game spawns a living entity only when its type has default attributes.
        FabricDefaultAttributeRegistry.register(ModEntities.TELLER, class_1646.method_26955());
        ModNetworking.init();
        BankManager.init();
        BankCommands.init();

        // Fires on each command registration, so every dispatcher the game builds gets the bank
        // commands.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                BankCommands.register(dispatcher));
        // BankManager.init above runs once at mod load, while load runs only after a server has
        // started and is handed that server.
        ServerLifecycleEvents.SERVER_STARTED.register(BankManager::load);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> BankManager.save());
    }
}
