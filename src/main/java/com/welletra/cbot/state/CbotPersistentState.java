/*
 * Keeps each player's list of bot names and the server-wide settings for bot naming, free bots,
 * price and cap. get fetches the single instance by TYPE. Loading goes through CODEC into
 * fromCodecData, and saving reads back through toOwnerData and toConfigData. New names come from
 * buildUniqueBotName, which chains renderBotName, fitBotName and shortHash and checks the result
 * against a set of names already taken so no two bots clash. Public methods that change state call
 * method_80 afterwards.
 */
package com.welletra.cbot.state;

import com.welletra.cbot.CbotMod;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_26;
import net.minecraft.class_4284;
import net.minecraft.server.MinecraftServer;

public class CbotPersistentState extends class_18 {
    /**
     * Placeholders {player}, {id} and {uuid} are replaced in renderBotName. With owner Bob and id
     * 2, the default gives cbot_Bob_2.
     */
    public static final String DEFAULT_BOT_NAME_PATTERN = "cbot_{player}_{id}";
    public static final int DEFAULT_STARTING_FREE_BOTS = 1;
    public static final String DEFAULT_PRICE_ITEM_ID = "minecraft:netherite_block";
    public static final int DEFAULT_PRICE_COUNT = 1;
    /**
     * A cap of -1 means no cap. Every negative cap that is loaded or set is normalised to this
     * value, so equality checks against it are enough.
     */
    public static final int UNLIMITED_BOT_CAP = -1;

    private static final String DATA_NAME = "cbot_state";
    private static final int MAX_BOT_NAME_LENGTH = 16;
    private static final Pattern UNSAFE_NAME_CHARS = Pattern.compile("[^a-zA-Z0-9_]");
    /**
     * Matches names built by the default pattern, so inferOwnerName can recover the player part
     * when no owner name was stored. The greedy group means cbot_a_b_3 yields a_b.
     */
    private static final Pattern OLD_DEFAULT_NAME = Pattern.compile("^cbot_(.+)_\\d+$");
    /**
     * Both top-level fields are optional with defaults, so a missing or empty save loads as no
     * owners with default settings.
     */
    private static final Codec<CbotPersistentState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            OwnerData.CODEC.listOf().optionalFieldOf("owners", List.of()).forGetter(CbotPersistentState::toOwnerData),
            ConfigData.CODEC.optionalFieldOf("config", ConfigData.DEFAULT).forGetter(CbotPersistentState::toConfigData)
    ).apply(instance, CbotPersistentState::fromCodecData));
    public static final class_10741<CbotPersistentState> TYPE = new class_10741(
            DATA_NAME,
            CbotPersistentState::new,
            CODEC,
            class_4284.field_19212
    );

    // Map of Player UUID -> List of bot names
    // The bot ID is the index + 1 (1st bot = ID 1, 2nd = ID 2, etc.)
    private final Map<UUID, List<String>> ownedBots = new HashMap<>();
    /**
     * Player UUID to last known player name, used for {player}. It can hold owners whose bot list
     * is empty.
     */
    private final Map<UUID, String> ownerNames = new HashMap<>();
    private String botNamePattern = DEFAULT_BOT_NAME_PATTERN;
    private int startingFreeBots = DEFAULT_STARTING_FREE_BOTS;
    private String priceItemId = DEFAULT_PRICE_ITEM_ID;
    private int priceCount = DEFAULT_PRICE_COUNT;
    private int botCap = UNLIMITED_BOT_CAP;

    public static CbotPersistentState get(MinecraftServer server) {
        class_26 manager = server.method_30002().method_17983();

        return manager.method_17924(TYPE);
    }

    /**
     * Negative free-bot and price counts are clamped to 0, and any negative cap becomes
     * UNLIMITED_BOT_CAP. Owner entries whose uuid string does not parse are dropped silently.
     */
    private static CbotPersistentState fromCodecData(List<OwnerData> owners, ConfigData config) {
        CbotPersistentState state = new CbotPersistentState();
        state.botNamePattern = config.botNamePattern();
        state.startingFreeBots = Math.max(0, config.startingFreeBots());
        state.priceItemId = config.priceItemId();
        state.priceCount = Math.max(0, config.priceCount());
        state.botCap = config.botCap() < 0 ? UNLIMITED_BOT_CAP : config.botCap();

        for (OwnerData owner : owners) {
            UUID uuid;

            try {
                uuid = UUID.fromString(owner.uuid());
            } catch (IllegalArgumentException ignored) {
                continue;
            }

            // Empty bot lists are not stored, but the owner's name below is still kept.
            if (!owner.bots().isEmpty()) {
                state.ownedBots.put(uuid, new ArrayList<>(owner.bots()));
            }

            String ownerName = owner.ownerName();

            if (ownerName.isBlank()) {
                ownerName = inferOwnerName(owner.bots());
            }

            if (!ownerName.isBlank()) {
                state.ownerNames.put(uuid, ownerName);
            }
        }

        return state;
    }

    /**
     * Owners with empty lists are left out, so the empty lists that ensureFreeBots can create are
     * not written.
     */
    private List<OwnerData> toOwnerData() {
        List<OwnerData> owners = new ArrayList<>();

        for (Map.Entry<UUID, List<String>> entry : ownedBots.entrySet()) {
            if (entry.getValue().isEmpty()) {
                continue;
            }

            // The inferred name is computed even when a stored name exists. It is used only as the
            // fallback.
            String ownerName = ownerNames.getOrDefault(entry.getKey(), inferOwnerName(entry.getValue()));
            owners.add(new OwnerData(entry.getKey().toString(), ownerName, List.copyOf(entry.getValue())));
        }

        return owners;
    }

    private ConfigData toConfigData() {
        return new ConfigData(botNamePattern, startingFreeBots, priceItemId, priceCount, botCap);
    }

    /**
     * Returns a copy, so callers cannot change the stored list. An unknown owner gets an empty
     * list.
     */
    public List<String> getBots(UUID ownerUuid) {
        List<String> bots = ownedBots.get(ownerUuid);

        if (bots == null) {
            return List.of();
        }

        return List.copyOf(bots);
    }

    /**
     * Ids are 1-based positions in the owner's list. Zero, negatives and ids past the end return
     * null.
     */
    public String getBotName(UUID ownerUuid, int id) {
        if (id <= 0) {
            return null;
        }

        List<String> bots = ownedBots.get(ownerUuid);

        if (bots == null || id > bots.size()) {
            return null;
        }

        return bots.get(id - 1);
    }

    /**
     * Only adds bots, up to cappedFreeBotCount; it never removes any. Example: 3 free bots with
     * cap 2 and 1 existing bot adds only id 2. If the owner already has enough, nothing is added
     * and method_80 is not reached here.
     */
    public void ensureFreeBots(UUID ownerUuid, String ownerName) {
        rememberOwnerName(ownerUuid, ownerName);

        List<String> bots = ownedBots.computeIfAbsent(ownerUuid, ignored -> new ArrayList<>());

        int desiredCount = cappedFreeBotCount();

        if (bots.size() >= desiredCount) {
            return;
        }

        // The reserved set is built once, and buildUniqueBotName adds each new name to it. That
        // way bots created in this loop also avoid each other.
        Set<String> reservedNames = allBotNames();

        for (int id = bots.size() + 1; id <= desiredCount; id++) {
            String botName = buildUniqueBotName(ownerUuid, ownerName, id, reservedNames);
            bots.add(botName);
            CbotMod.LOGGER.info("Created free bot for {} ({}) -> {}", ownerName, ownerUuid, botName);
        }

        method_80();
    }

    /**
     * botCap is not consulted here. canBuyBot is the separate check. The new bot always takes the
     * next id after the current list.
     */
    public OwnedBot buyBot(UUID ownerUuid, String ownerName) {
        rememberOwnerName(ownerUuid, ownerName);

        List<String> bots = ownedBots.computeIfAbsent(ownerUuid, ignored -> new ArrayList<>());

        int nextId = bots.size() + 1;
        String botName = buildUniqueBotName(ownerUuid, ownerName, nextId, allBotNames());
        bots.add(botName);
        method_80();

        return new OwnedBot(nextId, botName);
    }

    public boolean canBuyBot(UUID ownerUuid) {
        if (botCap == UNLIMITED_BOT_CAP) {
            return true;
        }

        return getBots(ownerUuid).size() < botCap;
    }

    public int getBotCap() {
        return botCap;
    }

    public String getBotCapDisplay() {
        return botCap == UNLIMITED_BOT_CAP ? "none" : Integer.toString(botCap);
    }

    public String getBotNamePattern() {
        return botNamePattern;
    }

    public int getStartingFreeBots() {
        return startingFreeBots;
    }

    public String getPriceItemId() {
        return priceItemId;
    }

    public int getPriceCount() {
        return priceCount;
    }

    public void setStartingFreeBots(int startingFreeBots) {
        this.startingFreeBots = Math.max(0, startingFreeBots);
        method_80();
    }

    public void setPrice(String priceItemId, int priceCount) {
        this.priceItemId = priceItemId;
        this.priceCount = Math.max(0, priceCount);
        method_80();
    }

    public void setBotCap(int botCap) {
        this.botCap = botCap < 0 ? UNLIMITED_BOT_CAP : botCap;
        method_80();
    }

    /**
     * A blank pattern falls back to the default. The return value counts bots whose name changed.
     */
    public int setBotNamePatternAndRename(String botNamePattern) {
        this.botNamePattern = botNamePattern.isBlank() ? DEFAULT_BOT_NAME_PATTERN : botNamePattern;
        int renamed = renameAllBots();
        method_80();

        return renamed;
    }

    public int resetConfigAndRename() {
        this.botNamePattern = DEFAULT_BOT_NAME_PATTERN;
        this.startingFreeBots = DEFAULT_STARTING_FREE_BOTS;
        this.priceItemId = DEFAULT_PRICE_ITEM_ID;
        this.priceCount = DEFAULT_PRICE_COUNT;
        this.botCap = UNLIMITED_BOT_CAP;
        int renamed = renameAllBots();
        method_80();

        return renamed;
    }

    /**
     * Rebuilds every name from scratch, starting with an empty reserved set. Owners are sorted by
     * UUID string because HashMap order is unspecified. Sorting keeps the result stable, and it
     * decides which owner gets the unsalted name when two rendered names collide.
     */
    private int renameAllBots() {
        Set<String> reservedNames = new HashSet<>();
        int renamed = 0;

        List<UUID> owners = ownedBots.keySet().stream()
                .sorted(Comparator.comparing(UUID::toString))
                .toList();

        for (UUID ownerUuid : owners) {
            List<String> oldBots = ownedBots.get(ownerUuid);

            if (oldBots == null || oldBots.isEmpty()) {
                continue;
            }

            String ownerName = ownerNames.getOrDefault(ownerUuid, inferOwnerName(oldBots));

            // If there is neither a stored nor an inferable name, the first 8 characters of the
            // UUID string stand in for {player}.
            if (ownerName.isBlank()) {
                ownerName = ownerUuid.toString().substring(0, 8);
            }

            // The chosen name is stored so later renders for this owner use the same value.
            ownerNames.put(ownerUuid, ownerName);
            List<String> newBots = new ArrayList<>();

            for (int index = 0; index < oldBots.size(); index++) {
                String newName = buildUniqueBotName(ownerUuid, ownerName, index + 1, reservedNames);

                if (!newName.equals(oldBots.get(index))) {
                    renamed++;
                }

                newBots.add(newName);
            }

            ownedBots.put(ownerUuid, newBots);
        }

        return renamed;
    }

    /**
     * A blank name, or one equal to the stored one, changes nothing and skips method_80.
     */
    private void rememberOwnerName(UUID ownerUuid, String ownerName) {
        if (ownerName.isBlank() || ownerName.equals(ownerNames.get(ownerUuid))) {
            return;
        }

        ownerNames.put(ownerUuid, ownerName);
        method_80();
    }

    /**
     * The free-bot count, limited by the cap when a cap is set.
     */
    private int cappedFreeBotCount() {
        if (botCap == UNLIMITED_BOT_CAP) {
            return startingFreeBots;
        }

        return Math.min(startingFreeBots, botCap);
    }

    private Set<String> allBotNames() {
        Set<String> names = new HashSet<>();

        for (List<String> bots : ownedBots.values()) {
            names.addAll(bots);
        }

        return names;
    }

    /**
     * The first try uses salt 0, which keeps a short rendered name as is. After that, salts 1, 2
     * and so on change the hash until the name is not in reservedNames. The chosen name is added
     * to the set, so the caller's set grows.
     */
    private String buildUniqueBotName(UUID ownerUuid, String ownerName, int id, Set<String> reservedNames) {
        String rendered = renderBotName(ownerUuid, ownerName, id);
        String name = fitBotName(rendered, ownerUuid, id, 0);
        int salt = 1;

        while (reservedNames.contains(name)) {
            name = fitBotName(rendered, ownerUuid, id, salt++);
        }

        reservedNames.add(name);
        return name;
    }

    private String renderBotName(UUID ownerUuid, String ownerName, int id) {
        String rendered = botNamePattern
                .replace("{player}", ownerName)
                .replace("{id}", Integer.toString(id))
                .replace("{uuid}", ownerUuid.toString());

        // Every character other than ASCII letters, digits and underscore becomes an underscore,
        // so "a-b c" becomes a_b_c.
        rendered = UNSAFE_NAME_CHARS.matcher(rendered).replaceAll("_");

        // Because replaceAll turns spaces into underscores, this is reached only when the pattern
        // renders to an empty string. With id 4 the name becomes cbot4.
        if (rendered.isBlank()) {
            rendered = "cbot" + id;
        }

        return rendered;
    }

    /**
     * Names of up to 16 characters pass through unchanged when salt is 0. Otherwise the name is a
     * prefix of up to 10 characters, an underscore and a 5-character hash, which is at most 16
     * characters. For example, an 18-character name like cbot_Bob123456789_1 becomes its first 10
     * characters cbot_Bob12, then _ and the hash.
     */
    private static String fitBotName(String rendered, UUID ownerUuid, int id, int salt) {
        if (rendered.length() <= MAX_BOT_NAME_LENGTH && salt == 0) {
            return rendered;
        }

        String hash = shortHash(ownerUuid, id, salt, rendered);
        int prefixLength = MAX_BOT_NAME_LENGTH - hash.length() - 1;
        String prefix = rendered.length() > prefixLength ? rendered.substring(0, prefixLength) : rendered;

        return prefix + "_" + hash;
    }

    /**
     * Objects.hash is read as unsigned and written in base 36, then cut or padded to exactly 5
     * characters.
     */
    private static String shortHash(UUID ownerUuid, int id, int salt, String rendered) {
        String hash = Integer.toUnsignedString(Objects.hash(ownerUuid, id, salt, rendered), 36);

        if (hash.length() >= 5) {
            return hash.substring(0, 5);
        }

        // Left-pads with zeros: a hash of ab gives 00000ab, and substring(2) leaves 000ab.
        return ("00000" + hash).substring(hash.length());
    }

    private static String inferOwnerName(List<String> bots) {
        if (bots.isEmpty()) {
            return "";
        }

        // Only the first bot's name is examined. A list whose first name does not match yields an
        // empty string.
        Matcher matcher = OLD_DEFAULT_NAME.matcher(bots.getFirst());

        if (matcher.matches()) {
            return matcher.group(1);
        }

        return "";
    }

    /**
     * Serialized form of one owner. ownerName is optional and defaults to an empty string, which
     * fromCodecData treats as absent.
     */
    private record OwnerData(String uuid, String ownerName, List<String> bots) {
        private static final Codec<OwnerData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.fieldOf("uuid").forGetter(OwnerData::uuid),
                Codec.STRING.optionalFieldOf("ownerName", "").forGetter(OwnerData::ownerName),
                Codec.STRING.listOf().fieldOf("bots").forGetter(OwnerData::bots)
        ).apply(instance, OwnerData::new));
    }

    private record ConfigData(
            String botNamePattern,
            int startingFreeBots,
            String priceItemId,
            int priceCount,
            int botCap
    ) {
        private static final ConfigData DEFAULT = new ConfigData(
                DEFAULT_BOT_NAME_PATTERN,
                DEFAULT_STARTING_FREE_BOTS,
                DEFAULT_PRICE_ITEM_ID,
                DEFAULT_PRICE_COUNT,
                UNLIMITED_BOT_CAP
        );
        /**
         * Every field is optional, so a save missing any setting loads that setting's default. The
         * price item is stored under the key priceItem, not priceItemId.
         */
        private static final Codec<ConfigData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.STRING.optionalFieldOf("botNamePattern", DEFAULT_BOT_NAME_PATTERN)
                        .forGetter(ConfigData::botNamePattern),
                Codec.INT.optionalFieldOf("startingFreeBots", DEFAULT_STARTING_FREE_BOTS)
                        .forGetter(ConfigData::startingFreeBots),
                Codec.STRING.optionalFieldOf("priceItem", DEFAULT_PRICE_ITEM_ID)
                        .forGetter(ConfigData::priceItemId),
                Codec.INT.optionalFieldOf("priceCount", DEFAULT_PRICE_COUNT)
                        .forGetter(ConfigData::priceCount),
                Codec.INT.optionalFieldOf("botCap", UNLIMITED_BOT_CAP)
                        .forGetter(ConfigData::botCap)
        ).apply(instance, ConfigData::new));
    }

    /**
     * The 1-based id and the name of a bot created by buyBot.
     */
    public record OwnedBot(int id, String name) {
    }
}
