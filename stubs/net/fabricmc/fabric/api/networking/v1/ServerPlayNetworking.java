// Stand-in for Fabric API's ServerPlayNetworking (Fabric API is not served here): the integrated server's side
// of the connection to the launcher's client.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_3222;
import net.minecraft.class_8710;

public final class ServerPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(id, handler);
    }

    public static PlayPayloadHandler<?> unregisterGlobalReceiver(class_8710.class_9154<?> id) {
        return RECEIVERS.remove(id);
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return player.client != null && ClientPlayNetworking.hasReceiver(id);
    }

    public static void send(class_3222 player, class_8710 payload) {
        // Unless the client has a receiver for the payload's type, the payload is dropped
        // silently; Fabric's send makes no such check before sending.
        if (canSend(player, payload.method_56479())) {
            ClientPlayNetworking.receive(player.client, PayloadTypeRegistry.playS2C().transmit(payload));
        }
    }

    public static boolean hasReceiver(class_8710.class_9154<?> id) {
        return RECEIVERS.containsKey(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_3222 player, T payload) {
        ((PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479())).receive(payload, new Context(player));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_3222 player) {
    }
}
