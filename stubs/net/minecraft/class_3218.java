// Stand-in for Minecraft's ServerWorld (Minecraft is not served here): only its saved data.
package net.minecraft;

import java.nio.file.Path;

public class class_3218 {
    private final class_26 persistentStateManager;

    public class_3218(Path worldDirectory) {
        this.persistentStateManager = new class_26(worldDirectory.resolve("data"));
    }

    public class_26 method_17983() {
        return persistentStateManager;
    }
}
