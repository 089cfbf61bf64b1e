// Stand-in for Fabric Loader (net.fabricmc:fabric-loader is not served here): reads each fabric.mod.json on the
// classpath and runs its main, then its client entrypoints. Carpet counts as loaded only when the host says so.
package net.fabricmc.loader.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Set<String> mods = new HashSet<>();
    private boolean launched;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public boolean isModLoaded(String id) {
        return mods.contains(id);
    }

    public void launch(boolean carpet) throws Exception {
        // Carpet counts as loaded by this argument on each call, not by what Fabric Loader would
        // find.
        if (carpet) {
            mods.add("carpet");
        } else {
            mods.remove("carpet");
        }
        if (launched) {
            return;
        }
        launched = true;
        List<JsonObject> metadata = new ArrayList<>();
        for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mods.add(mod.get("id").getAsString());
                metadata.add(mod);
            }
        }
        for (String kind : List.of("main", "client")) {
            for (JsonObject mod : metadata) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) {
                    continue;
                }
                for (var entrypoint : entrypoints.getAsJsonArray(kind)) {
                    // Each entry must be a class name with a public no-argument constructor;
                    // Fabric Loader also accepts objects naming an adapter.
                    Object initializer = Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
                    if (initializer instanceof ModInitializer main) {
                        main.onInitialize();
                    } else {
                        ((ClientModInitializer) initializer).onInitializeClient();
                    }
                }
            }
        }
    }
}
