// Stand-in for Fabric Loader, written from SelviRa's calls.
package net.fabricmc.api;

/** A mod's "client" entrypoint. */
public interface ClientModInitializer {
    void onInitializeClient();
}
