/*
 * Runs a command string through the Brigadier dispatcher reached from the given source, executing
 * it with a derived source and turning syntax failures into a zero result.
 */
package com.welletra.cbot.util;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.class_12096;
import net.minecraft.class_2168;

public final class CommandDispatchUtil {
    private CommandDispatchUtil() {
    }

    public static int executeAsServer(class_2168 baseSource, String command) {
        // Run the command with elevated permissions; syntax errors yield 0
        class_2168 elevatedSource = baseSource.method_9206(class_12096.field_63208);
        try {
            return baseSource.method_9211().method_3734().method_9235().execute(command, elevatedSource);
        } catch (CommandSyntaxException exception) {
            // A command that parses but reports no success can also return zero, so callers cannot
            // tell the two apart.
            return 0;
        }
    }
}
