package dev.selvira.client.mixin;

import dev.selvira.client.SelviRaState;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

/**
 * Gives every {@link Entity} per-object occlusion state. The hidden flag and the next-check
 * time are stored on the entity itself.
 */
@Mixin(Entity.class)
public abstract class EntityStateMixin implements SelviRaState {

    @Unique
    private boolean selvira$hidden;

    /**
     * Each entity keeps its own next-check time, 0 until first set.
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
