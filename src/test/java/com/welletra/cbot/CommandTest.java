/*
 * Runs the /cbot chat command end to end. Each test starts a Main in the test's temp game
 * directory through LauncherTest.start, issues commands as Alice with main.run, and checks the
 * printed replies with assertShows substring matches. The start flag says whether Carpet is
 * present, and only Carpet-dependent steps such as spawning need it. The tests also read
 * server-side objects directly: they look up players by name and read inventories and
 * CbotPersistentState, so they can confirm effects that the replies alone do not show.
 */
package com.welletra.cbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.welletra.cbot.state.CbotPersistentState;
import com.welletra.cbot.util.InventoryUtil;

import net.minecraft.class_12096;
import net.minecraft.class_1792;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class CommandTest extends LauncherTest {
    @Test
    void joiningGivesFreeBotsToRealPlayersOnly() throws Exception {
        // Alice has already joined, so with the default starting-free value of 1 she owns bot #1,
        // which stays offline until it is spawned.
        Main main = start(true);
        assertShows(main.run("/cbot list"), "Your bots:", "#1 cbot_Alice_1 [offline]");
        main.run("/cbot 1 spawn");
        // The spawned bot is itself a player on the server, found by name through
        // method_3760().method_14566. It owns no bots, which shows that the join grant skipped it.
        class_3222 bot = main.server.method_3760().method_14566("cbot_Alice_1");
        assertTrue(CbotPersistentState.get(main.server).getBots(bot.method_5667()).isEmpty());
    }

    @Test
    void configShowAndSetters() throws Exception {
        Main main = start(false);
        // Setting the pattern renames the one bot Alice already owns, so the reply counts 1.
        assertShows(main.run("/cbot config botname \"bot_{player}_{id}\""), "Set botname pattern to: bot_{player}_{id}", "Renamed 1 saved");
        assertShows(main.run("/cbot config starting-free 2"), "Set starting free bots to 2");
        assertShows(main.run("/cbot config price minecraft:diamond 3"), "Set bot price to minecraft:diamond x3");
        assertShows(main.run("/cbot config cap 5"), "Set bot cap to 5");
        assertShows(main.run("/cbot config show"), "botname: bot_{player}_{id}", "starting-free: 2", "price: minecraft:diamond x3", "cap: 5");
        // Once starting-free has been raised to 2, Alice is listed with two bots, and both are
        // named by the new pattern.
        assertShows(main.run("/cbot list"), "#1 bot_Alice_1", "#2 bot_Alice_2");
        assertShows(main.run("/cbot config cap none"), "Set bot cap to none");
        // Reset restores every default and renames both saved bots back, so this time the count is
        // 2.
        assertShows(main.run("/cbot config reset"), "Reset cbot config to defaults", "Renamed 2 saved");
        assertShows(main.run("/cbot config show"), "botname: cbot_{player}_{id}", "starting-free: 1", "price: minecraft:netherite_block x1", "cap: none");
    }

    @Test
    void configRejectsBadInput() throws Exception {
        Main main = start(false);
        // Each bad setter replies with [error], and the show check below confirms that the
        // settings are unchanged.
        assertShows(main.run("/cbot config botname bot_{player}"), "[error]");
        assertShows(main.run("/cbot config starting-free -1"), "[error]");
        assertShows(main.run("/cbot config price minecraft:nothing 1"), "[error] Unknown item: minecraft:nothing");
        assertShows(main.run("/cbot config show"), "botname: cbot_{player}_{id}", "starting-free: 1", "price: minecraft:netherite_block x1");
        // Bot ids start at 1, so id 0 is refused, and a trailing word after list is refused as
        // well.
        assertShows(main.run("/cbot 0 tp"), "[error]");
        assertShows(main.run("/cbot list extra"), "[error]");
    }

    @Test
    void buyPaysWithItemsUpToTheCap() throws Exception {
        Main main = start(false);
        // Alice owns only free bot #1 and no netherite, so the default price of one block fails.
        // After three blocks are given, buying takes one, leaves 2 and creates id 2.
        assertShows(main.run("/cbot buy"), "[error] You need 1 minecraft:netherite_block");
        main.run("/give Alice minecraft:netherite_block 3");
        assertShows(main.run("/cbot buy"), "Bought bot #2 (cbot_Alice_2)");
        assertEquals(2, InventoryUtil.count(main.player, item("netherite_block")));
        // Alice already owns two bots, so a cap of 2 blocks a third purchase, and the list shows
        // no #3.
        main.run("/cbot config cap 2");
        assertShows(main.run("/cbot buy"), "[error] You have reached the bot cap");
        assertShows(main.run("/cbot list"), "#2 cbot_Alice_2");
    }

    @Test
    void buyTakesThePriceAcrossStacks() throws Exception {
        Main main = start(false);
        // A price of 70 is more than one 64-item stack. With 64 diamonds the purchase fails and
        // takes nothing. After a second 64 the inventory holds 128 in two stacks, and buying
        // removes 70 across them: 128 - 70 = 58.
        main.run("/cbot config price minecraft:diamond 70");
        main.run("/give Alice minecraft:diamond 64");
        assertShows(main.run("/cbot buy"), "[error] You need 70 minecraft:diamond");
        assertEquals(64, InventoryUtil.count(main.player, item("diamond")));
        main.run("/give Alice minecraft:diamond 64");
        assertShows(main.run("/cbot buy"), "Bought bot #2");
        assertEquals(58, InventoryUtil.count(main.player, item("diamond")));
    }

    @Test
    void spawnTeleportAndActions() throws Exception {
        Main main = start(true);
        assertShows(main.run("/cbot 1 spawn"), "Spawned cbot_Alice_1");
        assertShows(main.run("/cbot list"), "#1 cbot_Alice_1 [online]");
        // Spawning a bot that is already online fails.
        assertShows(main.run("/cbot 1 spawn"), "[error] Failed to spawn cbot_Alice_1");
        class_3222 bot = main.server.method_3760().method_14566("cbot_Alice_1");
        assertShows(main.run("/cbot 1 tp 10 70 5"), "Teleported cbot_Alice_1");
        assertEquals(70.0, bot.y);
        // Teleport without coordinates moves the bot to the player, and setting the player's y
        // directly gives the result a known value to check.
        main.player.y = 12.0;
        assertShows(main.run("/cbot 1 tp"), "Teleported cbot_Alice_1 to you");
        assertEquals(12.0, bot.y);
        assertShows(main.run("/cbot 1 use once"), "Sent action to cbot_Alice_1");
        // Kill takes the bot offline, and after that, teleport and other actions fail for it.
        assertShows(main.run("/cbot 1 kill"), "Sent action to cbot_Alice_1");
        assertShows(main.run("/cbot list"), "#1 cbot_Alice_1 [offline]");
        assertShows(main.run("/cbot 1 tp"), "[error] Failed to teleport cbot_Alice_1");
        assertShows(main.run("/cbot 1 jump"), "[error] Failed to run action on cbot_Alice_1");
        // Alice owns only bot #1, so id 7 is invalid.
        assertShows(main.run("/cbot 7 tp"), "[error] Invalid bot id");
    }

    @Test
    void carpetActionsNeedCarpet() throws Exception {
        Main main = start(false);
        // Without Carpet, spawning and bot actions are both refused with the same message.
        assertShows(main.run("/cbot 1 spawn"), "[error] Carpet mod is not installed");
        assertShows(main.run("/cbot 1 jump"), "[error] Carpet mod is not installed");
    }

    @Test
    void completions() throws Exception {
        Main main = start(false);
        // The tab command returns the completions for a partial command on one line, joined by ",
        // " and ended by a newline. Under a bot id, att offers attack and its three modes.
        assertEquals("config\n", main.run("tab /cbot co"));
        assertEquals("minecraft:netherite_block\n", main.run("tab /cbot config price minecraft:net"));
        assertEquals("attack, attack once, attack continuous, attack interval\n", main.run("tab /cbot 1 att"));
    }

    @Test
    void botsAndConfigOutliveARestart() throws Exception {
        Main main = start(false);
        main.run("/cbot config price minecraft:diamond 1");
        main.run("/give Alice minecraft:diamond 1");
        main.run("/cbot buy");
        // save() runs before the second start, which uses the same temp game directory, so the
        // price and bot #2 must come back from the saved data.
        main.server.save();
        Main restarted = start(false);
        assertShows(restarted.run("/cbot config show"), "price: minecraft:diamond x1");
        assertShows(restarted.run("/cbot list"), "#1 cbot_Alice_1", "#2 cbot_Alice_2");
    }

    @Test
    void onlyRealPlayersAndOwnersMayUseTheirCommands() throws Exception {
        Main main = start(true);
        // A source built with no player, at class_12096.field_63208, is refused, and the reply
        // goes to the server console.
        main.server.runCommand(new class_2168(main.server, null, class_12096.field_63208), "cbot list");
        assertEquals("[error] Only players can use /cbot", main.server.console.getLast());
        main.run("/cbot 1 spawn");
        class_3222 bot = main.server.method_3760().method_14566("cbot_Alice_1");
        // The spawned bot is a player but not a real one, so it is refused too, and the reply
        // lands in its own chat.
        main.server.runCommand(bot.method_64396(), "cbot list");
        assertEquals("[error] Only real players can use /cbot", bot.chat.getLast());

        class_3222 bob = main.server.join(new class_3222(main.server, "Bob", new class_12096(0)));
        // Bob, who joined with class_12096(0), cannot change config, and the cap still reads none
        // afterwards. He can still spawn his own free bot, whose id also starts at 1 because ids
        // count per owner.
        main.server.runCommand(bob.method_64396(), "cbot config cap 0");
        assertTrue(bob.chat.getLast().startsWith("[error]"));
        main.server.runCommand(bob.method_64396(), "cbot 1 spawn");
        assertEquals("Spawned cbot_Bob_1", bob.chat.getLast());
        assertEquals("none", CbotPersistentState.get(main.server).getBotCapDisplay());
    }

    /**
     * Looks up a vanilla item by path in the class_7923.field_41178 registry, and orElseThrow
     * fails the test on an unknown id.
     */
    private static class_1792 item(String path) {
        return class_7923.field_41178.method_17966(class_2960.method_60655("minecraft", path)).orElseThrow();
    }
}
