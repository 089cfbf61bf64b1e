/*
 * Drives the cbot screen through Main's scripted input. "key" presses a key binding, "click"
 * presses a widget by its label, "type" fills the field clicked just before, and "esc" closes the
 * screen. The output lists widgets as "label @ x,y active|inactive", so the tests check both the
 * text and the enabled state. openWithSpawnedBot prepares a Carpet-enabled instance with bot #1
 * online for the tests that need a live bot. The last two tests cover a side without the mod and
 * an action result that arrives while no screen is open.
 */
package com.welletra.cbot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.welletra.cbot.network.ActionC2SPayload;
import com.welletra.cbot.network.RequestStateC2SPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_12096;
import net.minecraft.class_3222;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.Test;

class GuiTest extends LauncherTest {
    /**
     * Opens the screen by key and spawns bot #1, after which TP to Me at 300,73 turns active.
     */
    private Main openWithSpawnedBot() throws Exception {
        Main main = start(true);
        main.run("key key.cbot.open_gui");
        assertShows(main.run("click Spawn"), "Spawned cbot_Alice_1", "TP to Me @ 300,73 active");
        return main;
    }

    @Test
    void guiCommandOpensTheScreen() throws Exception {
        // Without Carpet or a netherite block, the screen reports both as missing and draws Spawn
        // inactive.
        assertShows(start(false).run("/cbot gui"), "Opening cbot GUI", "Carpet Bots @", "Your bots @",
                "#1 cbot_Alice_1 [offline] @", "Price: minecraft:netherite_block x1 @", "Cap: none | Free: 1 @",
                "Funds: missing @", "Carpet: missing @", "Spawn @ 212,73 inactive");
    }

    @Test
    void keyOpensTheScreenScaledToTheWindow() throws Exception {
        // Buy Bot starts inactive because Alice holds no netherite block.
        assertShows(start(true).run("key key.cbot.open_gui"), "Carpet Bots @ 214,14", "Refresh @ 212,53 active",
                "Buy Bot @ 300,53 inactive", "Send Custom @ 344,231 inactive");
    }

    @Test
    void selectRefreshAndBuy() throws Exception {
        Main main = start(false);
        main.run("key key.cbot.open_gui");
        main.run("/give Alice minecraft:netherite_block 1");
        // The block is given after the screen opened. Refresh reloads the shown state, and only
        // then is Buy Bot checked as active.
        assertShows(main.run("click Refresh"), "Refreshed @", "Buy Bot @ 300,53 active");
        // Buying adds row #2 as active. Clicking the row selects that bot, and the selected row is
        // then drawn inactive.
        assertShows(main.run("click Buy Bot"), "Bought bot #2 (cbot_Alice_2) @", "#2 cbot_Alice_2 [offline] @ 92,54 active");
        assertShows(main.run("click #2 cbot_Alice_2 [offline]"), "Selected: #2 cbot_Alice_2 @", "#2 cbot_Alice_2 [offline] @ 92,54 inactive");
    }

    @Test
    void clickOnTheScaledScreenSpawnsTheBot() throws Exception {
        Main main = openWithSpawnedBot();
        assertShows(main.run("/cbot list"), "#1 cbot_Alice_1 [online]");
    }

    @Test
    void teleportButtons() throws Exception {
        Main main = openWithSpawnedBot();
        class_3222 bot = main.server.method_3760().method_14566("cbot_Alice_1");
        // Each click focuses a coordinate field, and the type that follows fills it.
        main.run("click X");
        main.run("type 10");
        main.run("click Y");
        main.run("type 70");
        main.run("click Z");
        main.run("type 5");
        assertShows(main.run("click TP to Coordinates"), "Teleported cbot_Alice_1 @");
        assertEquals(70.0, bot.y);
        main.run("click X");
        // A non-numeric X makes the whole coordinate teleport fail with Invalid coordinates.
        main.run("type ten");
        assertShows(main.run("click TP to Coordinates"), "Invalid coordinates @");
        assertShows(main.run("click TP to Me"), "Teleported cbot_Alice_1 to you @");
        assertEquals(main.player.y, bot.y);
    }

    @Test
    void presetAndCustomActions() throws Exception {
        Main main = openWithSpawnedBot();
        assertShows(main.run("click Jump"), "Sent action to cbot_Alice_1 @");
        // While the custom action field is empty, Send Custom only asks for input. The field is
        // clicked by its placeholder text to focus it.
        assertShows(main.run("click Send Custom"), "Enter a Carpet action first @");
        main.run("click e.g. move forward");
        main.run("type move forward");
        assertShows(main.run("click Send Custom"), "Sent action to cbot_Alice_1 @");
        // Killing takes the bot offline, so its row reads offline and Spawn is active again.
        assertShows(main.run("click Kill"), "#1 cbot_Alice_1 [offline] @", "Spawn @ 212,73 active");
    }

    @Test
    void guiNeedsTheModOnBothSides() throws Exception {
        Main main = start(false);
        // Bob has a server player but no cbot client, so /cbot gui is refused for him.
        class_3222 bob = main.server.join(new class_3222(main.server, "Bob", new class_12096(0)));
        main.server.runCommand(bob.method_64396(), "cbot gui");
        assertEquals("[error] Install cbot on your client to use the GUI", bob.chat.getLast());

        // Removing the server receiver for the state request imitates a server without cbot, so
        // the key only shows a message and no screen opens. Receiver registration is global, so
        // finally restores it for the tests that follow.
        ServerPlayNetworking.PlayPayloadHandler<?> receiver = ServerPlayNetworking.unregisterGlobalReceiver(RequestStateC2SPayload.ID);
        try {
            assertShows(main.run("key key.cbot.open_gui"), "This server does not support the cbot GUI");
            assertFalse(main.run("esc").contains("Carpet Bots"));
        } finally {
            ServerPlayNetworking.registerGlobalReceiver(RequestStateC2SPayload.ID, (ServerPlayNetworking.PlayPayloadHandler<RequestStateC2SPayload>) receiver);
        }
    }

    @Test
    void actionResultWithNoScreenOpenGoesToChat() throws Exception {
        Main main = start(false);
        // A refresh result that arrives with no screen open is shown in the chat of
        // main.client.field_1724.
        ClientPlayNetworking.send(ActionC2SPayload.refresh());
        assertEquals("Refreshed", main.client.field_1724.chat.getLast());
    }
}
