/*
 * Tells the client to open the bot screen with the given state. Its wire format is exactly
 * CbotStateData.write. The server sends it in answer to a RequestStateC2SPayload.
 */
package com.welletra.cbot.network;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record OpenScreenS2CPayload(CbotStateData state) implements class_8710 {
    public static final class_8710.class_9154<OpenScreenS2CPayload> ID = new class_8710.class_9154<>(class_2960.method_60655("cbot", "open_screen"));
    public static final class_9139<class_9129, OpenScreenS2CPayload> CODEC = class_9139.method_56437(
        (buf, payload) -> payload.state().write(buf),
        buf -> new OpenScreenS2CPayload(CbotStateData.read(buf))
    );

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return ID;
    }
}
