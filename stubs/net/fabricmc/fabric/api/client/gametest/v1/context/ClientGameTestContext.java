// Stand-in for Fabric API, written from SelviRa's calls.
package net.fabricmc.fabric.api.client.gametest.v1.context;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;

/** What a game test drives the client with. */
public class ClientGameTestContext {
    private final Minecraft client;

    public ClientGameTestContext(Minecraft client) {
        this.client = client;
    }

    public WorldBuilder worldBuilder() {
        return new WorldBuilder();
    }

    public void waitTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            client.tick();
        }
    }

    public void runOnClient(Consumer<Minecraft> action) {
        action.accept(client);
    }

    public <T> T computeOnClient(Function<Minecraft, T> action) {
        return action.apply(client);
    }

    /** Writes the screen line to screenshots/<name>.txt in the game directory. */
    public void takeScreenshot(String name) {
        try {
            Path file = Path.of("screenshots", name + ".txt");
            Files.createDirectories(file.getParent());
            Files.writeString(file, client.screen() + System.lineSeparator());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class WorldBuilder {
        /** Opens a fresh singleplayer world. */
        public TestSingleplayerContext create() {
            client.createLevel();
            waitTicks(1);
            return new TestSingleplayerContext(ClientGameTestContext.this, client);
        }
    }
}
