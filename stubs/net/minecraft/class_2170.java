// Stand-in for Minecraft's CommandManager (Minecraft is not served here): the host commands tp and give,
// Carpet's player command when Carpet counts as loaded, then the mods' commands.
package net.minecraft;

import carpet.commands.PlayerCommand;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;

public class class_2170 {
    public static final int field_31841 = 4;
    private static final int GAMEMASTERS = 2;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        // Targets and destinations are single player names here, not entity selectors, and tp has
        // only the coordinate and destination-player forms.
        dispatcher.register(method_9247("tp").requires(method_71774(GAMEMASTERS))
                .then(method_9244("target", StringArgumentType.string())
                        .then(method_9244("x", DoubleArgumentType.doubleArg())
                                .then(method_9244("y", DoubleArgumentType.doubleArg())
                                        .then(method_9244("z", DoubleArgumentType.doubleArg())
                                                .executes(ctx -> teleport(ctx, DoubleArgumentType.getDouble(ctx, "x"),
                                                        DoubleArgumentType.getDouble(ctx, "y"), DoubleArgumentType.getDouble(ctx, "z"))))))
                        .then(method_9244("destination", StringArgumentType.string())
                                .executes(ctx -> {
                                    class_3222 destination = player(ctx, "destination");
                                    return teleport(ctx, destination.x, destination.y, destination.z);
                                }))));
        dispatcher.register(method_9247("give").requires(method_71774(GAMEMASTERS))
                .then(method_9244("target", StringArgumentType.string())
                        .then(method_9244("item", class_2232.method_9441())
                                .executes(ctx -> give(ctx, 1))
                                .then(method_9244("count", IntegerArgumentType.integer(1))
                                        .executes(ctx -> give(ctx, IntegerArgumentType.getInteger(ctx, "count")))))));
        if (FabricLoader.getInstance().isModLoaded("carpet")) {
            PlayerCommand.register(dispatcher);
        }
        CommandRegistrationCallback.EVENT.listeners.forEach(callback -> callback.register(dispatcher, null, null));
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> method_9244(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<class_2168> method_71774(int level) {
        return source -> source.permissions.level() >= level;
    }

    public CommandDispatcher<class_2168> method_9235() {
        return dispatcher;
    }

    private static class_3222 player(CommandContext<class_2168> ctx, String argument) throws CommandSyntaxException {
        class_3222 player = ctx.getSource().method_9211().method_3760().method_14566(StringArgumentType.getString(ctx, argument));
        if (player == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return player;
    }

    private static int teleport(CommandContext<class_2168> ctx, double x, double y, double z) throws CommandSyntaxException {
        class_3222 target = player(ctx, "target");
        target.x = x;
        target.y = y;
        target.z = z;
        ctx.getSource().method_9226(() -> class_2561.method_43470("Teleported " + target.method_74861() + " to " + x + ", " + y + ", " + z), true);
        return 1;
    }

    private static int give(CommandContext<class_2168> ctx, int count) throws CommandSyntaxException {
        class_3222 target = player(ctx, "target");
        class_2960 id = class_2232.method_9443(ctx, "item");
        class_1792 item = class_7923.field_41178.method_17966(id).orElseThrow(() -> new CommandSyntaxException("Unknown item '" + id + "'"));
        // Items that do not fit are discarded and left out of the count; Minecraft's give drops
        // them at the player instead.
        int given = count - target.method_31548().insert(item, count);
        ctx.getSource().method_9226(() -> class_2561.method_43470("Gave " + given + " [" + id + "] to " + target.method_74861()), true);
        // Returns the number of items given, where Minecraft's give returns the number of targets.
        return given;
    }
}
