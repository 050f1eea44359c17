package dev.selvira.client.gametest;

import dev.selvira.client.SelviRaClient;
import dev.selvira.client.SelviRaEngine;
import dev.selvira.client.SelviRaState;

import java.util.Arrays;

import net.fabricmc.fabric.api.client.gametest.v1.FabricClientGameTest;
import net.fabricmc.fabric.api.client.gametest.v1.context.ClientGameTestContext;
import net.fabricmc.fabric.api.client.gametest.v1.context.TestSingleplayerContext;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

/**
 * End-to-end client test for SelviRa. It builds a sealed stone box, puts a cow inside it
 * and a cow in the open, and asserts the engine culls exactly the sealed one — in first
 * person (FOV 70 and 110), under a third-person camera, and for particles.
 */
public class SelviRaGameTest implements FabricClientGameTest {

    @Override
    public void runTest(ClientGameTestContext context) {
        // Try-with-resources closes the world even when an assertion below throws.
        try (TestSingleplayerContext singleplayer = context.worldBuilder().create()) {
            singleplayer.getClientLevel().waitForChunksRender();

            // Test layout (stone floor at y=99, player at (0.5, 100, 0.5) facing +Z):
            //   z=6.5  open cow    (0.5, 100, 6.5)
            //   z=14.5 sealed cow  (0.5, 100, 14.5) — inside the box
            singleplayer.getServer().runCommand("gamemode creative @p");
            // Peaceful keeps hostile mobs out, so only the two cows can fall inside the windows
            // assertCows searches.
            singleplayer.getServer().runCommand("difficulty peaceful");
            // Start from a clean slate.
            singleplayer.getServer().runCommand("fill -8 99 -2 8 115 24 air");
            // The air fill spans y 99 to 115, so the floor must be laid after it; in reverse order
            // the air would erase it.
            singleplayer.getServer().runCommand("fill -8 99 -2 8 99 20 stone");
            singleplayer.getServer().runCommand("tp @p 0.5 100 0.5 0 0");
            // NoAI keeps the cow inside the ±1.5 z window that identifies it; PersistenceRequired
            // keeps it from despawning.
            singleplayer.getServer().runCommand("summon minecraft:cow 0.5 100 6.5 {NoAI:1b,PersistenceRequired:1b}");
            // Sealed hollow box from (-2, 99, 12) to (3, 105, 17): floor at y=99, roof at y=105.
            singleplayer.getServer().runCommand("fill -2 99 12 3 105 17 stone hollow");
            // The hollow fill leaves x -1..2, y 100..104, z 13..16 as air, so this cow is enclosed
            // on every side.
            singleplayer.getServer().runCommand("summon minecraft:cow 0.5 100 14.5 {NoAI:1b,PersistenceRequired:1b}");

            // Sixty ticks, three seconds at 20 per second, let the cows reach the client before
            // the first assertion.
            context.waitTicks(60);
            context.takeScreenshot("selvira-stage");

            // First person, FOV 70: the sealed cow must be culled, the open one drawn.
            assertCows(context, "first person, FOV 70");

            // A wider FOV must still cull correctly.
            context.runOnClient(client -> client.options.fov().set(110));
            context.waitTicks(10);
            assertCows(context, "first person, FOV 110");

            // Third-person camera.
            context.runOnClient(client -> client.options.setCameraType(CameraType.THIRD_PERSON_BACK));
            context.waitTicks(10);
            assertCows(context, "third person (back), FOV 110");
            context.takeScreenshot("selvira-third-person");

            // Restore camera and FOV before the particle phase.
            context.runOnClient(client -> client.options.setCameraType(CameraType.THIRD_PERSON_FRONT));
            context.waitTicks(10);
            context.runOnClient(client -> {
                client.options.setCameraType(CameraType.FIRST_PERSON);
                client.options.fov().set(70);
            });
            context.waitTicks(10);
            assertCows(context, "restored first person, FOV 70");

            // Particles: cosy smoke inside the box (culled) vs. in the open (drawn).
            singleplayer.getServer().runCommand(
                    "particle minecraft:campfire_cosy_smoke 0.5 101.5 14.5 0.4 0.4 0.4 0 80 force");
            singleplayer.getServer().runCommand(
                    "particle minecraft:campfire_cosy_smoke 0.5 101.5 6.5 0.4 0.4 0.4 0 80 force");
            context.waitTicks(15);

            // Index 4 is read as culled particles and index 5 as checked ones.
            int[] stats = context.computeOnClient(client -> SelviRaEngine.displayStats());
            int culledParticles = stats[4];
            int checkedParticles = stats[5];
            if (culledParticles <= 0) {
                throw new AssertionError("SelviRa failed to cull the smoke sealed inside the stone box! stats="
                        + Arrays.toString(stats));
            }
            // At least one checked particle must survive culling, which only the open burst should
            // supply.
            if (checkedParticles - culledParticles <= 0) {
                throw new AssertionError("SelviRa wrongly culled the smoke in the open! stats="
                        + Arrays.toString(stats));
            }

            context.takeScreenshot("selvira-particles");
            context.runOnClient(client -> SelviRaClient.LOGGER.info(
                    "GAMETEST PASSED — culling correct in first person (FOV 70 & 110) and third person; "
                            + "hidden smoke culled. Stats: {}", SelviRaEngine.debugSuffix()));
        }
    }

    /** Finds the two test cows in the client level and asserts the open one is drawn and the sealed one culled. */
    private static void assertCows(ClientGameTestContext context, String phase) {
        // The lambda cannot assign locals; slot 0 holds the open cow's flag, slot 1 the sealed
        // cow's.
        boolean[] result = new boolean[2];
        context.runOnClient(client -> {
            Entity visibleCow = null;
            Entity hiddenCow = null;
            for (Entity entity : client.level.entitiesForRendering()) {
                // The player also stands at x=0.5, so it is excluded by identity.
                if (entity == client.player) {
                    continue;
                }
                if (Math.abs(entity.getX() - 0.5) > 2.0) {
                    continue;
                }
                double z = entity.getZ();
                // The windows around z 6.5 and 14.5 are eight blocks apart and never overlap; a
                // later match replaces an earlier one.
                if (Math.abs(z - 6.5) < 1.5) {
                    visibleCow = entity;
                } else if (Math.abs(z - 14.5) < 1.5) {
                    hiddenCow = entity;
                }
            }
            if (visibleCow == null || hiddenCow == null) {
                throw new AssertionError("Test cows not found in client level (visible=" + visibleCow
                        + ", hidden=" + hiddenCow + ")");
            }
            // The cast holds because EntityStateMixin makes every Entity a SelviRaState.
            result[0] = ((SelviRaState) visibleCow).selvira$isHidden();
            result[1] = ((SelviRaState) hiddenCow).selvira$isHidden();
        });

        if (result[0]) {
            throw new AssertionError("[" + phase + "] SelviRa wrongly culled the cow standing in the open!");
        }
        if (!result[1]) {
            throw new AssertionError("[" + phase + "] SelviRa failed to cull the cow sealed inside a stone box!");
        }
    }
}
