// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private static final double EYE_HEIGHT = 1.62;

    private Vec3 position = new Vec3(0, 0, 0);

    public Vec3 position() {
        return position;
    }

    /** Places the camera at the entity's eyes, moved along its look as the camera type says. */
    public void setup(Entity entity, CameraType type) {
        double yaw = Math.toRadians(entity.getYRot());
        double pitch = Math.toRadians(entity.getXRot());
        double along = type.distance;
        position = new Vec3(entity.getX() - Math.sin(yaw) * Math.cos(pitch) * along,
            entity.getY() + EYE_HEIGHT - Math.sin(pitch) * along,
            entity.getZ() + Math.cos(yaw) * Math.cos(pitch) * along);
    }
}
