// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** The view a frame is drawn for. Nothing is rendered here, so everything counts as in view. */
public class Frustum {
    public boolean isVisible(AABB box) {
        return true;
    }

    public boolean pointInFrustum(double x, double y, double z) {
        return true;
    }
}
