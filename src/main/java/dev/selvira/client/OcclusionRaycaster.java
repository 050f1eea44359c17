package dev.selvira.client;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 3D DDA (Amanatides-Woo) voxel ray traversal for occlusion queries.
 */
public final class OcclusionRaycaster {
    /**
     * Hard cap on cubes walked per ray. A ray that reaches it is reported as visible, so an
     * over-long trace never hides a target.
     */
    private static final int MAX_STEPS_PER_RAY = 1024;
    /**
     * The inset is a fraction of each box dimension, so a 0.6-wide box moves each corner 0.03
     * inward on that axis.
     */
    private static final double CORNER_INSET = 0.05; // aim at just inside the box faces

    private OcclusionRaycaster() {}

    /**
     * Traces a ray to the centre of the AABB and then to each of its eight corners. The target is
     * visible (negative result) if ANY of those rays is unobstructed; then -result - 1 is the total
     * ray steps spent. A non-negative result means hidden, with the result being the steps spent.
     */
    public static int traceBox(BlockGetter level, double ox, double oy, double oz, AABB box) {
        // Probe the centre first and trust a clear result.
        Vec3 c = box.getCenter();
        int steps = 0;
        // Up to nine rays are traced, and the step count adds up across all of them, so a hidden
        // result carries the total cost of every ray.
        long r = traceRay(level, ox, oy, oz, c.x(), c.y(), c.z());
        steps += unpackSteps(r);
        if (unpackVisible(r)) {
            return -(steps + 1);
        }

        // Fall back to the corners, slightly inset, once the centre ray is blocked.
        double ix = (box.maxX - box.minX) * CORNER_INSET;
        double iy = (box.maxY - box.minY) * CORNER_INSET;
        double iz = (box.maxZ - box.minZ) * CORNER_INSET;
        for (int ax = 0; ax <= 1; ax++) {
            for (int ay = 0; ay <= 1; ay++) {
                for (int az = 0; az <= 1; az++) {
                    double tx = ax == 0 ? box.minX + ix : box.maxX - ix;
                    double ty = ay == 0 ? box.minY + iy : box.maxY - iy;
                    double tz = az == 0 ? box.minZ + iz : box.maxZ - iz;
                    long s = traceRay(level, ox, oy, oz, tx, ty, tz);
                    steps += unpackSteps(s);
                    if (unpackVisible(s)) {
                        return -(steps + 1);
                    }
                }
            }
        }
        return steps;
    }

    public static boolean unpackVisible(long packed) {
        return packed < 0;
    }

    public static int unpackSteps(long packed) {
        // Decodes traceRay's packing. For example, -1 gives 0 steps and visible, -6 gives 5 steps
        // and visible, and 5 gives 5 steps and blocked.
        return (int) (packed < 0 ? (-packed - 1) : packed);
    }

    /**
     * Walks cubes from ray origin to target. Results are packed into a single long:
     * negative = visible (value = -(steps)-1), non-negative = blocked by solid block (value = steps).
     */
    public static long traceRay(BlockGetter level, double ox, double oy, double oz, double tx, double ty, double tz) {
        int x = Mth.floor(ox);
        int y = Mth.floor(oy);
        int z = Mth.floor(oz);
        int endX = Mth.floor(tx);
        int endY = Mth.floor(ty);
        int endZ = Mth.floor(tz);
        // The camera's own cell is never tested for solidity, because walking starts by leaving
        // it.
        if (x == endX && y == endY && z == endZ) {
            return -1L; // camera and target in same block
        }

        double dx = tx - ox;
        double dy = ty - oy;
        double dz = tz - oz;
        int stepX = dx > 0 ? 1 : (dx < 0 ? -1 : 0);
        int stepY = dy > 0 ? 1 : (dy < 0 ? -1 : 0);
        int stepZ = dz > 0 ? 1 : (dz < 0 ? -1 : 0);

        // t parameter distance between consecutive voxel boundaries along each axis.
        double tDeltaX = stepX == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dx);
        double tDeltaY = stepY == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dy);
        double tDeltaZ = stepZ == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dz);

        // This is the t of the first boundary crossing. For example, ox = 2.3 stepping +1 gives
        // 0.7 * tDeltaX.
        double tMaxX = stepX == 0 ? Double.POSITIVE_INFINITY
            : (stepX > 0 ? Math.floor(ox) + 1 - ox : ox - Math.floor(ox)) * tDeltaX;
        double tMaxY = stepY == 0 ? Double.POSITIVE_INFINITY
            : (stepY > 0 ? Math.floor(oy) + 1 - oy : oy - Math.floor(oy)) * tDeltaY;
        double tMaxZ = stepZ == 0 ? Double.POSITIVE_INFINITY
            : (stepZ > 0 ? Math.floor(oz) + 1 - oz : oz - Math.floor(oz)) * tDeltaZ;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        int steps = 0;
        while (steps < MAX_STEPS_PER_RAY) {
            // Only one axis advances per step. On equal tMax values the later axis moves first: Y
            // over X, and Z over both.
            if (tMaxX < tMaxY) {
                if (tMaxX < tMaxZ) {
                    // The next boundary lies beyond t = 1, so the target point sits in a cell
                    // already found not solid.
                    if (tMaxX > 1.0) return -(steps + 1); // passed the target point
                    x += stepX;
                    tMaxX += tDeltaX;
                } else {
                    if (tMaxZ > 1.0) return -(steps + 1);
                    z += stepZ;
                    tMaxZ += tDeltaZ;
                }
            } else if (tMaxY < tMaxZ) {
                if (tMaxY > 1.0) return -(steps + 1);
                y += stepY;
                tMaxY += tDeltaY;
            } else {
                if (tMaxZ > 1.0) return -(steps + 1);
                z += stepZ;
                tMaxZ += tDeltaZ;
            }
            steps++;

            // The target cell is checked before solidity, so a solid block at the target cannot
            // block its own ray.
            if (x == endX && y == endY && z == endZ) {
                return -(steps + 1); // reached the target's block unobstructed
            }

            // Only states reporting isSolidRender stop the ray; any other block lets it pass.
            if (level.getBlockState(pos.set(x, y, z)).isSolidRender()) {
                return steps; // blocked by a full opaque block
            }
        }
        return -(steps + 1); // ray exceeded the step limit — treat as visible
    }
}
