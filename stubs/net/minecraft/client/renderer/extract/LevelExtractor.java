// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client.renderer.extract;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.state.level.BlockBreakingRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Picks, once a frame, what of the level is drawn, and counts it. */
public class LevelExtractor {
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private int renderedEntities;
    private int totalEntities;
    private int renderedBlockEntities;
    private int renderedParticles;
    private int renderedCracks;

    public void extractLevel(ClientLevel level, Camera camera, ParticleEngine particleEngine) {
        // This Frustum counts every box and point as in view, so here entity and particle counts
        // only drop nothing; Minecraft builds its frustum from the camera's view and projection
        // and culls what lies outside it.
        Frustum frustum = new Frustum();
        Vec3 cam = camera.position();
        renderedEntities = 0;
        totalEntities = 0;
        for (Entity entity : level.entitiesForRendering()) {
            totalEntities++;
            if (entityRenderDispatcher.shouldRender(entity, frustum, cam.x(), cam.y(), cam.z())) {
                renderedEntities++;
            }
        }
        renderedBlockEntities = 0;
        for (BlockEntity blockEntity : level.blockEntities()) {
            if (blockEntityRenderDispatcher.shouldRender(blockEntity, cam)) {
                renderedBlockEntities++;
            }
        }
        renderedParticles = particleEngine.extract(frustum);
        List<BlockBreakingRenderState> cracks = new ArrayList<>();
        extractBlockDestroyAnimation(level, cracks);
        renderedCracks = cracks.size();
    }

    private void extractBlockDestroyAnimation(ClientLevel level, List<BlockBreakingRenderState> cracks) {
        for (BlockPos pos : level.blocksBeingDestroyed()) {
            cracks.add(new BlockBreakingRenderState(pos));
        }
    }

    /** The debug screen's entity line: entities drawn out of all. */
    public String entityStatistics() {
        return "E: " + renderedEntities + "/" + totalEntities;
    }

    /** What the last frame drew. */
    public String drawn() {
        return "drawn: " + renderedEntities + " entities, " + renderedBlockEntities + " block entities, "
            + renderedParticles + " particles, " + renderedCracks + " cracks";
    }
}
