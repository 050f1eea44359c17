package dev.selvira.client.mixin;

import dev.selvira.client.SelviRaEngine;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Keeps entities the engine reports as hidden from being drawn. */
@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherMixin {

    /**
     * Answers false before the frustum test for an entity hidden behind solid blocks; any other
     * entity goes on to the real check.
     */
    @Inject(method = "shouldRender", at = @At("HEAD"), cancellable = true)
    private void selvira$cullHiddenEntity(Entity entity, Frustum frustum, double camX, double camY,
                                          double camZ, CallbackInfoReturnable<Boolean> cir) {
        if (SelviRaEngine.shouldCullEntity(entity, camX, camY, camZ)) {
            cir.setReturnValue(false);
        }
    }
}
