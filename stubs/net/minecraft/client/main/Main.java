// Stand-in launcher for the Minecraft client and its integrated server (Minecraft and Fabric Loader are not
// served here). It loads the mods as Fabric would, starts a server on <gameDir>/world, joins one player with the
// owners' permission level, and plays the lines typed on standard input:
//   /<command>   run as that player        tab <partial command>   its completions
//   key <key>    press that key binding    click <text>            click where that text was drawn
//   type <text>  type into the focused field   esc   close the screen   stop   save and exit
// After each line a client tick runs, the player's new chat lines are printed, and the open screen is drawn.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11909;
import net.minecraft.class_12096;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_332;
import net.minecraft.server.MinecraftServer;

public class Main {
    public final MinecraftServer server;
    public final class_310 client;
    public final class_3222 player;
    private List<class_332.Drawn> frame = List.of();
    private int chatShown;

    public Main(Path gameDir, String username, boolean carpet) throws Exception {
        FabricLoader.getInstance().launch(carpet);
        server = new MinecraftServer(gameDir.resolve("world"));
        client = new class_310();
        player = new class_3222(server, username, class_12096.field_63208);
        client.connect(player);
        server.join(player);
    }

    public String run(String line) {
        StringBuilder out = new StringBuilder();
        String argument = line.substring(line.indexOf(' ') + 1);
        if (line.startsWith("/")) {
            server.runCommand(player.method_64396(), line.substring(1));
        } else if (line.startsWith("tab /")) {
            out.append(String.join(", ", server.method_3734().method_9235().getCompletions(argument.substring(1), player.method_64396()))).append('\n');
        } else if (line.startsWith("key ")) {
            KeyBindingHelper.KEY_BINDINGS.stream().filter(key -> key.getTranslationKey().equals(argument)).forEach(key -> key.press());
        } else if (line.startsWith("click ") && client.field_1755 != null) {
            frame.stream().filter(drawn -> drawn.text().equals(argument)).reduce((first, last) -> last).ifPresentOrElse(
                    drawn -> client.field_1755.method_25402(new class_11909(drawn.x(), drawn.y(), 0), false),
                    () -> out.append("Nothing on the screen reads ").append(argument).append('\n'));
        } else if (line.startsWith("type ") && client.field_1755 != null) {
            client.field_1755.type(argument);
        } else if (line.equals("esc")) {
            client.method_1507(null);
        } else {
            out.append("Cannot play: ").append(line).append('\n');
        }
        client.tick();
        List<String> chat = client.field_1724.chat;
        chat.subList(chatShown, chat.size()).forEach(message -> out.append(message).append('\n'));
        chatShown = chat.size();
        frame = client.field_1755 == null ? List.of() : client.render().drawn;
        frame.forEach(drawn -> out.append(String.format("  | %s @ %.0f,%.0f%s%n", drawn.text(), drawn.x(), drawn.y(),
                drawn.note() == null ? "" : " " + drawn.note())));
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        // Defaults to run; Minecraft's launcher defaults to the working directory.
        Path gameDir = Path.of("run");
        String username = "Player";
        boolean carpet = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--gameDir" -> gameDir = Path.of(args[++i]);
                case "--username" -> username = args[++i];
                case "--carpet" -> carpet = true;
                // Unknown arguments stop the launch, unlike Minecraft's launcher, which ignores
                // them.
                default -> throw new IllegalArgumentException("Unknown argument " + args[i]);
            }
        }
        Main main = new Main(gameDir, username, carpet);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
            System.out.println("> " + line);
            System.out.print(main.run(line));
        }
        main.server.save();
    }
}
