package dev.selvira.client;

import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Global access point and cull policy. */
public final class SelviRaEngine {
    /**
     * Swapped whole by loadConfig. Callers copy it to a local once so one query sees one config,
     * while toggle() flips enabled in place.
     */
    public static volatile SelviRaConfig CONFIG = new SelviRaConfig();

    /**
     * About 16.67 ms (16,666,666 ns). The step budget and the stat counters reset per window.
     */
    private static final long WINDOW_NS = 1_000_000_000L / 60;

    private static long windowStartNs = System.nanoTime();
    private static int windowSteps;
    private static int windowCheckedEntities;
    private static int windowCulledEntities;
    private static int windowCheckedBlockEntities;
    private static int windowCulledBlockEntities;
    private static int windowCheckedParticles;
    private static int windowCulledParticles;
    /**
     * Values from the last completed window, read by displayStats and debugSuffix.
     */
    private static volatile int displayCulledEntities;
    private static volatile int displayCheckedEntities;
    private static volatile int displayCulledBlockEntities;
    private static volatile int displayCheckedBlockEntities;
    private static volatile int displayCulledParticles;
    private static volatile int displayCheckedParticles;
    /**
     * Per-cell visibility: each long packs (expiryMs << 1) | hiddenBit, keyed by BlockPos.
     * Particles in the same block share one trace. Stale expiry times make entries self-replacing,
     * so it never needs clearing except as a memory cap.
     */
    private static final Long2LongOpenHashMap PARTICLE_VOXEL_CACHE = new Long2LongOpenHashMap();
    /** Memoized whitelist membership per type, avoiding a registry lookup and string per call. */
    private static final Map<Object, Boolean> TYPE_WHITELIST_CACHE = new ConcurrentHashMap<>();
    private static Set<String> entityWhitelist = new HashSet<>();
    private static Set<String> blockEntityWhitelist = new HashSet<>();

    static { refreshWhitelists(); }

    private SelviRaEngine() {}

    public static void loadConfig() {
        CONFIG = SelviRaConfig.load();
        refreshWhitelists();
    }

    /** Rebuilds the lookup sets from the current config. */
    public static synchronized void refreshWhitelists() {
        // The lists are copied, so later edits to the config lists take effect only after another
        // refresh.
        entityWhitelist = new HashSet<>(CONFIG.entityWhitelist);
        blockEntityWhitelist = new HashSet<>(CONFIG.blockEntityWhitelist);
        TYPE_WHITELIST_CACHE.clear();
    }

    public static boolean toggle() {
        SelviRaConfig cfg = CONFIG;
        cfg.enabled = !cfg.enabled;
        cfg.save();
        return cfg.enabled;
    }

    /** True when the entity should be hidden from the renderer (occluded by solid blocks). */
    public static boolean shouldCullEntity(Entity entity, double camX, double camY, double camZ) {
        SelviRaConfig cfg = CONFIG;
        if (!cfg.enabled || !cfg.cullEntities) {
            return false;
        }
        Minecraft mc = Minecraft.getInstance();
        // The camera entity, and any vehicle carrying the player, are never culled.
        if (entity == mc.getCameraEntity()) {
            return false;
        }
        if (mc.player != null && entity.hasIndirectPassenger(mc.player)) {
            return false;
        }
        if (entity.isCurrentlyGlowing()) {
            return false; // outlined entities stay visible
        }
        if (isWhitelisted(entity)) {
            return false;
        }

        Level level = entity.level();
        if (level == null) {
            return false;
        }
        AABB box = entity.getBoundingBox();
        if (box.hasNaN()) {
            return false;
        }
        box = box.inflate(cfg.aabbInflate);
        return shouldCullBox(entity, level, box, camX, camY, camZ, false);
    }

    /** True when the block entity should be hidden from the renderer (occluded by solid blocks). */
    public static boolean shouldCullBlockEntity(BlockEntity blockEntity, Vec3 cameraPos) {
        SelviRaConfig cfg = CONFIG;
        if (!cfg.enabled || !cfg.cullBlockEntities || cameraPos == null) {
            return false;
        }

        Level level = blockEntity.getLevel();
        if (level == null) {
            return false; // not placed in a world yet
        }
        if (isWhitelisted(blockEntity)) {
            return false;
        }

        BlockPos pos = blockEntity.getBlockPos();
        double inflate = cfg.aabbInflate;
        // The whole block cell plus inflate. For example, pos (10,64,-3) with 0.5 spans 9.5..11.5,
        // 63.5..65.5 and -3.5..-1.5.
        AABB box = new AABB(
            pos.getX() - inflate, pos.getY() - inflate, pos.getZ() - inflate,
            pos.getX() + 1 + inflate, pos.getY() + 1 + inflate, pos.getZ() + 1 + inflate
        );
        return shouldCullBox(blockEntity, level, box, cameraPos.x(), cameraPos.y(), cameraPos.z(), true);
    }

    /** Shared cull policy for any subject implementing {@link SelviRaState}. */
    private static boolean shouldCullBox(Object target, Level level, AABB box,
                                         double camX, double camY, double camZ, boolean isBlockEntity) {
        SelviRaConfig cfg = CONFIG;
        if (box.contains(camX, camY, camZ)) {
            return false;
        }
        double distSq = distanceSqToBox(box, camX, camY, camZ);
        // Compared squared. A minCullDistance of 4 means distSq below 16 stays shown.
        if (distSq < cfg.minCullDistance * cfg.minCullDistance) {
            return false;
        }
        if (distSq > cfg.maxCullDistance * cfg.maxCullDistance) {
            return false;
        }

        // Every entity and block entity reaching here must implement SelviRaState, or the cast
        // throws.
        SelviRaState state = (SelviRaState) target;
        long now = System.nanoTime();
        rollWindow(now);
        // Counted as checked even when a cached answer is returned.
        countChecked(isBlockEntity);

        if (now < state.selvira$nextCheckNanos()) {
            boolean hidden = state.selvira$isHidden();
            if (hidden) {
                countCulled(isBlockEntity);
            }
            return hidden;
        }

        // The budget is checked before tracing, so one traceBox can overshoot it by up to nine
        // rays of 1024 steps.
        if (windowSteps >= cfg.stepBudgetPerFrame) {
            boolean hidden = state.selvira$isHidden(); // hold previous answer while over budget
            if (hidden) {
                countCulled(isBlockEntity);
            }
            return hidden;
        }
        int result = OcclusionRaycaster.traceBox(level, camX, camY, camZ, box);
        boolean visible = result < 0;
        windowSteps += visible ? (-result - 1) : result;

        state.selvira$setHidden(!visible);
        // Jitter per-object so many objects don't all re-trace at the same moment.
        long jitterNs = (System.identityHashCode(target) & 0xF) * 1_000_000L;
        // The long multiplier keeps the int interval from overflowing when converted to
        // nanoseconds.
        state.selvira$setNextCheckNanos(now + cfg.checkIntervalMs * 1_000_000L + jitterNs);
        if (!visible) {
            countCulled(isBlockEntity);
        }
        return !visible;
    }

    /**
     * Runs only when a query arrives, so a new window starts at the first query after the previous
     * one ended, not on a fixed grid.
     */
    private static void rollWindow(long now) {
        if (now - windowStartNs < WINDOW_NS) {
            return;
        }
        displayCheckedEntities = windowCheckedEntities;
        displayCulledEntities = windowCulledEntities;
        displayCheckedBlockEntities = windowCheckedBlockEntities;
        displayCulledBlockEntities = windowCulledBlockEntities;
        displayCheckedParticles = windowCheckedParticles;
        displayCulledParticles = windowCulledParticles;
        windowCheckedEntities = windowCulledEntities = 0;
        windowCheckedBlockEntities = windowCulledBlockEntities = 0;
        windowCheckedParticles = windowCulledParticles = 0;
        windowSteps = 0;
        windowStartNs = now;
    }

    /**
     * True when a particle at ({@code x},{@code y},{@code z}) is hidden from the camera.
     * The line-of-sight answer is cached per block cell.
     */
    public static boolean shouldCullParticle(double x, double y, double z) {
        SelviRaConfig cfg = CONFIG;
        if (!cfg.enabled || !cfg.cullParticles) {
            return false;
        }
        return shouldCullVoxel(cfg, x, y, z, true);
    }

    /**
     * True when the block-breaking effect at {@code pos} is hidden from the camera.
     */
    public static boolean shouldCullBlockBreaking(BlockPos pos) {
        SelviRaConfig cfg = CONFIG;
        if (!cfg.enabled || !cfg.cullBlockBreaking) {
            return false;
        }
        // Aims at the cell centre. countStats is false, so breaking effects never touch the
        // particle stats.
        return shouldCullVoxel(cfg, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, false);
    }

    /**
     * Cell-cached visibility test shared by particles and block-breaking effects. Cells closer than
     * particle-min-cull-distance and anything beyond max-cull-distance are always shown.
     */
    private static boolean shouldCullVoxel(SelviRaConfig cfg, double x, double y, double z,
            boolean countStats) {
        Minecraft mc = Minecraft.getInstance();
        ClientLevel level = mc.level;
        if (level == null) {
            return false;
        }
        Vec3 camPos = mc.gameRenderer.mainCamera().position();
        double dx = x - camPos.x();
        double dy = y - camPos.y();
        double dz = z - camPos.z();
        // Distance is to the point, not a box, and uses particleMinCullDistance instead of
        // minCullDistance.
        double distSq = dx * dx + dy * dy + dz * dz;
        if (distSq < cfg.particleMinCullDistance * cfg.particleMinCullDistance) {
            return false; // close-up always visible
        }
        if (distSq > cfg.maxCullDistance * cfg.maxCullDistance) {
            return false;
        }

        int bx = Mth.floor(x), by = Mth.floor(y), bz = Mth.floor(z);
        long key = BlockPos.asLong(bx, by, bz);
        long now = System.nanoTime();
        rollWindow(now);
        if (countStats) {
            windowCheckedParticles++;
        }

        long nowMs = now / 1_000_000L;
        // The map returns 0 for a missing key, so 0 is treated as no entry.
        long entry = PARTICLE_VOXEL_CACHE.get(key);
        boolean cachedHidden = (entry & 1L) == 1L;
        // entry >> 1 is the expiry in ms, and the low bit is the hidden flag.
        if (entry != 0L && nowMs < (entry >> 1)) {
            if (cachedHidden && countStats) {
                windowCulledParticles++;
            }
            return cachedHidden;
        }

        // No entry for this cell yet, or it has expired.
        if (windowSteps >= cfg.stepBudgetPerFrame) {
            // A cell with no previous entry is shown while over budget.
            boolean hidden = entry != 0L && cachedHidden; // hold previous answer while over budget
            if (hidden && countStats) {
                windowCulledParticles++;
            }
            return hidden;
        }
        // Trace to the cell centre so every particle in the cell shares one answer.
        long packed = OcclusionRaycaster.traceRay(level, camPos.x(), camPos.y(), camPos.z(), bx + 0.5, by + 0.5, bz + 0.5);
        boolean visible = OcclusionRaycaster.unpackVisible(packed);
        windowSteps += OcclusionRaycaster.unpackSteps(packed);
        // Jitter per-cell (from the key, not identity) so cells re-trace at staggered times.
        long jitterMs = (key ^ (key >>> 32)) & 0xFL;
        long expiryMs = nowMs + cfg.particleCheckIntervalMs + jitterMs;
        // Clears everything past 16384 cells, so every cell re-traces on its next query.
        if (PARTICLE_VOXEL_CACHE.size() > 16384) {
            PARTICLE_VOXEL_CACHE.clear(); // memory cap; entries re-trace within one interval
        }
        // For example, expiry 1000 with hidden gives 2001, and with visible gives 2000.
        PARTICLE_VOXEL_CACHE.put(key, (expiryMs << 1) | (visible ? 0L : 1L));
        if (!visible && countStats) {
            windowCulledParticles++;
        }
        return !visible;
    }

    /** {culledEntities, checkedEntities, culledBlockEntities, checkedBlockEntities, culledParticles, checkedParticles} over the last completed window. */
    public static int[] displayStats() {
        return new int[] {
            displayCulledEntities, displayCheckedEntities,
            displayCulledBlockEntities, displayCheckedBlockEntities,
            displayCulledParticles, displayCheckedParticles
        };
    }

    private static void countChecked(boolean isBlockEntity) {
        if (isBlockEntity) {
            windowCheckedBlockEntities++;
        } else {
            windowCheckedEntities++;
        }
    }

    private static void countCulled(boolean isBlockEntity) {
        if (isBlockEntity) {
            windowCulledBlockEntities++;
        } else {
            windowCulledEntities++;
        }
    }

    /** Squared distance from a point to an AABB (0 when inside). */
    private static double distanceSqToBox(AABB box, double x, double y, double z) {
        // Each axis contributes 0 when the point lies between that axis's min and max.
        double dx = Math.max(Math.max(box.minX - x, 0.0), x - box.maxX);
        double dy = Math.max(Math.max(box.minY - y, 0.0), y - box.maxY);
        double dz = Math.max(Math.max(box.minZ - z, 0.0), z - box.maxZ);
        return dx * dx + dy * dy + dz * dz;
    }

    private static boolean isWhitelisted(Entity entity) {
        // Memoized per type, so the registry and the whitelist are consulted once per type until
        // the next refresh.
        return TYPE_WHITELIST_CACHE.computeIfAbsent(entity.getType(), type -> {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
            return id != null && entityWhitelist.contains(id.toString());
        });
    }

    private static boolean isWhitelisted(BlockEntity blockEntity) {
        return TYPE_WHITELIST_CACHE.computeIfAbsent(blockEntity.getType(), type -> {
            Identifier id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(blockEntity.getType());
            return id != null && blockEntityWhitelist.contains(id.toString());
        });
    }

    /** Compact status string for debug text. */
    public static String debugSuffix() {
        if (!CONFIG.enabled) {
            return " | SelviRa: off";
        }
        return " | SelviRa: "
            + displayCulledEntities + "/" + displayCheckedEntities + " E, "
            + displayCulledBlockEntities + "/" + displayCheckedBlockEntities + " BE, "
            + displayCulledParticles + "/" + displayCheckedParticles + " P hidden";
    }
}
