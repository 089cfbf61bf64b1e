// Stand-in for Minecraft's PlayerManager (Minecraft is not served here): the players online.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_3324 {
    private final Map<String, class_3222> players = new LinkedHashMap<>();

    /**
     * Case-sensitive, unlike Minecraft's lookup by name.
     */
    public class_3222 method_14566(String name) {
        return players.get(name);
    }

    public void add(class_3222 player) {
        players.put(player.method_74861(), player);
    }

    public void remove(class_3222 player) {
        players.remove(player.method_74861());
    }
}
