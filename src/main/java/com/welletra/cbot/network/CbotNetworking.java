/*
 * Registers the mod's payload types with Fabric networking and handles the two client requests on
 * the server. A state request is answered with an OpenScreenS2CPayload. An action request runs the
 * matching CbotService operation and is answered with an ActionResultS2CPayload. registerPayloads
 * has to run before any of these payloads is sent or received, because each id must be paired with
 * its codec first.
 */
package com.welletra.cbot.network;

import com.welletra.cbot.service.CbotOperationResult;
import com.welletra.cbot.service.CbotService;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

public final class CbotNetworking {
    private CbotNetworking() {
    }

    /**
     * Client-to-server types go into the playC2S registry and server-to-client types into the
     * playS2C registry.
     */
    public static void registerPayloads() {
        PayloadTypeRegistry.playC2S().register(RequestStateC2SPayload.ID, RequestStateC2SPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ActionC2SPayload.ID, ActionC2SPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(OpenScreenS2CPayload.ID, OpenScreenS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(StateS2CPayload.ID, StateS2CPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(ActionResultS2CPayload.ID, ActionResultS2CPayload.CODEC);
    }

    public static void registerServerReceivers() {
        ServerPlayNetworking.registerGlobalReceiver(RequestStateC2SPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            // An empty message means the screen opens with no status text.
            ServerPlayNetworking.send(player, new OpenScreenS2CPayload(CbotService.buildState(player, "")));
        });

        ServerPlayNetworking.registerGlobalReceiver(ActionC2SPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            // Each branch returns a state that was rebuilt after the operation ran, so the reply
            // shows any change even when the operation failed.
            CbotOperationResult result = switch (payload.action()) {
                case BUY -> CbotService.buyBot(player);
                case SPAWN -> CbotService.spawnBot(player, payload.botId());
                case TP_TO_SELF -> CbotService.tpToOwner(player, payload.botId());
                case TP_TO_COORDS -> CbotService.tpToCoords(player, payload.botId(), payload.x(), payload.y(), payload.z());
                case FORWARD_ACTION -> CbotService.forwardAction(player, payload.botId(), payload.carpetAction());
                case REFRESH -> CbotService.refresh(player);
            };

            // A reply is sent for failures too; result.message is not sent separately, but the
            // same text travels inside state.message.
            ServerPlayNetworking.send(player, new ActionResultS2CPayload(result.success(), result.state()));
        });
    }

    /**
     * True only when the client accepts all three server-to-client channels that the screen flow
     * uses.
     */
    public static boolean canOpenGui(class_3222 player) {
        return ServerPlayNetworking.canSend(player, OpenScreenS2CPayload.ID)
            && ServerPlayNetworking.canSend(player, StateS2CPayload.ID)
            && ServerPlayNetworking.canSend(player, ActionResultS2CPayload.ID);
    }
}
