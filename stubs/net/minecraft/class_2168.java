// Stand-in for Minecraft's ServerCommandSource (Minecraft is not served here): a player's, or the console's
// when player is null.
package net.minecraft;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 implements class_2172 {
    private final MinecraftServer server;
    private final class_3222 player;
    final class_12096 permissions;

    public class_2168(MinecraftServer server, class_3222 player, class_12096 permissions) {
        this.server = server;
        this.player = player;
        this.permissions = permissions;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public class_3222 method_9207() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    public class_2168 method_9206(class_12096 permissions) {
        return new class_2168(server, player, permissions);
    }

    /**
     * broadcastToOps is ignored; Minecraft also sends such feedback to other operators when it is
     * true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        send(feedback.get().getString());
    }

    public void method_9213(class_2561 message) {
        send("[error] " + message.getString());
    }

    private void send(String line) {
        if (player != null) {
            player.sendMessage(line);
        } else {
            server.console.add(line);
        }
    }
}
