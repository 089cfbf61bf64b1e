// Stand-in for Fabric API's ClientPlayNetworking (Fabric API is not served here): the launcher's client side of
// the connection to the integrated server.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Map<class_8710.class_9154<?>, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
        RECEIVERS.put(id, handler);
    }

    public static boolean canSend(class_8710.class_9154<?> id) {
        return class_310.getInstance().connection != null && ServerPlayNetworking.hasReceiver(id);
    }

    public static void send(class_8710 payload) {
        // With no connection the payload is dropped silently, whereas Fabric's send throws; a
        // payload the server has no receiver for is dropped too.
        if (canSend(payload.method_56479())) {
            ServerPlayNetworking.receive(class_310.getInstance().connection, PayloadTypeRegistry.playC2S().transmit(payload));
        }
    }

    public static boolean hasReceiver(class_8710.class_9154<?> id) {
        return RECEIVERS.containsKey(id);
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> void receive(class_310 client, T payload) {
        ((PlayPayloadHandler<T>) RECEIVERS.get(payload.method_56479())).receive(payload, new Context(client));
    }

    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public record Context(class_310 client) {
    }
}
