// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public class BlockEntityRenderDispatcher {
    private static final double VIEW_DISTANCE = 64;

    /** Whether the block entity is drawn this frame: within view distance of the camera. */
    public boolean shouldRender(BlockEntity blockEntity, Vec3 cameraPos) {
        BlockPos pos = blockEntity.getBlockPos();
        return new Vec3(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5).distanceTo(cameraPos) < VIEW_DISTANCE;
    }
}
