/*
 * Registers the /cbot chat command tree and turns each branch into a call on the persistent bot
 * state or on CbotService, then reports the outcome back to the command source. Config subcommands
 * read and write CbotPersistentState directly and sit behind a requires check. Player subcommands
 * first pass requirePlayer, which rejects non-player sources and fake players. Spawning and
 * free-form actions also stop early unless the Carpet mod is loaded. register() must run during
 * mod setup so that the tree is attached on every command registration event.
 */
package com.welletra.cbot.command;

import com.welletra.cbot.network.CbotNetworking;
import com.welletra.cbot.network.OpenScreenS2CPayload;
import com.welletra.cbot.service.CbotOperationResult;
import com.welletra.cbot.service.CbotService;
import com.welletra.cbot.state.CbotPersistentState;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_2232;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

/**
 * Holds static helpers only; the private constructor blocks instances.
 */
public final class CbotCommand {
    private static final String CARPET_MOD_ID = "carpet";
    /**
     * Raised when the command source cannot be resolved to a player, for example the server
     * console.
     */
    private static final SimpleCommandExceptionType PLAYER_ONLY = new SimpleCommandExceptionType(class_2561.method_43470("Only players can use /cbot"));
    private static final SimpleCommandExceptionType REAL_PLAYER_ONLY = new SimpleCommandExceptionType(class_2561.method_43470("Only real players can use /cbot"));
    /**
     * Offered only as tab suggestions for the greedy action argument; any other text is still
     * accepted and forwarded.
     */
    private static final String[] CARPET_ACTION_HINTS = new String[] {
        "attack", "attack once", "attack continuous", "attack interval",
        "use", "use once", "use continuous", "use interval",
        "stop", "kill", "mount", "dismount", "drop", "dropStack", "jump",
        "look", "move", "move forward", "move backward", "move left", "move right",
        "sneak", "unsneak", "sprint", "unsprint", "swapHands", "turn"
    };

    private CbotCommand() {
    }

    /**
     * Hooks the registration callback, so the tree is rebuilt on each dispatcher the event hands
     * over, not only once.
     */
    public static void register() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> register(dispatcher));
    }

    /**
     * Builds the whole tree in one dispatcher.register call.
     */
    private static void register(CommandDispatcher<class_2168> dispatcher) {
        // The numeric id branch takes a minimum of 1 to match the 1-based numbering printed by
        // list. Under it, tp alone goes to tpToOwner, while tp x y z goes to tpToCoords. Any other
        // text becomes a greedy action string, so "attack continuous" arrives as a single
        // argument. Because greedy takes the rest of the line, nothing can follow it. Literals
        // such as spawn and tp are tried as separate children. "cap none" stores UNLIMITED_BOT_CAP
        // rather than a number.
        dispatcher.register(class_2170.method_9247("cbot")
            .then(class_2170.method_9247("config")
                .requires(class_2170.method_71774(class_2170.field_31841))
                .then(class_2170.method_9247("show")
                    .executes(ctx -> showConfig(ctx.getSource())))
                .then(class_2170.method_9247("botname")
                    .then(class_2170.method_9244("pattern", StringArgumentType.string())
                        .executes(ctx -> setBotNamePattern(ctx.getSource(),
                            StringArgumentType.getString(ctx, "pattern")))))
                .then(class_2170.method_9247("starting-free")
                    .then(class_2170.method_9244("count", IntegerArgumentType.integer(0))
                        .executes(ctx -> setStartingFreeBots(ctx.getSource(),
                            IntegerArgumentType.getInteger(ctx, "count")))))
                .then(class_2170.method_9247("price")
                    .then(class_2170.method_9244("item", class_2232.method_9441())
                            .suggests((context, builder) -> class_2172.method_9270(class_7923.field_41178.method_10235(), builder))
                        .then(class_2170.method_9244("count", IntegerArgumentType.integer(0))
                            .executes(ctx -> setPrice(ctx.getSource(),
                                class_2232.method_9443(ctx, "item"),
                                IntegerArgumentType.getInteger(ctx, "count"))))))
                .then(class_2170.method_9247("cap")
                    .then(class_2170.method_9247("none")
                        .executes(ctx -> setBotCap(ctx.getSource(), CbotPersistentState.UNLIMITED_BOT_CAP)))
                    .then(class_2170.method_9244("count", IntegerArgumentType.integer(0))
                        .executes(ctx -> setBotCap(ctx.getSource(),
                            IntegerArgumentType.getInteger(ctx, "count")))))
                .then(class_2170.method_9247("reset")
                    .executes(ctx -> resetConfig(ctx.getSource()))))
            .then(class_2170.method_9247("list")
                .executes(ctx -> listBots(ctx.getSource())))
            .then(class_2170.method_9247("buy")
                .executes(ctx -> buyBot(ctx.getSource())))
            .then(class_2170.method_9247("gui")
                .executes(ctx -> openGui(ctx.getSource())))
            .then(class_2170.method_9244("id", IntegerArgumentType.integer(1))
                .then(class_2170.method_9247("spawn")
                    .executes(ctx -> spawnBot(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "id"))))
                .then(class_2170.method_9247("tp")
                    .executes(ctx -> tpToOwner(ctx.getSource(), IntegerArgumentType.getInteger(ctx, "id")))
                    .then(class_2170.method_9244("x", DoubleArgumentType.doubleArg())
                        .then(class_2170.method_9244("y", DoubleArgumentType.doubleArg())
                            .then(class_2170.method_9244("z", DoubleArgumentType.doubleArg())
                                .executes(ctx -> tpToCoords(ctx.getSource(),
                                    IntegerArgumentType.getInteger(ctx, "id"),
                                    DoubleArgumentType.getDouble(ctx, "x"),
                                    DoubleArgumentType.getDouble(ctx, "y"),
                                    DoubleArgumentType.getDouble(ctx, "z")))))))
                .then(class_2170.method_9244("action", StringArgumentType.greedyString())
                    .suggests((context, builder) -> class_2172.method_9253(CARPET_ACTION_HINTS, builder))
                    .executes(ctx -> forwardAction(ctx.getSource(),
                        IntegerArgumentType.getInteger(ctx, "id"),
                        StringArgumentType.getString(ctx, "action"))))));
    }

    /**
     * Prints every config value on its own line without changing state, with the feedback flag
     * false.
     */
    private static int showConfig(class_2168 source) {
        CbotPersistentState state = CbotPersistentState.get(source.method_9211());
        source.method_9226(() -> class_2561.method_43470("cbot config:"), false);
        source.method_9226(() -> class_2561.method_43470("botname: " + state.getBotNamePattern()), false);
        source.method_9226(() -> class_2561.method_43470("starting-free: " + state.getStartingFreeBots()), false);
        source.method_9226(() -> class_2561.method_43470("price: " + state.getPriceItemId() + " x" + state.getPriceCount()), false);
        source.method_9226(() -> class_2561.method_43470("cap: " + state.getBotCapDisplay()), false);
        return 1;
    }

    /**
     * The pattern change also renames the bot identities already stored. The returned count is
     * reported, and bots already in the world keep their old names until handled by hand.
     */
    private static int setBotNamePattern(class_2168 source, String pattern) {
        CbotPersistentState state = CbotPersistentState.get(source.method_9211());
        int renamed = state.setBotNamePatternAndRename(pattern);
        source.method_9226(() -> class_2561.method_43470("Set botname pattern to: " + state.getBotNamePattern()), true);
        source.method_9226(() -> class_2561.method_43470("Renamed " + renamed + " saved bot identities. Already-spawned old-name bots may need to be killed or restarted manually."), true);
        return 1;
    }

    private static int setStartingFreeBots(class_2168 source, int count) {
        CbotPersistentState state = CbotPersistentState.get(source.method_9211());
        state.setStartingFreeBots(count);
        source.method_9226(() -> class_2561.method_43470("Set starting free bots to " + count), true);
        return 1;
    }

    /**
     * The registry lookup runs first, so an unknown id sends an error and returns 0 without
     * touching the saved price.
     */
    private static int setPrice(class_2168 source, class_2960 identifier, int count) {
        if (class_7923.field_41178.method_17966(identifier).isEmpty()) {
            source.method_9213(class_2561.method_43470("Unknown item: " + identifier));
            return 0;
        }
        CbotPersistentState state = CbotPersistentState.get(source.method_9211());
        // Stores the price item as the identifier's string form, the same form showConfig later
        // prints.
        state.setPrice(identifier.toString(), count);
        source.method_9226(() -> class_2561.method_43470("Set bot price to " + identifier + " x" + count), true);
        return 1;
    }

    /**
     * Echoes getBotCapDisplay instead of the raw int, so the unlimited constant is shown in the
     * state's own display form.
     */
    private static int setBotCap(class_2168 source, int cap) {
        CbotPersistentState state = CbotPersistentState.get(source.method_9211());
        state.setBotCap(cap);
        source.method_9226(() -> class_2561.method_43470("Set bot cap to " + state.getBotCapDisplay()), true);
        return 1;
    }

    /**
     * Like setBotNamePattern, reset can change the name pattern and so reports how many stored
     * identities were renamed.
     */
    private static int resetConfig(class_2168 source) {
        CbotPersistentState state = CbotPersistentState.get(source.method_9211());
        int renamed = state.resetConfigAndRename();
        source.method_9226(() -> class_2561.method_43470("Reset cbot config to defaults"), true);
        source.method_9226(() -> class_2561.method_43470("Renamed " + renamed + " saved bot identities. Already-spawned old-name bots may need to be killed or restarted manually."), true);
        return 1;
    }

    /**
     * Returns the number of bots, so a player with 3 bots gets 3 as the command result. An empty
     * list still returns 1.
     */
    private static int listBots(class_2168 source) throws CommandSyntaxException {
        class_3222 player = requirePlayer(source);
        CbotPersistentState state = CbotPersistentState.get(source.method_9211());
        // Grants any owed starting bots before reading the list, so a first-time player sees their
        // free bots right away.
        state.ensureFreeBots(player.method_5667(), CbotService.playerName(player));
        List<String> bots = state.getBots(player.method_5667());
        if (bots.isEmpty()) {
            source.method_9226(() -> class_2561.method_43470("You have no bots"), false);
            return 1;
        }

        source.method_9226(() -> class_2561.method_43470("Your bots:"), false);
        // Index i is shown as i + 1. The first stored bot is #1, the same id that spawn, tp and
        // actions expect.
        for (int i = 0; i < bots.size(); i++) {
            String botName = bots.get(i);
            // A bot counts as online when the server's lookup by that exact name returns a
            // non-null player.
            boolean online = source.method_9211().method_3760().method_14566(botName) != null;
            int id = i + 1;
            source.method_9226(() -> class_2561.method_43470("#" + id + " " + botName + " [" + (online ? "online" : "offline") + "]"), false);
        }
        return bots.size();
    }

    /**
     * Buying is handled entirely by CbotService; here the result is only relayed and mapped to 1
     * or 0.
     */
    private static int buyBot(class_2168 source) throws CommandSyntaxException {
        class_3222 player = requirePlayer(source);
        CbotOperationResult result = CbotService.buyBot(player);
        CbotService.sendChatResult(source, result);
        return result.success() ? 1 : 0;
    }

    /**
     * The screen payload is sent only when canOpenGui passes for this player. Otherwise an error
     * is shown and 0 is returned.
     */
    private static int openGui(class_2168 source) throws CommandSyntaxException {
        class_3222 player = requirePlayer(source);
        if (!CbotNetworking.canOpenGui(player)) {
            source.method_9213(class_2561.method_43470("Install cbot on your client to use the GUI"));
            return 0;
        }

        // Sends the service-built state to the client, which is then expected to open the screen
        // from it.
        ServerPlayNetworking.send(player, new OpenScreenS2CPayload(CbotService.buildState(player, "")));
        source.method_9226(() -> class_2561.method_43470("Opening cbot GUI"), false);
        return 1;
    }

    /**
     * Spawning depends on Carpet, so the check comes before CbotService is called. The player
     * check comes first, so a console sender gets the player error even without Carpet.
     */
    private static int spawnBot(class_2168 source, int id) throws CommandSyntaxException {
        class_3222 player = requirePlayer(source);
        if (!isCarpetLoaded()) {
            source.method_9213(class_2561.method_43470("Carpet mod is not installed"));
            return 0;
        }

        CbotOperationResult result = CbotService.spawnBot(player, id);
        CbotService.sendChatResult(source, result);
        return result.success() ? 1 : 0;
    }

    /**
     * Teleports bot number id with no Carpet check at this level. Any failure comes back through
     * the result.
     */
    private static int tpToOwner(class_2168 source, int id) throws CommandSyntaxException {
        class_3222 player = requirePlayer(source);
        CbotOperationResult result = CbotService.tpToOwner(player, id);
        CbotService.sendChatResult(source, result);
        return result.success() ? 1 : 0;
    }

    /**
     * Passes the doubles through unchanged. Any range or world checks are left to CbotService.
     */
    private static int tpToCoords(class_2168 source, int id, double x, double y, double z) throws CommandSyntaxException {
        class_3222 player = requirePlayer(source);
        CbotOperationResult result = CbotService.tpToCoords(player, id, x, y, z);
        CbotService.sendChatResult(source, result);
        return result.success() ? 1 : 0;
    }

    /**
     * The action text is forwarded as typed, whether or not it matches CARPET_ACTION_HINTS.
     */
    private static int forwardAction(class_2168 source, int id, String action) throws CommandSyntaxException {
        class_3222 player = requirePlayer(source);
        if (!isCarpetLoaded()) {
            source.method_9213(class_2561.method_43470("Carpet mod is not installed"));
            return 0;
        }

        CbotOperationResult result = CbotService.forwardAction(player, id, action);
        CbotService.sendChatResult(source, result);
        return result.success() ? 1 : 0;
    }

    /**
     * Shared gate for all player-facing subcommands. It returns a real player or throws a syntax
     * exception, which Brigadier reports to the sender.
     */
    private static class_3222 requirePlayer(class_2168 source) throws CommandSyntaxException {
        class_3222 player;
        try {
            // This call throws for non-player sources. The catch swaps that for this command's own
            // message.
            player = source.method_9207();
        } catch (CommandSyntaxException exception) {
            throw PLAYER_ONLY.create();
        }

        // Bots are players themselves, so without this check a bot could run /cbot and buy or
        // drive other bots.
        if (isFakePlayer(player)) {
            throw REAL_PLAYER_ONLY.create();
        }

        return player;
    }

    /**
     * Asks the Fabric loader each time rather than caching the answer.
     */
    private static boolean isCarpetLoaded() {
        return FabricLoader.getInstance().isModLoaded(CARPET_MOD_ID);
    }

    /**
     * Uses two tests. Any player class whose lowercase name contains "fake" is rejected without
     * Carpet; with Carpet present, Carpet's fake player class is also checked.
     */
    private static boolean isFakePlayer(class_3222 player) {
        String className = player.getClass().getName().toLowerCase();
        // For example, a class named EntityPlayerMPFake becomes "entityplayermpfake", which
        // contains "fake".
        if (className.contains("fake")) {
            return true;
        }
        // Skips the reflective lookup when Carpet is absent, since that class could not be loaded
        // anyway.
        if (!isCarpetLoaded()) {
            return false;
        }
        // Loads the Carpet class by name, so this file has no compile-time dependency on Carpet.
        // If the class is missing, the player is treated as real.
        try {
            Class<?> carpetFakeClass = Class.forName("carpet.patches.EntityPlayerMPFake");
            return carpetFakeClass.isInstance(player);
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }
}
