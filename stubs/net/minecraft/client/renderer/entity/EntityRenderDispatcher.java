// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;

public class EntityRenderDispatcher {
    /** Whether the entity is drawn this frame, seen from a camera at camX, camY, camZ. */
    public boolean shouldRender(Entity entity, Frustum frustum, double camX, double camY, double camZ) {
        return frustum.isVisible(entity.getBoundingBox());
    }
}
