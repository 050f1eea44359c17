package dev.selvira.client.mixin;

import dev.selvira.client.SelviRaEngine;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keeps block entities the engine reports as hidden from being drawn. */
@Mixin(BlockEntityRenderDispatcher.class)
public abstract class BlockEntityRenderDispatcherMixin {

    /**
     * Answers false for a block entity hidden behind solid blocks, seen from the camera's
     * position; any other block entity goes on to the real check.
     */
    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private void selvira$cullHiddenBlockEntity(BlockEntity blockEntity, Vec3 cameraPos,
                                               CallbackInfoReturnable<Boolean> cir) {
        if (SelviRaEngine.shouldCullBlockEntity(blockEntity, cameraPos)) {
            cir.setReturnValue(false);
        }
    }
}
