// Stand-in for Fabric API, written from SelviRa's calls.
package net.fabricmc.fabric.api.client.gametest.v1;

import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;

/** A mod's "fabric-client-gametest" entrypoint; it fails by throwing. */
public interface FabricClientGameTest {
    void runTest(ClientGameTestContext context);
}
