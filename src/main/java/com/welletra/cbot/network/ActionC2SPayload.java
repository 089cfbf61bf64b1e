/*
 * Carries one client request for a bot operation: an action kind, a bot id, three coordinates and
 * a command tail, all in one record whatever the action. The codec writes the fields in a fixed
 * order and reads them back in that same order, so adding or reordering a field means changing
 * both lambdas together. The factory methods fill the fields an action does not use with zeros and
 * an empty string, so every packet has the same shape.
 */
package com.welletra.cbot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record ActionC2SPayload(
    Action action,
    int botId,
    double x,
    double y,
    double z,
    String carpetAction
) implements class_8710 {
    public static final class_8710.class_9154<ActionC2SPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cbot", "action"));
    /**
     * A null carpetAction is written as an empty string, so a decoded payload never holds null in
     * that field.
     */
    public static final class_9139<class_9129, ActionC2SPayload> CODEC = class_9139.method_56437(
        (buf, payload) -> {
            buf.method_10817(payload.action());
            buf.method_53002(payload.botId());
            buf.method_52940(payload.x());
            buf.method_52940(payload.y());
            buf.method_52940(payload.z());
            buf.method_10814(payload.carpetAction() == null ? "" : payload.carpetAction());
        },
        buf -> new ActionC2SPayload(
            buf.method_10818(Action.class),
            buf.readInt(),
            buf.readDouble(),
            buf.readDouble(),
            buf.readDouble(),
            buf.method_19772()
        )
    );

    public static ActionC2SPayload refresh() {
        return new ActionC2SPayload(Action.REFRESH, 0, 0.0, 0.0, 0.0, "");
    }

    public static ActionC2SPayload buy() {
        return new ActionC2SPayload(Action.BUY, 0, 0.0, 0.0, 0.0, "");
    }

    /**
     * Used for actions that need only a bot id, such as SPAWN or TP_TO_SELF.
     */
    public static ActionC2SPayload bot(Action action, int botId) {
        return new ActionC2SPayload(action, botId, 0.0, 0.0, 0.0, "");
    }

    public static ActionC2SPayload tpToCoords(int botId, double x, double y, double z) {
        return new ActionC2SPayload(Action.TP_TO_COORDS, botId, x, y, z, "");
    }

    /**
     * On the server, carpetAction is appended after "player <name> ", so this text becomes the
     * rest of that command.
     */
    public static ActionC2SPayload forward(int botId, String carpetAction) {
        return new ActionC2SPayload(Action.FORWARD_ACTION, botId, 0.0, 0.0, 0.0, carpetAction);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }

    /**
     * Each constant maps to one CbotService call in the receiver switch in CbotNetworking; that
     * switch has no default, so a new constant needs a case there or it will not compile.
     */
    public enum Action {
        BUY,
        SPAWN,
        TP_TO_SELF,
        TP_TO_COORDS,
        FORWARD_ACTION,
        REFRESH
    }
}
