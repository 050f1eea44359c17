package dev.selvira.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.selvira.client.SelviRaEngine;

import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.culling.Frustum;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Keeps particles in cells the engine reports as hidden from being drawn. */
@Mixin(ParticleEngine.class)
public abstract class ParticleEngineMixin {

    /**
     * Wraps the per-particle frustum test: a particle in view is still left out when its cell is
     * hidden behind solid blocks.
     */
    @WrapOperation(method = "extract", at = @At(value = "INVOKE",
            target = "Lnet/minecraft/client/renderer/culling/Frustum;pointInFrustum(DDD)Z"))
    private boolean selvira$cullHiddenParticles(Frustum frustum, double x, double y, double z,
                                                Operation<Boolean> original) {
        return original.call(frustum, x, y, z) && !SelviRaEngine.shouldCullParticle(x, y, z);
    }
}
