// Stand-in for Minecraft's integrated server (Minecraft is not served here): a world folder with its saved data,
// the players online and the command manager; the launcher joins players and runs their commands.
package net.minecraft.server;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final class_3218 overworld;
    private final class_3324 playerManager = new class_3324();
    private final class_2170 commandManager = new class_2170();
    public final List<String> console = new ArrayList<>();

    public MinecraftServer(Path worldDirectory) {
        this.overworld = new class_3218(worldDirectory);
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public <P extends class_3222> P join(P player) {
        playerManager.add(player);
        // Listeners get null where Fabric passes a packet sender, so any listener that uses that
        // argument throws here.
        ServerPlayConnectionEvents.JOIN.listeners.forEach(listener -> listener.onPlayReady(new class_3244(player), null, this));
        return player;
    }

    public void leave(class_3222 player) {
        // Unlike Fabric, this stub fires no disconnect event when a player leaves.
        playerManager.remove(player);
    }

    public void runCommand(class_2168 source, String command) {
        try {
            commandManager.method_9235().execute(command, source);
        } catch (CommandSyntaxException exception) {
            source.method_9213(class_2561.method_43470(exception.getMessage()));
        }
    }

    public void save() throws IOException {
        overworld.method_17983().save();
    }
}
