// Stand-in for the game and Fabric Loader: a console host that loads the mod and plays one server and its client.
package net.fabricmc.loader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1661;
import net.minecraft.class_1750;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1836;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_3965;
import net.minecraft.class_437;
import net.minecraft.class_5617;
import net.minecraft.class_7157;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.class_897;
import net.minecraft.server.MinecraftServer;

/**
 * Loads the mod from fabric.mod.json as Fabric does, runs a server on a run directory and one
 * client, and takes a player's actions one line each. See the README for the verbs.
 */
public class ConsoleHost {
    private static Consumer<String> out = System.out::println;
    private static final List<JsonObject> MODS = new ArrayList<>();

    private final File dir;
    private final class_310 client = new class_310();
    private final Map<class_1299<?>, class_897<?>> renderers = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final List<class_1297> entities = new ArrayList<>();
    private MinecraftServer server;
    private CommandDispatcher<class_2168> dispatcher;
    private class_3222 current;

    public ConsoleHost(File dir, Consumer<String> output) {
        this.dir = dir;
        out = output;
        ServerPlayNetworking.OUTBOX.clear();
        ClientPlayNetworking.OUTBOX.clear();
        loadMods();
        EntityRendererRegistry.FACTORIES.forEach((type, factory) -> renderers.put(type, factory.create(new class_5617.class_5618())));
        startServer();
    }

    public static void print(String line) {
        out.accept(line);
    }

    public static void chat(String name, class_2561 message) {
        print("[" + name + "] " + message.getString().replaceAll("§.", ""));
    }

    /** The game loads its mods once per process: main entrypoints, then client entrypoints. */
    private static synchronized void loadMods() {
        if (!MODS.isEmpty()) return;
        class_2246.field_10124.method_9564();
        class_1802.field_8687.method_7882();
        try {
            Enumeration<URL> found = ConsoleHost.class.getClassLoader().getResources("fabric.mod.json");
            while (found.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    MODS.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
            for (ModInitializer main : ConsoleHost.<ModInitializer>entrypoints("main")) main.onInitialize();
            for (ClientModInitializer client : ConsoleHost.<ClientModInitializer>entrypoints("client")) client.onInitializeClient();
        } catch (Exception e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> entrypoints(String kind) throws ReflectiveOperationException {
        List<T> instances = new ArrayList<>();
        for (JsonObject mod : MODS) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(kind)) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray(kind)) {
                // Fabric also accepts Class::member references and language adapters; here each
                // entry, whether a string or an object's value, must name a class with a
                // no-argument constructor.
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                instances.add((T) Class.forName(name).getDeclaredConstructor().newInstance());
            }
        }
        return instances;
    }

    private void startServer() {
        server = new MinecraftServer(dir, "world");
        dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_2170.class_5364.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
    }

    /** Runs one line; false once the host quits. */
    public boolean exec(String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) return true;
        try {
            if (!verb(line)) return false;
        } catch (CommandSyntaxException e) {
            chat(current.method_5820(), class_2561.method_43470(e.getMessage()));
        } catch (RuntimeException e) {
            print("error: " + e);
        }
        try {
            deliver();
        } catch (RuntimeException e) {
            print("error: " + e);
        }
        return true;
    }

    private boolean verb(String line) throws CommandSyntaxException {
        String[] a = line.split(" ");
        class_3218 world = server.method_30002();
        if (line.startsWith("/")) {
            dispatcher.execute(line.substring(1), new class_2168(server, current, ops.contains(current.method_5820()) ? 4 : 0));
            return true;
        }
        switch (a[0]) {
            case "join" -> {
                current = server.method_3760().method_14566(a[1]);
                if (current == null) join(a[1], new class_1661());
                play(a[1]);
            }
            case "as" -> play(a[1]);
            case "op" -> ops.add(a[1]);
            case "give" -> give(a);
            case "hold" -> current.method_31548().field_7545 = Integer.parseInt(a[1]);
            case "offhand" -> {
                class_1661 inv = current.method_31548();
                class_1799 held = inv.offHand;
                inv.offHand = inv.method_5438(Integer.parseInt(a[1]));
                inv.method_5447(Integer.parseInt(a[1]), held);
            }
            case "inv" -> {
                class_1661 inv = current.method_31548();
                for (int i = 0; i < inv.method_5439(); i++) printStack(String.valueOf(i), inv.method_5438(i));
                printStack("offhand", inv.offHand);
            }
            case "place" -> place(a[1], pos(a, 2), world);
            case "use" -> {
                class_2338 pos = pos(a, 1);
                class_2680 state = world.method_8320(pos);
                // Calls the block's use directly, even while sneaking; the game skips it when a
                // sneaking player holds an item, and falls back to the item's use on the block.
                state.method_26204().method_9534(state, world, pos, current, class_1268.field_5808, new class_3965(pos));
            }
            case "sneak" -> current.method_5660("on".equals(a[1]));
            // Sets air with no drops or break hooks, whereas a block broken in the game drops its
            // loot and runs its break callbacks.
            case "break" -> world.method_8652(pos(a, 1), class_2246.field_10124.method_9564(), 3);
            case "useitem" -> {
                class_1799 stack = current.method_5998(class_1268.field_5808);
                // The item's use result is ignored, so a replacement stack it returns never
                // reaches the hand as it would in the game.
                if (!stack.method_7960()) stack.method_7909().method_7836(world, current, class_1268.field_5808);
            }
            case "tooltip" -> {
                class_1799 stack = current.method_5998(class_1268.field_5808);
                if (stack.method_7960()) return true;
                List<class_2561> lines = new ArrayList<>();
                stack.method_7909().method_7851(stack, null, lines, class_1836.BASIC);
                print("tooltip: " + class_7923.field_41178.method_10221(stack.method_7909()));
                lines.forEach(text -> print("  " + text.getString().replaceAll("§.", "")));
            }
            case "summon" -> summon(a[1], pos(a, 2), world);
            case "interact" -> entities.get(Integer.parseInt(a[1])).method_5688(current, class_1268.field_5808);
            case "screen" -> printScreen();
            case "click", "rclick" -> {
                class_339 widget = widget(a[1]);
                screen().method_25402(widget.method_46426() + widget.method_25368() / 2.0,
                        widget.method_46427() + widget.method_25364() / 2.0, a[0].equals("click") ? 0 : 1);
            }
            case "type" -> {
                class_339 field = widget(a[1]);
                for (char c : line.substring(line.indexOf(a[1], 4) + a[1].length() + 1).toCharArray()) field.method_25400(c, 0);
            }
            case "scroll" -> screen().method_25401(screen().field_22789 / 2.0, screen().field_22790 / 2.0, Double.parseDouble(a[1]));
            case "tick" -> {
                // Only the open screen ticks, at most the given number of times and stopping once
                // it closes; the world, entities and block entities never tick.
                for (int i = 0; i < Integer.parseInt(a[1]) && client.field_1755 != null; i++) client.field_1755.method_25393();
            }
            case "close" -> {
                if (client.field_1755 != null) client.field_1755.method_25419();
            }
            case "restart" -> restart();
            case "quit" -> {
                ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
                return false;
            }
            default -> print("unknown verb: " + a[0]);
        }
        return true;
    }

    private void join(String name, class_1661 inventory) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        current = new class_3222(server, server.method_30002(), uuid, name);
        class_1661 inv = current.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) inv.method_5447(i, inventory.method_5438(i));
        inv.offHand = inventory.offHand;
        inv.field_7545 = inventory.field_7545;
        server.method_3760().method_14571().add(current);
    }

    /** The client now plays this player; an open screen closes. */
    private void play(String name) {
        current = server.method_3760().method_14566(name);
        client.method_1507(null);
        client.field_1724 = new class_746(current.method_5667(), current.method_5820());
    }

    private void give(String[] a) {
        class_1792 item = class_7923.field_41178.method_10223(new class_2960(a[1]));
        if (item == null) {
            print("Unknown item: " + a[1]);
            return;
        }
        class_1799 stack = new class_1799(item, a.length > 2 && !a[2].contains("=") ? Integer.parseInt(a[2]) : 1);
        String tag = a[a.length - 1];
        if (tag.contains("=")) stack.method_7948().method_10582(tag.substring(0, tag.indexOf('=')), tag.substring(tag.indexOf('=') + 1));
        current.method_31548().method_7394(stack);
    }

    private void printStack(String slot, class_1799 stack) {
        if (stack.method_7960()) return;
        String card = stack.method_7969() != null && stack.method_7969().method_10545("cardNumber")
                ? " card " + stack.method_7969().method_10558("cardNumber") : "";
        print(slot + ": " + class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947() + card);
    }

    private static class_2338 pos(String[] a, int from) {
        return new class_2338(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private void place(String id, class_2338 pos, class_3218 world) {
        class_2248 block = class_7923.field_41175.method_10223(new class_2960(id));
        if (block == null) {
            print("Unknown block: " + id);
            return;
        }
        class_2680 state = block.method_9605(new class_1750(current));
        // When the block gives no placement state, its default state is placed here, whereas the
        // game's block item fails to place.
        putBlock(world, pos, state == null ? block.method_9564() : state, null);
    }

    private static void putBlock(class_3218 world, class_2338 pos, class_2680 state, class_2487 nbt) {
        world.method_8652(pos, state, 3);
        if (state.method_26204() instanceof class_2343 provider) {
            class_2586 blockEntity = provider.method_10123(pos, state);
            if (blockEntity == null) return;
            if (nbt != null) blockEntity.method_11014(nbt);
            world.method_8438(blockEntity);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void summon(String id, class_2338 pos, class_3218 world) {
        class_1299<?> type = class_7923.field_41177.method_10223(new class_2960(id));
        if (type == null) {
            print("Unknown entity: " + id);
            return;
        }
        class_1297 entity = type.method_5883(world);
        if (entity instanceof class_1309 && !FabricDefaultAttributeRegistry.has(type)) {
            print("Can't summon " + id + ": its type has no default attributes");
            return;
        }
        entity.method_5814(pos.method_10263(), pos.method_10264(), pos.method_10260());
        entities.add(entity);
        class_897 renderer = renderers.get(type);
        print("summoned entity " + (entities.size() - 1) + (renderer == null ? "" : ", texture " + renderer.method_3931(entity)));
    }

    private class_437 screen() {
        if (client.field_1755 == null) throw new IllegalStateException("no screen is open");
        return client.field_1755;
    }

    private class_339 widget(String index) {
        return (class_339) screen().method_25396().get(Integer.parseInt(index));
    }

    private void printScreen() {
        class_437 screen = client.field_1755;
        if (screen == null) {
            print("no screen");
            return;
        }
        print("screen " + screen.getClass().getSimpleName() + " \"" + plain(screen.method_25440()) + "\"");
        List<class_364> children = screen.method_25396();
        for (int i = 0; i < children.size(); i++) {
            if (children.get(i) instanceof class_342 field) print("  [" + i + "] field \"" + field.method_1882() + "\"");
            else if (children.get(i) instanceof class_339 button) print("  [" + i + "] button \"" + plain(button.method_25369()) + "\"");
        }
        class_332 context = new class_332();
        screen.method_25394(context, -1, -1, 0);
        context.drawnText.forEach(text -> print("  draws \"" + text.replaceAll("§.", "") + "\""));
    }

    private static String plain(class_2561 text) {
        return text.getString().replaceAll("§.", "");
    }

    /** Server stopping; a new server on the same directory; block entities saved and read back. */
    private void restart() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        class_3218 old = server.method_30002();
        Map<class_2338, class_2487> saved = new HashMap<>();
        old.blockEntities().forEach((pos, blockEntity) -> saved.put(pos, blockEntity.method_38244()));
        List<class_3222> players = List.copyOf(server.method_3760().method_14571());
        String playing = client.field_1724 == null ? null : client.field_1724.method_5820();
        startServer();
        class_3218 world = server.method_30002();
        old.states().forEach((pos, state) -> putBlock(world, pos, state, saved.get(pos)));
        // Entities come back as fresh instances of their type at their block position only, so
        // rotation, exact coordinates and all other data are lost, unlike a game save.
        entities.replaceAll(entity -> {
            class_1297 moved = entity.method_5864().method_5883(world);
            class_2338 pos = entity.method_24515();
            moved.method_5814(pos.method_10263(), pos.method_10264(), pos.method_10260());
            return moved;
        });
        // Players rejoin with only their inventory slots, offhand and selected slot copied.
        for (class_3222 player : players) join(player.method_5820(), player.method_31548());
        if (playing != null) play(playing);
    }

    /** Delivers queued packets both ways and runs queued client tasks until nothing is left. */
    private void deliver() {
        boolean progressed = true;
        while (progressed) {
            progressed = false;
            while (!ServerPlayNetworking.OUTBOX.isEmpty()) {
                ServerPlayNetworking.Sent sent = ServerPlayNetworking.OUTBOX.poll();
                // A packet for any player other than the one the client plays is polled and
                // dropped, whereas in the game each player's own client would receive it.
                if (client.field_1724 != null && sent.player().equals(client.field_1724.method_5667())) {
                    ClientPlayNetworking.receive(sent.channel(), sent.buf());
                }
                progressed = true;
            }
            while (!ClientPlayNetworking.OUTBOX.isEmpty()) {
                ClientPlayNetworking.Sent sent = ClientPlayNetworking.OUTBOX.poll();
                // Every client packet is handled as coming from the player the client currently
                // plays.
                class_3222 player = server.method_3760().method_14602(client.field_1724.method_5667());
                if (player != null) ServerPlayNetworking.receive(player, sent.channel(), sent.buf());
                progressed = true;
            }
            progressed |= client.runTasks();
        }
    }

    public static void main(String[] args) throws Exception {
        String dir = "run";
        String datagen = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--dir")) dir = args[i + 1];
            if (args[i].equals("--datagen")) datagen = args[i + 1];
        }
        if (datagen != null) {
            loadMods();
            for (JsonObject mod : MODS) {
                FabricDataGenerator generator = new FabricDataGenerator(mod.get("id").getAsString(), Path.of(datagen));
                List<DataGeneratorEntrypoint> generators = new ArrayList<>();
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("fabric-datagen")) continue;
                for (JsonElement entry : entrypoints.getAsJsonArray("fabric-datagen")) {
                    generators.add((DataGeneratorEntrypoint) Class.forName(entry.getAsString()).getDeclaredConstructor().newInstance());
                }
                for (DataGeneratorEntrypoint entrypoint : generators) entrypoint.onInitializeDataGenerator(generator);
                generator.run();
            }
            return;
        }
        ConsoleHost host = new ConsoleHost(new File(dir), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!host.exec(line)) return;
        }
        host.exec("quit");
    }
}
