// Stand-in for Fabric API, written from SelviRa's calls.
package net.fabricmc.fabric.api.client.gametest.v1.context;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

/** An open singleplayer world; closing it leaves the world. */
public class TestSingleplayerContext implements AutoCloseable {
    private final ClientGameTestContext context;
    private final Minecraft client;

    public TestSingleplayerContext(ClientGameTestContext context, Minecraft client) {
        this.context = context;
        this.client = client;
    }

    public ClientLevelContext getClientLevel() {
        return new ClientLevelContext();
    }

    public MinecraftServer getServer() {
        return client.server;
    }

    @Override
    public void close() {
        client.level = null;
        client.player = null;
    }

    public class ClientLevelContext {
        /** Every chunk is loaded here from the start; one frame draws them. */
        public void waitForChunksRender() {
            context.waitTicks(1);
        }
    }
}
