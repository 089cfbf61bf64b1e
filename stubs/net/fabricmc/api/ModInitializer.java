// Stand-in for Fabric Loader's ModInitializer (net.fabricmc:fabric-loader is not served here).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
