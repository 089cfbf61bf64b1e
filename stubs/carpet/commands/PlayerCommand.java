// Stand-in for Carpet's /player command (Carpet is not served here): spawns, kills and drives fake players.
package carpet.commands;

import carpet.patches.EntityPlayerMPFake;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public final class PlayerCommand {
    private PlayerCommand() {
    }

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("player").requires(class_2170.method_71774(2))
                .then(class_2170.method_9244("player", StringArgumentType.string())
                        .then(class_2170.method_9247("spawn").executes(PlayerCommand::spawn))
                        .then(class_2170.method_9247("kill").executes(ctx -> {
                            ctx.getSource().method_9211().leave(fakePlayer(ctx));
                            return 1;
                        }))
                        .then(class_2170.method_9244("action", StringArgumentType.greedyString()).executes(ctx -> {
                            // Any action text only checks that the named player is a fake one and
                            // returns 1 without doing anything, while Carpet's /player carries out
                            // actions such as attack or use.
                            fakePlayer(ctx);
                            return 1;
                        }))));
    }

    private static int spawn(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        MinecraftServer server = ctx.getSource().method_9211();
        String name = StringArgumentType.getString(ctx, "player");
        if (server.method_3760().method_14566(name) != null) {
            throw new CommandSyntaxException("Player " + name + " is already logged on");
        }
        server.join(new EntityPlayerMPFake(server, name));
        return 1;
    }

    private static EntityPlayerMPFake fakePlayer(CommandContext<class_2168> ctx) throws CommandSyntaxException {
        String name = StringArgumentType.getString(ctx, "player");
        class_3222 player = ctx.getSource().method_9211().method_3760().method_14566(name);
        if (!(player instanceof EntityPlayerMPFake fake)) {
            throw new CommandSyntaxException("Only fake players can be controlled: " + name);
        }
        return fake;
    }
}
