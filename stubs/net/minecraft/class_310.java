// Stand-in for Minecraft's client (Minecraft is not served here): its player's chat, its current screen sized to a
// window of 854x480 at GUI scale 2, and its connection to the integrated server.
package net.minecraft;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 {
    public static final int WIDTH = 427;
    public static final int HEIGHT = 240;
    private static class_310 instance;
    public class_746 field_1724;
    public class_437 field_1755;
    public class_3222 connection;

    public class_310() {
        instance = this;
    }

    public static class_310 getInstance() {
        return instance;
    }

    public void connect(class_3222 player) {
        connection = player;
        player.client = this;
        field_1724 = new class_746();
    }

    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.listeners.forEach(listener -> listener.onEndTick(this));
    }

    public class_332 render() {
        class_332 context = new class_332();
        field_1755.method_25394(context, 0, 0, 0.0F);
        return context;
    }
}
