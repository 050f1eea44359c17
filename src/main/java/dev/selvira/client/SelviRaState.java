package dev.selvira.client;

/**
 * Per-object cull state shared by entities and block entities; the engine reads and updates it
 * through these methods.
 */
public interface SelviRaState {
    boolean selvira$isHidden();
    void selvira$setHidden(boolean hidden);

    /**
     * Deadline on the System.nanoTime clock. Until it passes, the stored hidden flag is reused.
     */
    long selvira$nextCheckNanos();
    void selvira$setNextCheckNanos(long nanos);
}
