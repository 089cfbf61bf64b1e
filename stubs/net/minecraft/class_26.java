// Stand-in for Minecraft's PersistentStateManager (Minecraft is not served here): each state is kept in
// <world>/data/<id>.json through its type's codec.
package net.minecraft;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class class_26 {
    private final Path directory;
    private final Map<class_10741<?>, class_18> loaded = new HashMap<>();

    public class_26(Path directory) {
        this.directory = directory;
    }

    @SuppressWarnings("unchecked")
    public <T extends class_18> T method_17924(class_10741<T> type) {
        return (T) loaded.computeIfAbsent(type, ignored -> {
            // Minecraft keeps these states as compressed NBT in .dat files, but this stub reads
            // and writes plain JSON, so its files cannot be swapped with those of a real world.
            Path file = directory.resolve(type.id() + ".json");
            try {
                return Files.exists(file) ? type.codec().decode(JsonParser.parseString(Files.readString(file))) : type.constructor().get();
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void save() throws IOException {
        Files.createDirectories(directory);
        for (Map.Entry<class_10741<?>, class_18> entry : loaded.entrySet()) {
            if (entry.getValue().dirty) {
                class_10741<class_18> type = (class_10741<class_18>) entry.getKey();
                Files.writeString(directory.resolve(type.id() + ".json"),
                        new GsonBuilder().setPrettyPrinting().create().toJson(type.codec().encode(entry.getValue())));
                entry.getValue().dirty = false;
            }
        }
    }
}
