package com.welletra.cbot;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.io.TempDir;

// Starts the mod as the launcher does: the loader reads fabric.mod.json, a server starts, a client joins
abstract class LauncherTest {
    /**
     * A new directory for each test; two starts within one test share it.
     */
    @TempDir
    Path gameDir;

    Main start(boolean carpet) throws Exception {
        return new Main(gameDir, "Alice", carpet);
    }

    /**
     * Checks only that each line appears somewhere, in any order.
     */
    static void assertShows(String output, String... expected) {
        for (String line : expected) {
            assertTrue(output.contains(line), () -> "expected '" + line + "' in:\n" + output);
        }
    }
}
