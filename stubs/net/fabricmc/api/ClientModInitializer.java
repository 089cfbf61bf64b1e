// Stand-in for Fabric Loader's ClientModInitializer (net.fabricmc:fabric-loader is not served here).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
