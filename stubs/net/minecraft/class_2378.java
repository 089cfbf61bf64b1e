// Stand-in for Minecraft's Registry (Minecraft is not served here).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    /**
     * A repeated ID replaces its entry; Minecraft's registry rejects it.
     */
    void register(String id, T value) {
        entries.put(class_2960.method_12829(id), value);
    }

    public Set<class_2960> method_10235() {
        return entries.keySet();
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(entries.get(id));
    }
}
