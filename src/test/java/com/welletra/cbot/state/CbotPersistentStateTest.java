/*
 * Tests CbotPersistentState directly, without starting a game. The checks cover name patterns and
 * their cleanup into valid names, clash avoidance between owners, how the cap limits free and
 * bought bots, and how the codec fills defaults and clamps bad values when decoding saved data.
 */
package com.welletra.cbot.state;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class CbotPersistentStateTest {
    /**
     * Fixed UUIDs keep names built from {uuid} predictable.
     */
    private static final UUID ALICE = UUID.fromString("00000000-0000-0000-0000-00000000000a");
    private static final UUID BOB = UUID.fromString("00000000-0000-0000-0000-00000000000b");

    @Test
    void botNamePatternFillsInPlaceholdersAndStaysAValidName() {
        CbotPersistentState state = new CbotPersistentState();
        state.ensureFreeBots(ALICE, "Alice");
        state.setBotNamePatternAndRename("{player}-{id}!");
        // "{player}-{id}!" expands to "Alice-1!", and each character outside a valid name becomes
        // '_', giving "Alice_1_".
        assertEquals("Alice_1_", state.getBotName(ALICE, 1));
        state.setBotNamePatternAndRename("{uuid}");
        // The expanded UUID is longer than a name allows, so the result is cut to 16 characters.
        String cut = state.getBotName(ALICE, 1);
        assertEquals(16, cut.length());
        assertTrue(cut.startsWith("00000000_0_"), cut);
        // A blank pattern falls back to the default pattern.
        state.setBotNamePatternAndRename("  ");
        assertEquals("cbot_Alice_1", state.getBotName(ALICE, 1));
    }

    @Test
    void ownersWhoseBotNamesWouldClashGetDistinctNames() {
        CbotPersistentState state = new CbotPersistentState();
        // Without {player}, both owners would get bot_1. Alice gets it first, and Bob's name gains
        // a suffix after "bot_1_".
        state.setBotNamePatternAndRename("bot_{id}");
        state.ensureFreeBots(ALICE, "Alice");
        state.ensureFreeBots(BOB, "Bob");
        assertEquals("bot_1", state.getBotName(ALICE, 1));
        assertTrue(state.getBotName(BOB, 1).startsWith("bot_1_"));
        state.setBotNamePatternAndRename("{id}x");
        assertNotEquals(state.getBotName(ALICE, 1), state.getBotName(BOB, 1));
    }

    @Test
    void capLimitsFreeBotsAndBuying() {
        CbotPersistentState state = new CbotPersistentState();
        // Starting-free 3 under cap 2 grants only 2 bots, and with the cap reached, buying is
        // refused.
        state.setStartingFreeBots(3);
        state.setBotCap(2);
        state.ensureFreeBots(ALICE, "Alice");
        assertEquals(2, state.getBots(ALICE).size());
        assertFalse(state.canBuyBot(ALICE));
        // A negative cap means no limit, shown as none, so the next purchase succeeds and gets id
        // 3.
        state.setBotCap(-5);
        assertEquals("none", state.getBotCapDisplay());
        assertEquals(new CbotPersistentState.OwnedBot(3, "cbot_Alice_3"), state.buyBot(ALICE, "Alice"));
    }

    @Test
    void codecFillsDefaultsAndRecoversOwnerNamesFromOldDefaultNames() {
        // The missing pattern, price and cap take their defaults, and the negative
        // startingFreeBots is clamped to 0.
        CbotPersistentState state = CbotPersistentState.TYPE.codec().decode(JsonParser.parseString(
                "{\"owners\": [{\"uuid\": \"" + ALICE + "\", \"bots\": [\"cbot_Alice_1\", \"cbot_Alice_2\"]},"
                        + " {\"uuid\": \"not-a-uuid\", \"bots\": [\"x\"]}], \"config\": {\"startingFreeBots\": -4}}"));
        assertEquals(CbotPersistentState.DEFAULT_BOT_NAME_PATTERN, state.getBotNamePattern());
        assertEquals(0, state.getStartingFreeBots());
        assertEquals(CbotPersistentState.DEFAULT_PRICE_ITEM_ID, state.getPriceItemId());
        assertEquals(CbotPersistentState.UNLIMITED_BOT_CAP, state.getBotCap());
        // The rename count of 2 matches Alice's two bots, so the "not-a-uuid" entry adds none.
        assertEquals(2, state.setBotNamePatternAndRename("{player}{id}"));
        // The owner name "Alice" is recovered from the old default names, fills {player}, and is
        // written back as ownerName when encoding.
        assertEquals(List.of("Alice1", "Alice2"), state.getBots(ALICE));
        assertTrue(CbotPersistentState.TYPE.codec().encode(state).toString().contains("\"ownerName\":\"Alice\""));
    }
}
