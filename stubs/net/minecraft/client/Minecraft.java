// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.locks.LockSupport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.gametest.v1.FabricClientGameTest;
import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;

/** The client: ticks at 20 a second and draws one frame after each tick. */
public class Minecraft {
    private static final long TICK_NANOS = 50_000_000L;
    private static Minecraft instance;

    public final Options options = new Options();
    public final Gui gui = new Gui();
    public final GameRenderer gameRenderer = new GameRenderer();
    public final ParticleEngine particleEngine = new ParticleEngine();
    public final LevelExtractor levelExtractor = new LevelExtractor();
    public final MinecraftServer server = new MinecraftServer(this);
    public ClientLevel level;
    public Entity player;
    private long nextTickNanos = System.nanoTime();

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Entity getCameraEntity() {
        return player;
    }

    /** A fresh world holding only the player, at (0.5, 100, 0.5) and looking along +Z. */
    public void createLevel() {
        level = new ClientLevel();
        player = new Entity(BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.parse("player")), level, 0.5, 100, 0.5);
        level.addEntity(player);
        particleEngine.clear();
    }

    /** Waits for the next tick's time, ticks, then draws a frame of the world, if one is open. */
    public void tick() {
        LockSupport.parkNanos(nextTickNanos - System.nanoTime());
        nextTickNanos = Math.max(nextTickNanos, System.nanoTime()) + TICK_NANOS;
        gui.hud.tick();
        particleEngine.tick();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
        if (level != null) {
            gameRenderer.mainCamera().setup(getCameraEntity(), options.getCameraType());
            levelExtractor.extractLevel(level, gameRenderer.mainCamera(), particleEngine);
        }
    }

    /** The screen in one line: what the frame drew, the debug entity line, and the overlay message. */
    public String screen() {
        Component overlay = gui.hud.overlayMessage();
        return levelExtractor.drawn() + " | " + levelExtractor.entityStatistics()
            + (overlay == null ? "" : " | overlay: " + overlay.getString());
    }

    /**
     * Starts the mods, then runs the game tests (with -Dfabric.client.gametest) or plays typed
     * lines: "/command", "key <GLFW code>", "bind <key name> <GLFW code>",
     * "break x y z" or "wait <ticks>".
     */
    public static void main(String[] args) throws IOException {
        Minecraft client = new Minecraft();
        for (ClientModInitializer mod : FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class)) {
            mod.onInitializeClient();
        }
        if (System.getProperty("fabric.client.gametest") != null) {
            System.exit(runGameTests(client));
        }
        client.createLevel();
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = input.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            int ticks = 1;
            try {
                switch (words[0].startsWith("/") ? "/" : words[0]) {
                    case "/" -> client.server.runCommand(line.trim().substring(1));
                    case "key" -> KeyMapping.click(Integer.parseInt(words[1]));
                    case "bind" -> client.options.bind(words[1], Integer.parseInt(words[2]));
                    case "break" -> client.level.destroyBlockProgress(MinecraftServer.pos(words, 1));
                    case "wait" -> ticks = Integer.parseInt(words[1]);
                    case "" -> { }
                    default -> throw new IllegalArgumentException("Unknown input: " + line);
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
            for (int i = 0; i < ticks; i++) {
                client.tick();
            }
            System.out.println(client.screen());
        }
    }

    /** Runs each game test in a world of its own; returns the number that failed. */
    private static int runGameTests(Minecraft client) {
        int failed = 0;
        for (FabricClientGameTest test : FabricLoader.getInstance().getEntrypoints("fabric-client-gametest", FabricClientGameTest.class)) {
            String name = test.getClass().getSimpleName();
            try {
                test.runTest(new ClientGameTestContext(client));
                System.out.println("Game test " + name + " passed");
            } catch (Throwable e) {
                failed++;
                System.out.println("Game test " + name + " failed: " + e);
            }
        }
        return failed;
    }
}
