// Stand-in for Minecraft's ServerPlayerEntity (Minecraft is not served here): a player on the integrated server,
// with its inventory, its position, and the client it joined with (null when it joined with none).
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3222 {
    private final MinecraftServer server;
    private final String name;
    private final UUID uuid;
    private final class_12096 permissions;
    private final class_1661 inventory = new class_1661();
    public final class_1703 field_7512 = new class_1703();
    public final List<String> chat = new ArrayList<>();
    public class_310 client;
    public double x;
    public double y;
    public double z;

    public class_3222(MinecraftServer server, String name, class_12096 permissions) {
        this.server = server;
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.permissions = permissions;
    }

    public UUID method_5667() {
        return uuid;
    }

    public String method_74861() {
        return name;
    }

    public class_2168 method_64396() {
        return new class_2168(server, this, permissions);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    // A chat line from the server: shown by the player's client, or kept when it has none
    public void sendMessage(String line) {
        if (client != null) {
            client.field_1724.method_7353(class_2561.method_43470(line), false);
        } else {
            chat.add(line);
        }
    }
}
