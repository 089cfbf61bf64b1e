/*
 * Carries out each bot operation a client can request and builds the per-player state the client
 * displays. Each operation loads the world's persistent bot state, runs ensureFreeBots for the
 * player, checks its preconditions and, for bot control, runs a server command that names the bot.
 * Every outcome, success or failure, goes through result, which rebuilds the full state after the
 * operation so the snapshot shows its effect. Bot ids are looked up in the calling player's own
 * list.
 */
package com.welletra.cbot.service;

import com.welletra.cbot.CbotMod;
import com.welletra.cbot.network.CbotStateData;
import com.welletra.cbot.state.CbotPersistentState;
import com.welletra.cbot.util.CommandDispatchUtil;
import com.welletra.cbot.util.InventoryUtil;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;

public final class CbotService {
    private static final String CARPET_MOD_ID = "carpet";

    private CbotService() {
    }

    /**
     * Bot ids are list positions plus one, so the first name gets id 1. A bot counts as online
     * when looking it up by name on the server finds a player.
     */
    public static CbotStateData buildState(class_3222 player, String message) {
        CbotPersistentState state = CbotPersistentState.get(player.method_64396().method_9211());
        // Runs before getBots, so anything it adds for this player is in the list read below.
        state.ensureFreeBots(player.method_5667(), playerName(player));

        List<CbotStateData.BotData> bots = new ArrayList<>();
        List<String> botNames = state.getBots(player.method_5667());
        for (int i = 0; i < botNames.size(); i++) {
            String botName = botNames.get(i);
            boolean online = player.method_64396().method_9211().method_3760().method_14566(botName) != null;
            bots.add(new CbotStateData.BotData(i + 1, botName, online));
        }

        boolean capAllowsBuy = state.canBuyBot(player.method_5667());
        class_1792 priceItem = resolveItem(state.getPriceItemId());
        // A price of zero or less counts as affordable even when the item id does not resolve. For
        // example, a price of 3 with 2 matching items in the inventory gives false.
        boolean hasCurrency = state.getPriceCount() <= 0
            || (priceItem != null && InventoryUtil.count(player, priceItem) >= state.getPriceCount());

        // capReached depends only on the cap check, so a player at the cap gets capReached true
        // and canBuy false whatever their currency.
        boolean canBuy = capAllowsBuy && hasCurrency;

        return new CbotStateData(
            bots,
            state.getPriceItemId(),
            state.getPriceCount(),
            state.getBotCapDisplay(),
            state.getStartingFreeBots(),
            isCarpetLoaded(),
            hasCurrency,
            canBuy,
            !capAllowsBuy,
            message == null ? "" : message
        );
    }

    /**
     * Checks run in this order: cap, then item validity, then payment. Unlike buildState, this
     * method fails on an unresolvable item id even when the price is zero.
     */
    public static CbotOperationResult buyBot(class_3222 player) {
        CbotPersistentState state = CbotPersistentState.get(player.method_64396().method_9211());
        state.ensureFreeBots(player.method_5667(), playerName(player));

        if (!state.canBuyBot(player.method_5667())) {
            return result(player, false, "You have reached the bot cap");
        }

        class_1792 priceItem = resolveItem(state.getPriceItemId());
        if (priceItem == null) {
            return result(player, false, "Configured bot price item is invalid: " + state.getPriceItemId());
        }

        int priceCount = state.getPriceCount();
        // If consume returns false, the method returns before state.buyBot runs, so no bot is
        // added without payment.
        if (!InventoryUtil.consume(player, priceItem, priceCount)) {
            return result(player, false, "You need " + priceCount + " " + state.getPriceItemId());
        }

        CbotPersistentState.OwnedBot newBot = state.buyBot(player.method_5667(), playerName(player));
        return result(player, true, "Bought bot #" + newBot.id() + " (" + newBot.name() + ")");
    }

    /**
     * Needs Carpet, because the "player <name> spawn" command it runs comes from that mod.
     */
    public static CbotOperationResult spawnBot(class_3222 player, int id) {
        if (!isCarpetLoaded()) {
            return result(player, false, "Carpet mod is not installed");
        }

        String botName = resolveOwnedBot(player, id);
        if (botName == null) {
            return result(player, false, "Invalid bot id");
        }

        String command = "player " + botName + " spawn";
        logAction(player, botName, "spawn", command);
        int commandResult = CommandDispatchUtil.executeAsServer(player.method_64396(), command);
        // Any command result of zero or less counts as failure, so a result of 0 produces "Failed
        // to spawn <name>".
        if (commandResult <= 0) {
            return result(player, false, "Failed to spawn " + botName);
        }

        return result(player, true, "Spawned " + botName);
    }

    /**
     * Does not check for Carpet, because tp is a vanilla command; the bot is moved to the player's
     * name.
     */
    public static CbotOperationResult tpToOwner(class_3222 player, int id) {
        String botName = resolveOwnedBot(player, id);
        if (botName == null) {
            return result(player, false, "Invalid bot id");
        }

        String command = "tp " + botName + " " + playerName(player);
        logAction(player, botName, "tp_to_player", command);
        int commandResult = CommandDispatchUtil.executeAsServer(player.method_64396(), command);
        if (commandResult <= 0) {
            return result(player, false, "Failed to teleport " + botName);
        }

        return result(player, true, "Teleported " + botName + " to you");
    }

    public static CbotOperationResult tpToCoords(class_3222 player, int id, double x, double y, double z) {
        String botName = resolveOwnedBot(player, id);
        if (botName == null) {
            return result(player, false, "Invalid bot id");
        }

        // The coordinates use Java's default double formatting, so x=10.5, y=64.0, z=-3.0 gives
        // "tp <name> 10.5 64.0 -3.0".
        String command = "tp " + botName + " " + x + " " + y + " " + z;
        logAction(player, botName, "tp_to_coords", command);
        int commandResult = CommandDispatchUtil.executeAsServer(player.method_64396(), command);
        if (commandResult <= 0) {
            return result(player, false, "Failed to teleport " + botName);
        }

        return result(player, true, "Teleported " + botName);
    }

    /**
     * The action text goes after the bot name, so "use" becomes "player <name> use".
     */
    public static CbotOperationResult forwardAction(class_3222 player, int id, String action) {
        if (!isCarpetLoaded()) {
            return result(player, false, "Carpet mod is not installed");
        }

        String botName = resolveOwnedBot(player, id);
        if (botName == null) {
            return result(player, false, "Invalid bot id");
        }

        String command = "player " + botName + " " + action;
        logAction(player, botName, action, command);
        int commandResult = CommandDispatchUtil.executeAsServer(player.method_64396(), command);
        if (commandResult <= 0) {
            return result(player, false, "Failed to run action on " + botName);
        }

        return result(player, true, "Sent action to " + botName);
    }

    /**
     * Does nothing except rebuild the state, so the client gets a fresh snapshot with the message
     * "Refreshed".
     */
    public static CbotOperationResult refresh(class_3222 player) {
        return result(player, true, "Refreshed");
    }

    /**
     * Sends success and failure to the command source through two different output calls, so each
     * appears as the matching kind of message.
     */
    public static void sendChatResult(class_2168 source, CbotOperationResult result) {
        if (result.success()) {
            source.method_9226(() -> class_2561.method_43470(result.message()), false);
        } else {
            source.method_9213(class_2561.method_43470(result.message()));
        }
    }

    /**
     * The same message is passed into buildState, which puts it in state.message; that is the copy
     * clients see, since CbotNetworking forwards only success and state.
     */
    private static CbotOperationResult result(class_3222 player, boolean success, String message) {
        return new CbotOperationResult(success, message, buildState(player, message));
    }

    /**
     * Returns null when this player's list has no bot with that id; each caller turns null into
     * "Invalid bot id".
     */
    private static String resolveOwnedBot(class_3222 player, int id) {
        CbotPersistentState state = CbotPersistentState.get(player.method_64396().method_9211());
        state.ensureFreeBots(player.method_5667(), playerName(player));
        return state.getBotName(player.method_5667(), id);
    }

    /**
     * Returns null when the id does not parse or when the registry lookup finds no item.
     */
    private static class_1792 resolveItem(String itemId) {
        class_2960 identifier = class_2960.method_12829(itemId);
        if (identifier == null) {
            return null;
        }
        return class_7923.field_41178.method_17966(identifier).orElse(null);
    }

    /**
     * Checks the loaded mod set on each call instead of caching the answer.
     */
    public static boolean isCarpetLoaded() {
        return FabricLoader.getInstance().isModLoaded(CARPET_MOD_ID);
    }

    public static String playerName(class_3222 player) {
        return player.method_74861();
    }

    /**
     * Logs each command before it is dispatched, with the owner's name and id, the bot, the action
     * label and the full command text.
     */
    private static void logAction(class_3222 owner, String botName, String action, String dispatchedCommand) {
        CbotMod.LOGGER.info(
            "cbot dispatch: owner={} ({}) bot={} action='{}' cmd='{}'",
            playerName(owner),
            owner.method_5667(),
            botName,
            action,
            dispatchedCommand
        );
    }
}
