package dev.selvira.client.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.selvira.client.SelviRaEngine;

import java.util.List;

import net.minecraft.client.renderer.extract.LevelExtractor;
import net.minecraft.client.renderer.state.level.BlockBreakingRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Appends engine stats to the entity debug line and drops block cracks the engine reports as
 * hidden.
 */
@Mixin(LevelExtractor.class)
public abstract class LevelExtractorMixin {

    /**
     * cancellable is required, because setReturnValue on a non-cancellable callback throws.
     */
    @Inject(method = "entityStatistics", at = @At("RETURN"), cancellable = true)
    private void selvira$appendStats(CallbackInfoReturnable<String> cir) {
        String original = cir.getReturnValue();
        // A null line is left as is, and the suffix is added only while the debug overlay is on.
        if (original != null && SelviRaEngine.CONFIG.debugOverlay) {
            cir.setReturnValue(original + SelviRaEngine.debugSuffix());
        }
    }

    /**
     * Culls hidden block-breaking cracks, keyed by their {@link BlockBreakingRenderState}.
     *
     * <p>Gating the list add in {@code extractBlockDestroyAnimation} keeps a crack from being
     * drawn when the engine reports its block position as hidden.
     */
    @WrapOperation(method = "extractBlockDestroyAnimation",
            at = @At(value = "INVOKE", target = "Ljava/util/List;add(Ljava/lang/Object;)Z"))
    private boolean selvira$cullHiddenCracks(List<Object> list, Object element,
                                               Operation<Boolean> original) {
        if (element instanceof BlockBreakingRenderState breakingState
                && SelviRaEngine.shouldCullBlockBreaking(breakingState.blockPos())) {
            return true; // report it as added, but leave it out of the list
        }
        // Any other element, and any crack on a visible block, goes to the real add.
        return original.call(list, element);
    }
}
