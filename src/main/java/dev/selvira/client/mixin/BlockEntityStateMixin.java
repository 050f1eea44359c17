/*
 * Adds per-object occlusion state to every BlockEntity: a hidden flag and a next-check time in
 * nanoseconds. Code can cast a block entity to SelviRaState to read or set them.
 */
package dev.selvira.client.mixin;

import dev.selvira.client.SelviRaState;

import net.minecraft.world.level.block.entity.BlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/** Gives every {@link BlockEntity} per-object occlusion state (see {@link EntityStateMixin}). */
@Mixin(BlockEntity.class)
public abstract class BlockEntityStateMixin implements SelviRaState {

    /**
     * Java defaults this to false, so a new block entity reads as not hidden until set.
     */
    @Unique
    private boolean selvira$hidden;

    /**
     * Starts at zero until a next-check time is stored.
     */
    @Unique
    private long selvira$nextCheckNanos;

    @Override
    public boolean selvira$isHidden() {
        return selvira$hidden;
    }

    @Override
    public void selvira$setHidden(boolean hidden) {
        selvira$hidden = hidden;
    }

    @Override
    public long selvira$nextCheckNanos() {
        return selvira$nextCheckNanos;
    }

    @Override
    public void selvira$setNextCheckNanos(long nanos) {
        selvira$nextCheckNanos = nanos;
    }
}
