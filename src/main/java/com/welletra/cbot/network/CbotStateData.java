/*
 * Holds a snapshot of one player's bots and purchase settings, built on the server and sent inside
 * three payload types. write and read must mirror each other exactly: the bot list first, then the
 * strings, ints and booleans in the same order. The compact constructor copies the bot list and
 * turns a null message into an empty string, so write never meets a null message.
 */
package com.welletra.cbot.network;

import com.welletra.cbot.state.CbotPersistentState;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2540;

public record CbotStateData(
    List<BotData> bots,
    String priceItemId,
    int priceCount,
    String capDisplay,
    int startingFreeBots,
    boolean carpetLoaded,
    boolean hasCurrency,
    boolean canBuy,
    boolean capReached,
    String message
) {
    public CbotStateData {
        // List.copyOf makes the list unmodifiable and throws on a null list or a null element.
        bots = List.copyOf(bots);
        message = message == null ? "" : message;
    }

    public void write(class_2540 buf) {
        // Each bot is written through BotData.write as id, name and online flag, in list order.
        buf.method_34062(bots, (botBuf, bot) -> bot.write(botBuf));
        buf.method_10814(priceItemId);
        buf.method_53002(priceCount);
        buf.method_10814(capDisplay);
        buf.method_53002(startingFreeBots);
        buf.method_52964(carpetLoaded);
        buf.method_52964(hasCurrency);
        buf.method_52964(canBuy);
        buf.method_52964(capReached);
        buf.method_10814(message);
    }

    public static CbotStateData read(class_2540 buf) {
        // The list is read before the other fields to match the order used in write.
        List<BotData> bots = buf.method_34066(BotData::read);
        return new CbotStateData(
            bots,
            buf.method_19772(),
            buf.readInt(),
            buf.method_19772(),
            buf.readInt(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.readBoolean(),
            buf.method_19772()
        );
    }

    /**
     * Builds a copy that differs only in its message, so the status text can change without
     * rebuilding the state.
     */
    public CbotStateData withMessage(String message) {
        return new CbotStateData(bots, priceItemId, priceCount, capDisplay, startingFreeBots, carpetLoaded, hasCurrency, canBuy, capReached, message);
    }

    public static CbotStateData empty(String message) {
        // A fallback with no bots, the default price settings, the cap shown as "none" and every
        // flag false, so buying shows as unavailable.
        return new CbotStateData(new ArrayList<>(), CbotPersistentState.DEFAULT_PRICE_ITEM_ID, CbotPersistentState.DEFAULT_PRICE_COUNT, "none", CbotPersistentState.DEFAULT_STARTING_FREE_BOTS, false, false, false, false, message);
    }

    public record BotData(int id, String name, boolean online) {
        private void write(class_2540 buf) {
            buf.method_53002(id);
            buf.method_10814(name);
            buf.method_52964(online);
        }

        private static BotData read(class_2540 buf) {
            return new BotData(buf.readInt(), buf.method_19772(), buf.readBoolean());
        }
    }
}
