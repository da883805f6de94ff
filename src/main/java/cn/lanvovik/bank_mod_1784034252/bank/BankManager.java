/*
 * Keeps every bank account, the per-player card settings, the admin list and the tunable rates in
 * static maps, and persists them as JSON under a folder named after the world. load fills the maps
 * from disk (or migrates the older single-file layout), and nearly every mutator then calls save,
 * which rewrites one file per player UUID plus the admin list. Card and wallet PINs are stored as
 * salted SHA-256 hex digests, while failed-PIN counters and pending transfer confirmations live
 * only in memory. Credit cards are billed by cycle: overdue negative balances are frozen when the
 * world loads, and transfers or repayments unfreeze them once the balance is no longer negative.
 */
package cn.lanvovik.bank_mod_1784034252.bank;

import cn.lanvovik.bank_mod_1784034252.ExampleMod;
import cn.lanvovik.bank_mod_1784034252.item.BankCardItem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.server.MinecraftServer;

public class BankManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Every loaded account keyed by its 16-digit card number; this is the one copy that the player
     * files are built from.
     */
    private static final Map<String, BankAccount> ACCOUNTS = new ConcurrentHashMap<>();
    /**
     * Cards per player in creation order; the first entry is the fallback when no default card is
     * set, and a UUID with an entry here is what makes save write that player's file.
     */
    private static final Map<UUID, List<String>> PLAYER_CARDS = new ConcurrentHashMap<>();
    /**
     * Chosen default card per player; it can point at a deleted card, so readers check ACCOUNTS
     * before using it.
     */
    private static final Map<UUID, String> DEFAULT_CARDS = new ConcurrentHashMap<>();
    /**
     * A missing entry reads as true everywhere it is read, both in isSmallAmountFree and when
     * saving.
     */
    private static final Map<UUID, Boolean> SMALL_AMOUNT_FREE = new ConcurrentHashMap<>();
    /**
     * Wallet PIN hash and salt are kept in two maps under the same UUID; verification needs both
     * entries to be present.
     */
    private static final Map<UUID, String> WALLET_PIN_HASHES = new ConcurrentHashMap<>();
    private static final Map<UUID, String> WALLET_PIN_SALTS = new ConcurrentHashMap<>();
    /**
     * Matched by name, not UUID, and case-insensitively in isBankAdmin.
     */
    private static final List<String> ADMIN_NAMES = new ArrayList<>();
    /**
     * One outstanding request per player UUID; a new request replaces the old one, and expiry is
     * checked lazily on read.
     */
    private static final Map<UUID, TransferRequest> PENDING_TRANSFERS = new ConcurrentHashMap<>();

    /**
     * Null until load runs, and save does nothing while it is null, so nothing is written before a
     * world is loaded.
     */
    private static File configDir;
    private static File adminsFile;
    private static File configFile;
    /**
     * The sanitised level name; it is written into each player file and checked again on load so
     * files from another world are skipped.
     */
    private static String currentWorldId;

    /**
     * Gson fills this through its no-argument constructor, so any field missing from config.json
     * keeps the default shown here.
     */
    public static class BankModConfig {
        public int exchangeRate = 100;
        public double creditInterestRate = 0.0005;
        public long smallAmountThreshold = 50;
        public long largeTransferThreshold = 10000;
        public long dailyWithdrawLimit = 0;
        public long defaultCreditLimit = 1000;
        public String defaultBillingCycle = "monthly";
        public double dailyBillingInterestRate = 0.0002;
        public double monthlyBillingInterestRate = 0.0005;
        public double yearlyBillingInterestRate = 0.001;
    }

    /**
     * Replaced wholesale by loadConfig and reset on every load, so callers should read values
     * through the getters rather than keep a reference.
     */
    private static BankModConfig CONFIG = new BankModConfig();

    public static int getExchangeRate() { return CONFIG.exchangeRate; }
    public static double getCreditInterestRate() { return CONFIG.creditInterestRate; }
    public static long getSmallAmountThreshold() { return CONFIG.smallAmountThreshold; }
    public static long getLargeTransferThreshold() { return CONFIG.largeTransferThreshold; }
    public static long getDailyWithdrawLimit() { return CONFIG.dailyWithdrawLimit; }
    public static long getDefaultCreditLimit() { return CONFIG.defaultCreditLimit; }
    public static String getDefaultBillingCycle() { return CONFIG.defaultBillingCycle; }

    /**
     * Any cycle string other than daily or yearly, including a mistyped one, gets the monthly
     * rate.
     */
    public static double getInterestRateForCycle(String cycle) {
        return switch (cycle) {
            case "daily" -> CONFIG.dailyBillingInterestRate;
            case "monthly" -> CONFIG.monthlyBillingInterestRate;
            case "yearly" -> CONFIG.yearlyBillingInterestRate;
            default -> CONFIG.monthlyBillingInterestRate;
        };
    }

    /**
     * Counts from the current time, not from the previous billing date; a month is a flat 30 days
     * and a year 365, and unknown cycles fall back to 30 days.
     */
    public static long getNextBillingDateForCycle(String cycle) {
        long now = System.currentTimeMillis();
        return switch (cycle) {
            case "daily" -> now + BankAccount.DAY_MS;
            case "monthly" -> now + BankAccount.DAY_MS * 30;
            case "yearly" -> now + BankAccount.DAY_MS * 365;
            default -> now + BankAccount.DAY_MS * 30;
        };
    }

    /**
     * Parsing happens before the assignment, so a bad number such as "abc" throws, leaves the old
     * value in place and returns false without saving. An unknown key also returns false;
     * defaultBillingCycle accepts any string unchecked.
     */
    public static boolean setConfigValue(String key, String value) {
        try {
            switch (key) {
                case "exchangeRate" -> CONFIG.exchangeRate = Integer.parseInt(value);
                case "creditInterestRate" -> CONFIG.creditInterestRate = Double.parseDouble(value);
                case "smallAmountThreshold" -> CONFIG.smallAmountThreshold = Long.parseLong(value);
                case "largeTransferThreshold" -> CONFIG.largeTransferThreshold = Long.parseLong(value);
                case "dailyWithdrawLimit" -> CONFIG.dailyWithdrawLimit = Long.parseLong(value);
                case "defaultCreditLimit" -> CONFIG.defaultCreditLimit = Long.parseLong(value);
                case "defaultBillingCycle" -> CONFIG.defaultBillingCycle = value;
                case "dailyBillingInterestRate" -> CONFIG.dailyBillingInterestRate = Double.parseDouble(value);
                case "monthlyBillingInterestRate" -> CONFIG.monthlyBillingInterestRate = Double.parseDouble(value);
                case "yearlyBillingInterestRate" -> CONFIG.yearlyBillingInterestRate = Double.parseDouble(value);
                default -> { return false; }
            }
            // Every successful change is written to config.json at once, so it survives the next
            // load.
            saveConfig();
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * A missing file or a file that parses to null leaves CONFIG as it is, and read errors are
     * only logged.
     */
    private static void loadConfig() {
        if (configFile != null && configFile.exists()) {
            try (FileReader reader = new FileReader(configFile, StandardCharsets.UTF_8)) {
                BankModConfig loaded = GSON.fromJson(reader, BankModConfig.class);
                if (loaded != null) {
                    CONFIG = loaded;
                }
            } catch (Exception e) {
                ExampleMod.LOGGER.error("Failed to load config", e);
            }
        }
    }

    private static void saveConfig() {
        if (configFile != null) {
            try (FileWriter writer = new FileWriter(configFile, StandardCharsets.UTF_8)) {
                GSON.toJson(CONFIG, writer);
            } catch (Exception e) {
                ExampleMod.LOGGER.error("Failed to save config", e);
            }
        }
    }

    private static final Map<String, LockoutInfo> LOCKOUTS = new ConcurrentHashMap<>();

    /**
     * attempts counts failures since the entry was created; lockoutUntil stays 0 until the third
     * failure sets it.
     */
    public static class LockoutInfo {
        public int attempts;
        public long lockoutUntil;
        public LockoutInfo(int attempts, long lockoutUntil) {
            this.attempts = attempts;
            this.lockoutUntil = lockoutUntil;
        }
    }

    /**
     * The expiry is fixed at construction: 60000 ms, so a request made now is refused by
     * getPendingTransfer once more than 60 seconds have passed.
     */
    public static class TransferRequest {
        public String targetCard;
        public long amount;
        public long expiresAt;
        public TransferRequest(String targetCard, long amount) {
            this.targetCard = targetCard;
            this.amount = amount;
            this.expiresAt = System.currentTimeMillis() + 60000;
        }
    }

    /**
     * The shape of one player_<uuid>.json file; playerName is written but nothing in load reads it
     * back.
     */
    private static class PlayerSaveData {
        String worldId;
        UUID playerUuid;
        String playerName;
        String defaultCard;
        /**
         * Boolean rather than boolean so a file without the field loads as null, which
         * loadPlayerFiles turns into true.
         */
        Boolean smallAmountFree;
        String walletPinHash;
        String walletPinSalt;
        List<String> cardNumbers = new ArrayList<>();
        Map<String, BankAccount> accounts = new HashMap<>();
    }

    public static void init() {
    }

    /**
     * Must run before any other call that reads or saves data, because it sets the folder and file
     * paths that save and loadConfig depend on.
     */
    public static void load(MinecraftServer server) {
        // Every character outside letters, digits, underscore and hyphen becomes an underscore, so
        // a level named "My World!" becomes "My_World_" both in the folder path and in the stored
        // world ID.
        String levelName = server.method_27728().method_150().replaceAll("[^a-zA-Z0-9_\\-]", "_");
        currentWorldId = levelName;
        configDir = new File(server.method_3831(), "config/bankmod/world_" + levelName);
        configDir.mkdirs();
        adminsFile = new File(configDir, "admins.json");
        configFile = new File(configDir, "config.json");

        // Clearing first stops data from a previously loaded world leaking in; pending transfers
        // and lockout counters are not cleared here.
        ACCOUNTS.clear();
        PLAYER_CARDS.clear();
        DEFAULT_CARDS.clear();
        SMALL_AMOUNT_FREE.clear();
        WALLET_PIN_HASHES.clear();
        WALLET_PIN_SALTS.clear();
        ADMIN_NAMES.clear();

        // The admins are read before the accounts, since a migration saves, and save() writes the
        // admin list.
        if (adminsFile.exists()) {
            try (FileReader reader = new FileReader(adminsFile, StandardCharsets.UTF_8)) {
                Type type = new TypeToken<List<String>>(){}.getType();
                List<String> loaded = GSON.fromJson(reader, type);
                if (loaded != null) {
                    ADMIN_NAMES.addAll(loaded);
                }
            } catch (Exception e) {
                ExampleMod.LOGGER.error("Failed to load admins", e);
            }
        }

        // The presence of accounts.json alone decides the path: if it exists, player files in the
        // folder are not read on this load.
        File oldAccountsFile = new File(configDir, "accounts.json");
        if (oldAccountsFile.exists()) {
            migrateOldData();
        } else {
            loadPlayerFiles();
        }

        // Config is reset and reloaded after the accounts, so a config.json that is missing or
        // unreadable leaves the defaults instead of the last world's values.
        CONFIG = new BankModConfig();
        loadConfig();

        // Overdue credit cards are frozen once per load, using the freshly loaded accounts and
        // billing dates.
        checkAndFreezeOverdue();
    }

    /**
     * Reads the three old files into the maps, writes them out in the per-player layout through
     * save, then deletes the old files. A file that fails to parse is renamed to .bak first, so
     * its data is kept aside and the delete step no longer finds it.
     */
    private static void migrateOldData() {
        ExampleMod.LOGGER.info("Migrating old bank data structure to per-player files...");

        File oldAccountsFile = new File(configDir, "accounts.json");
        File oldPlayersFile = new File(configDir, "players.json");
        File oldSettingsFile = new File(configDir, "settings.json");

        if (oldAccountsFile.exists()) {
            try (FileReader reader = new FileReader(oldAccountsFile, StandardCharsets.UTF_8)) {
                Type type = new TypeToken<Map<String, BankAccount>>(){}.getType();
                Map<String, BankAccount> loaded = GSON.fromJson(reader, type);
                if (loaded != null) {
                    ACCOUNTS.putAll(loaded);
                }
            } catch (Exception e) {
                ExampleMod.LOGGER.error("Failed to load old accounts for migration", e);
                // Any data read before the failure stays in ACCOUNTS and is still saved below.
                oldAccountsFile.renameTo(new File(configDir, "accounts.json.bak"));
            }
        }

        if (oldPlayersFile.exists()) {
            try (FileReader reader = new FileReader(oldPlayersFile, StandardCharsets.UTF_8)) {
                Type type = new TypeToken<Map<UUID, List<String>>>(){}.getType();
                Map<UUID, List<String>> loaded = GSON.fromJson(reader, type);
                if (loaded != null) {
                    PLAYER_CARDS.putAll(loaded);
                }
            } catch (Exception e) {
                ExampleMod.LOGGER.error("Failed to load old players for migration", e);
                oldPlayersFile.renameTo(new File(configDir, "players.json.bak"));
            }
        }

        if (oldSettingsFile.exists()) {
            try (FileReader reader = new FileReader(oldSettingsFile, StandardCharsets.UTF_8)) {
                Type type = new TypeToken<Map<String, Object>>(){}.getType();
                Map<String, Object> loaded = GSON.fromJson(reader, type);
                if (loaded != null) {
                    if (loaded.containsKey("defaultCards")) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> dc = (Map<String, String>) loaded.get("defaultCards");
                        // Gson reads nested JSON objects as maps with string keys; each key must
                        // parse as a UUID, and one that doesn't throws, which ends reading the
                        // rest of settings.json through the catch below; it keeps the file aside.
                        dc.forEach((k, v) -> DEFAULT_CARDS.put(UUID.fromString(k), v));
                    }
                    // The same string-key-to-UUID conversion as above; a bad key here also stops
                    // the remaining settings sections from being read.
                    if (loaded.containsKey("smallAmountFree")) {
                        @SuppressWarnings("unchecked")
                        Map<String, Boolean> saf = (Map<String, Boolean>) loaded.get("smallAmountFree");
                        saf.forEach((k, v) -> SMALL_AMOUNT_FREE.put(UUID.fromString(k), v));
                    }
                    if (loaded.containsKey("walletPinHashes")) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> wph = (Map<String, String>) loaded.get("walletPinHashes");
                        wph.forEach((k, v) -> WALLET_PIN_HASHES.put(UUID.fromString(k), v));
                    }
                    if (loaded.containsKey("walletPinSalts")) {
                        @SuppressWarnings("unchecked")
                        Map<String, String> wps = (Map<String, String>) loaded.get("walletPinSalts");
                        wps.forEach((k, v) -> WALLET_PIN_SALTS.put(UUID.fromString(k), v));
                    }
                }
            } catch (Exception e) {
                ExampleMod.LOGGER.error("Failed to load old settings for migration", e);
                oldSettingsFile.renameTo(new File(configDir, "settings.json.bak"));
            }
        }

        // The new player files must be written before the old files are removed, otherwise a crash
        // in between would lose the data.
        save();

        if (oldAccountsFile.exists()) oldAccountsFile.delete();
        if (oldPlayersFile.exists()) oldPlayersFile.delete();
        if (oldSettingsFile.exists()) oldSettingsFile.delete();
        ExampleMod.LOGGER.info("Migration complete, old data files deleted");
    }

    /**
     * Each file is read inside its own try, so one corrupt file is logged and skipped while the
     * rest still load.
     */
    private static void loadPlayerFiles() {
        File[] playerFiles = configDir.listFiles((dir, name) -> name.startsWith("player_") && name.endsWith(".json"));
        if (playerFiles == null) return;

        for (File f : playerFiles) {
            try (FileReader reader = new FileReader(f, StandardCharsets.UTF_8)) {
                PlayerSaveData data = GSON.fromJson(reader, PlayerSaveData.class);
                // Files that parse to nothing or carry no UUID are ignored, since every map here
                // is keyed by that UUID.
                if (data == null || data.playerUuid == null) continue;

                // A file with no world ID is accepted; only a file stamped with a different world
                // is skipped.
                if (data.worldId != null && !data.worldId.equals(currentWorldId)) {
                    ExampleMod.LOGGER.warn("Skipping player data for {}: world ID mismatch", data.playerUuid);
                    continue;
                }

                UUID uuid = data.playerUuid;
                // Copied into a fresh ArrayList so the list stays mutable for createAccount and
                // deleteAccount regardless of what Gson built.
                PLAYER_CARDS.put(uuid, data.cardNumbers != null ? new ArrayList<>(data.cardNumbers) : new ArrayList<>());
                if (data.defaultCard != null) DEFAULT_CARDS.put(uuid, data.defaultCard);
                SMALL_AMOUNT_FREE.put(uuid, data.smallAmountFree != null ? data.smallAmountFree : true);
                if (data.walletPinHash != null) WALLET_PIN_HASHES.put(uuid, data.walletPinHash);
                if (data.walletPinSalt != null) WALLET_PIN_SALTS.put(uuid, data.walletPinSalt);

                if (data.accounts != null) {
                    // Accounts are re-keyed by their own card number, not by the map key stored in
                    // the file.
                    for (BankAccount acc : data.accounts.values()) {
                        ACCOUNTS.put(acc.getCardNumber(), acc);
                    }
                }
            } catch (Exception e) {
                ExampleMod.LOGGER.error("Failed to load player data from {}", f.getName(), e);
            }
        }
    }

    /**
     * Rewrites every player file and the admin list on each call, which is why most mutators call
     * it right after changing one field. Each player is written in its own try, so one failed
     * write does not stop the others.
     */
    public static void save() {
        if (configDir == null) return;

        for (var entry : PLAYER_CARDS.entrySet()) {
            UUID uuid = entry.getKey();
            List<String> cardNumbers = entry.getValue();

            PlayerSaveData data = new PlayerSaveData();
            data.worldId = currentWorldId;
            data.playerUuid = uuid;
            data.playerName = "";
            data.defaultCard = DEFAULT_CARDS.get(uuid);
            // A missing flag is saved as true, so the default survives a round trip.
            data.smallAmountFree = SMALL_AMOUNT_FREE.getOrDefault(uuid, true);
            data.walletPinHash = WALLET_PIN_HASHES.get(uuid);
            data.walletPinSalt = WALLET_PIN_SALTS.get(uuid);
            data.cardNumbers = new ArrayList<>(cardNumbers);
            data.accounts = new HashMap<>();

            // Only accounts whose owner UUID matches this player are written into this player's
            // file, even if the card number sits in the player's list.
            for (String cardNumber : cardNumbers) {
                BankAccount acc = ACCOUNTS.get(cardNumber);
                if (acc != null && uuid.equals(acc.getOwnerUuid())) {
                    data.accounts.put(cardNumber, acc);
                }
            }

            // The file name comes from the UUID alone, so a later save overwrites the same file.
            File f = new File(configDir, "player_" + uuid + ".json");
            try (FileWriter writer = new FileWriter(f, StandardCharsets.UTF_8)) {
                GSON.toJson(data, writer);
            } catch (Exception e) {
                ExampleMod.LOGGER.error("Failed to save player data for {}", uuid, e);
            }
        }

        if (adminsFile != null) {
            try (FileWriter writer = new FileWriter(adminsFile, StandardCharsets.UTF_8)) {
                GSON.toJson(ADMIN_NAMES, writer);
            } catch (Exception e) {
                ExampleMod.LOGGER.error("Failed to save admins", e);
            }
        }
    }

    /**
     * Sixteen digits, each 0 to 9, drawn from SecureRandom; if the result already exists in
     * ACCOUNTS it draws again by recursion.
     */
    public static String generateCardNumber() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        String cardNumber = sb.toString();
        if (ACCOUNTS.containsKey(cardNumber)) {
            return generateCardNumber();
        }
        return cardNumber;
    }

    /**
     * Hashes the salt bytes followed by the PIN bytes with SHA-256 and returns lower-case hex; the
     * 32-byte digest gives a 64-character string. SHA-256 is required on every Java platform, so
     * the wrapped exception is not expected in practice.
     */
    public static String hashPin(String pin, String salt) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt.getBytes(StandardCharsets.UTF_8));
            byte[] hash = md.digest(pin.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sixteen random bytes rendered as two hex digits each, so every salt is 32 characters long.
     */
    public static String generateSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        StringBuilder sb = new StringBuilder();
        for (byte b : salt) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    public static BankAccount createAccount(class_1657 player) {
        return createAccount(player, "debit");
    }

    /**
     * Returns null once a player already holds 10 cards and creates nothing. Credit cards get the
     * configured credit limit and billing cycle, with the first billing date counted from now.
     */
    public static BankAccount createAccount(class_1657 player, String cardType) {
        List<String> cards = PLAYER_CARDS.computeIfAbsent(player.method_5667(), k -> new ArrayList<>());
        if (cards.size() >= 10) {
            return null;
        }

        String cardNumber = generateCardNumber();
        // The card stores the UUID from method_5667 and the string from method_5820 alongside the
        // card type.
        BankAccount account = new BankAccount(cardNumber, player.method_5667(), player.method_5820(), cardType);
        if ("credit".equals(cardType)) {
            account.setCreditLimit(getDefaultCreditLimit());
            account.setBillingCycle(getDefaultBillingCycle());
            account.setNextBillingDate(getNextBillingDateForCycle(getDefaultBillingCycle()));
        }

        ACCOUNTS.put(cardNumber, account);
        cards.add(cardNumber);

        // The first card a player gets becomes the default automatically; later cards leave the
        // default unchanged.
        if (cards.size() == 1) {
            DEFAULT_CARDS.put(player.method_5667(), cardNumber);
        }

        save();
        return account;
    }

    /**
     * Does nothing for a player who already has a card. Otherwise it creates a debit account and
     * builds the card item for it; if method_7394 returns false, the card is passed to method_7328
     * instead.
     */
    public static void ensurePlayerAccount(class_1657 player) {
        if (hasCard(player)) return;
        BankAccount account = createAccount(player, "debit");
        if (account != null) {
            class_1799 card = BankCardItem.createCard(account.getCardNumber());
            if (!player.method_31548().method_7394(card)) {
                player.method_7328(card, false);
            }
        }
    }

    public static BankAccount getAccount(String cardNumber) {
        return cardNumber == null ? null : ACCOUNTS.get(cardNumber);
    }

    /**
     * Card numbers whose account is gone are skipped, so the list can be shorter than the player's
     * card list.
     */
    public static List<BankAccount> getPlayerAccounts(class_1657 player) {
        List<String> cardNumbers = PLAYER_CARDS.get(player.method_5667());
        if (cardNumbers == null) return Collections.emptyList();
        List<BankAccount> accounts = new ArrayList<>();
        for (String cardNumber : cardNumbers) {
            BankAccount acc = ACCOUNTS.get(cardNumber);
            if (acc != null) accounts.add(acc);
        }
        return accounts;
    }

    /**
     * A stale or missing default falls back to the player's first existing account, and that
     * choice is stored and saved so later calls take the fast path.
     */
    public static BankAccount getDefaultAccount(class_1657 player) {
        String defaultCard = DEFAULT_CARDS.get(player.method_5667());
        if (defaultCard != null) {
            BankAccount acc = ACCOUNTS.get(defaultCard);
            if (acc != null) return acc;
        }
        List<BankAccount> accounts = getPlayerAccounts(player);
        if (!accounts.isEmpty()) {
            DEFAULT_CARDS.put(player.method_5667(), accounts.get(0).getCardNumber());
            save();
            return accounts.get(0);
        }
        return null;
    }

    /**
     * Silently ignored when the card is not in this player's list, so a player cannot make someone
     * else's card their default.
     */
    public static void setDefaultCard(class_1657 player, String cardNumber) {
        List<String> cards = PLAYER_CARDS.get(player.method_5667());
        if (cards != null && cards.contains(cardNumber)) {
            DEFAULT_CARDS.put(player.method_5667(), cardNumber);
            save();
        }
    }

    public static boolean isSmallAmountFree(class_1657 player) {
        return SMALL_AMOUNT_FREE.getOrDefault(player.method_5667(), true);
    }

    public static void setSmallAmountFree(class_1657 player, boolean enabled) {
        SMALL_AMOUNT_FREE.put(player.method_5667(), enabled);
        save();
    }

    public static boolean hasWalletPin(class_1657 player) {
        return WALLET_PIN_HASHES.containsKey(player.method_5667());
    }

    /**
     * Returns false when no wallet PIN has been set, or when only one of the hash and salt is
     * present.
     */
    public static boolean verifyWalletPin(class_1657 player, String pin) {
        String hash = WALLET_PIN_HASHES.get(player.method_5667());
        String salt = WALLET_PIN_SALTS.get(player.method_5667());
        if (hash == null || salt == null) return false;
        return hashPin(pin, salt).equals(hash);
    }

    /**
     * A fresh salt is generated on every set, so setting the same PIN twice gives two different
     * stored hashes.
     */
    public static void setWalletPin(class_1657 player, String pin) {
        String salt = generateSalt();
        WALLET_PIN_HASHES.put(player.method_5667(), hashPin(pin, salt));
        WALLET_PIN_SALTS.put(player.method_5667(), salt);
        save();
    }

    /**
     * The new PIN is stored only after the old one verifies; on a wrong old PIN nothing changes
     * and false is returned.
     */
    public static boolean changeWalletPin(class_1657 player, String oldPin, String newPin) {
        if (!verifyWalletPin(player, oldPin)) return false;
        setWalletPin(player, newPin);
        return true;
    }

    public static boolean isBankAdmin(class_1657 player) {
        return ADMIN_NAMES.stream().anyMatch(name -> name.equalsIgnoreCase(player.method_5820()));
    }

    /**
     * Accepts either a card number or an owner name. Any 16-digit string is returned unchanged
     * even if no such account exists, so callers still need getAccount to confirm it.
     */
    public static String resolveCardNumber(String input) {
        if (input.matches("\\d{16}")) return input;
        // The first account whose owner name matches settles the answer: the owner's default card
        // if it still exists, otherwise their first listed card. With two owners of the same name,
        // which one wins follows the map's iteration order.
        for (BankAccount acc : ACCOUNTS.values()) {
            if (acc.getOwnerName().equalsIgnoreCase(input)) {
                UUID ownerUuid = acc.getOwnerUuid();
                String defaultCard = DEFAULT_CARDS.get(ownerUuid);
                if (defaultCard != null && ACCOUNTS.containsKey(defaultCard)) {
                    return defaultCard;
                }
                List<String> cards = PLAYER_CARDS.get(ownerUuid);
                if (cards != null && !cards.isEmpty()) {
                    return cards.get(0);
                }
            }
        }
        return null;
    }

    /**
     * A locked account fails even with the right PIN, and a card with no PIN never passes. This
     * check does not count failures; the counter only moves through recordFailedAttempt.
     */
    public static boolean verifyPin(String cardNumber, String pin) {
        BankAccount account = ACCOUNTS.get(cardNumber);
        if (account == null || !account.hasPin()) return false;
        if (account.isLocked()) return false;
        String expectedHash = hashPin(pin, account.getPinSalt());
        return expectedHash.equals(account.getPinHash());
    }

    /**
     * Returns the live entry, or null when the card has no recorded failures.
     */
    public static LockoutInfo getLockoutInfo(String cardNumber) {
        return LOCKOUTS.get(cardNumber);
    }

    /**
     * The lockout time is set at the third failure and pushed forward by each later one: on the
     * third miss lockoutUntil becomes now plus 300000 ms, five minutes.
     */
    public static void recordFailedAttempt(String cardNumber) {
        LockoutInfo info = LOCKOUTS.computeIfAbsent(cardNumber, k -> new LockoutInfo(0, 0));
        info.attempts++;
        if (info.attempts >= 3) {
            info.lockoutUntil = System.currentTimeMillis() + 300000;
        }
    }

    /**
     * Clears the in-memory counter and also the account's own locked flag, saving only when the
     * account exists.
     */
    public static void clearLockout(String cardNumber) {
        LOCKOUTS.remove(cardNumber);
        BankAccount acc = ACCOUNTS.get(cardNumber);
        if (acc != null) {
            acc.setLocked(false);
            save();
        }
    }

    /**
     * Fewer than three failures never lock out. Once the five minutes have passed, the entry is
     * removed, so the next failure starts counting again from 1.
     */
    public static boolean isLockedOut(String cardNumber) {
        LockoutInfo info = LOCKOUTS.get(cardNumber);
        if (info == null) return false;
        if (info.lockoutUntil > 0 && System.currentTimeMillis() >= info.lockoutUntil) {
            LOCKOUTS.remove(cardNumber);
            return false;
        }
        return info.attempts >= 3;
    }

    /**
     * Gives milliseconds left, 0 when there is no lockout or it has already passed; unlike
     * isLockedOut it does not remove an expired entry.
     */
    public static long getLockoutRemaining(String cardNumber) {
        LockoutInfo info = LOCKOUTS.get(cardNumber);
        if (info == null || info.lockoutUntil == 0) return 0;
        return Math.max(0, info.lockoutUntil - System.currentTimeMillis());
    }

    /**
     * Returns false without changing either side when the deduction is refused. The deduction
     * comes before the deposit so money is never credited without being taken, and interest is
     * settled on a credit source first so the deduction sees the current balance.
     */
    public static boolean transfer(BankAccount from, BankAccount to, long amount, String note) {
        if ("credit".equals(from.getCardType())) {
            from.applyInterest();
        }

        if (!from.deduct(amount)) return false;
        to.deposit(amount);

        // Each side gets a record naming the other card, with its balance after the move.
        from.addTransaction(new BankAccount.TransactionRecord(
                "转出", amount, "卡号: " + to.getCardNumber(), from.getBalance(), note));
        to.addTransaction(new BankAccount.TransactionRecord(
                "转入", amount, "卡号: " + from.getCardNumber(), to.getBalance(), note));

        save();

        // A transfer into a frozen credit card that brings its balance back to zero or above
        // unfreezes it.
        if ("credit".equals(to.getCardType())) {
            unfreezeIfRepaid(to.getCardNumber());
        }

        return true;
    }

    /**
     * Pays only what is owed: with 300 overdrawn and 500 offered, 300 is deducted and deposited.
     * Returns false for a missing card, a non-credit target, nothing owed, or a source that cannot
     * cover the amount.
     */
    public static boolean repayCredit(String creditCardNumber, long amount, String fromCardNumber) {
        BankAccount creditAcc = ACCOUNTS.get(creditCardNumber);
        BankAccount fromAcc = ACCOUNTS.get(fromCardNumber);
        if (creditAcc == null || fromAcc == null) return false;
        if (!"credit".equals(creditAcc.getCardType())) return false;

        // Interest is applied before reading the overdraft so the repayment covers the current
        // debt.
        creditAcc.applyInterest();

        long overdraft = creditAcc.getOverdraftBalance();
        if (overdraft <= 0) return false;

        long repayAmount = Math.min(amount, overdraft);
        if (!fromAcc.deduct(repayAmount)) return false;

        creditAcc.deposit(repayAmount);

        fromAcc.addTransaction(new BankAccount.TransactionRecord(
                "还款", repayAmount, "信用卡: " + BankCardItem.formatCardNumber(creditCardNumber), fromAcc.getBalance(), "信用卡还款"));
        creditAcc.addTransaction(new BankAccount.TransactionRecord(
                "还款到账", repayAmount, "卡号: " + fromCardNumber, creditAcc.getBalance(), "信用卡还款"));

        // Saved before the unfreeze check, which saves again only when it actually unfreezes the
        // card.
        save();
        unfreezeIfRepaid(creditCardNumber);

        return true;
    }

    public static void setPendingTransfer(class_1657 player, TransferRequest request) {
        PENDING_TRANSFERS.put(player.method_5667(), request);
    }

    /**
     * Expiry is strict: a request read at exactly expiresAt is still returned, and one past it is
     * removed and reported as null.
     */
    public static TransferRequest getPendingTransfer(class_1657 player) {
        TransferRequest req = PENDING_TRANSFERS.get(player.method_5667());
        if (req != null && System.currentTimeMillis() > req.expiresAt) {
            PENDING_TRANSFERS.remove(player.method_5667());
            return null;
        }
        return req;
    }

    public static void clearPendingTransfer(class_1657 player) {
        PENDING_TRANSFERS.remove(player.method_5667());
    }

    /**
     * Ownership comes from the player's card list, not from the account's stored owner UUID.
     */
    public static boolean isCardOwner(class_1657 player, String cardNumber) {
        List<String> cards = PLAYER_CARDS.get(player.method_5667());
        return cards != null && cards.contains(cardNumber);
    }

    /**
     * A snapshot copy, so callers can iterate or sort it without affecting ACCOUNTS.
     */
    public static List<BankAccount> getAllAccounts() {
        return new ArrayList<>(ACCOUNTS.values());
    }

    /**
     * Writes a new salt and hash together; an unknown card number changes nothing and is not
     * saved.
     */
    public static void setPin(String cardNumber, String pin) {
        BankAccount acc = ACCOUNTS.get(cardNumber);
        if (acc != null) {
            String salt = generateSalt();
            acc.setPinSalt(salt);
            acc.setPinHash(hashPin(pin, salt));
            save();
        }
    }

    public static void setCardName(String cardNumber, String name) {
        BankAccount acc = ACCOUNTS.get(cardNumber);
        if (acc != null) {
            acc.setCardName(name);
            save();
        }
    }

    /**
     * Returns the live list and creates an empty entry if none exists, which also makes save write
     * a file for this player.
     */
    public static List<String> getPlayerCards(class_1657 player) {
        return PLAYER_CARDS.computeIfAbsent(player.method_5667(), k -> new ArrayList<>());
    }

    public static boolean hasCard(class_1657 player) {
        List<String> cards = PLAYER_CARDS.get(player.method_5667());
        return cards != null && !cards.isEmpty();
    }

    /**
     * Refused for non-credit cards and while any overdraft is outstanding, so a cycle change never
     * re-times a bill that is already running.
     */
    public static boolean setBillingCycle(String cardNumber, String cycle) {
        BankAccount acc = ACCOUNTS.get(cardNumber);
        if (acc == null || !"credit".equals(acc.getCardType())) return false;

        if (acc.getOverdraftBalance() > 0) return false;

        acc.setBillingCycle(cycle);
        acc.setNextBillingDate(getNextBillingDateForCycle(cycle));
        save();
        return true;
    }

    /**
     * Freezes credit cards whose billing date has passed while the balance is negative; it never
     * unfreezes and does not save by itself.
     */
    public static void checkAndFreezeOverdue() {
        for (BankAccount acc : ACCOUNTS.values()) {
            if ("credit".equals(acc.getCardType()) &&
                    System.currentTimeMillis() > acc.getNextBillingDate() &&
                    acc.getBalance() < 0) {
                acc.setFrozen(true);
            }
        }
    }

    public static void unfreezeIfRepaid(String cardNumber) {
        BankAccount acc = ACCOUNTS.get(cardNumber);
        if (acc != null && acc.isFrozen() && acc.getBalance() >= 0) {
            acc.setFrozen(false);
            // The next billing date is counted again from now using the card's own cycle.
            acc.setNextBillingDate(getNextBillingDateForCycle(acc.getBillingCycle()));
            save();
        }
    }

    /**
     * Whole days by integer division, floored at zero: 2.5 days left gives 2, and a date already
     * passed gives 0.
     */
    public static int getDaysUntilBilling(String cardNumber) {
        BankAccount acc = ACCOUNTS.get(cardNumber);
        if (acc == null) return 0;
        long diff = acc.getNextBillingDate() - System.currentTimeMillis();
        return Math.max(0, (int) (diff / BankAccount.DAY_MS));
    }

    /**
     * Removes the card from every player's list and clears any default pointing at it;
     * getDefaultAccount then falls back to the owner's first remaining card.
     */
    public static void deleteAccount(String cardNumber) {
        BankAccount acc = ACCOUNTS.remove(cardNumber);
        if (acc != null) {
            PLAYER_CARDS.values().forEach(list -> list.remove(cardNumber));
            DEFAULT_CARDS.entrySet().removeIf(e -> e.getValue().equals(cardNumber));
            save();
        }
    }
}
