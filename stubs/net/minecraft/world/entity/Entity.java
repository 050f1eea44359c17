// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Something in the world with a position, a look direction and a box. It neither moves nor thinks here. */
public class Entity {
    private final EntityType type;
    private final Level level;
    private double x, y, z;
    private float yRot, xRot;
    private boolean glowing;

    public Entity(EntityType type, Level level, double x, double y, double z) {
        this.type = type;
        this.level = level;
        moveTo(x, y, z, 0, 0);
    }

    public void moveTo(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    /** Degrees; 0 faces +Z. */
    public float getYRot() { return yRot; }
    /** Degrees; positive looks down. */
    public float getXRot() { return xRot; }
    public EntityType getType() { return type; }
    public Level level() { return level; }
    public boolean isCurrentlyGlowing() { return glowing; }
    public void setGlowing(boolean glowing) { this.glowing = glowing; }

    public AABB getBoundingBox() {
        double half = type.width() / 2;
        return new AABB(x - half, y, z - half, x + half, y + type.height(), z + half);
    }

    /** True when the entity rides this one, directly or through other riders; nothing rides here. */
    public boolean hasIndirectPassenger(Entity entity) {
        return false;
    }
}
