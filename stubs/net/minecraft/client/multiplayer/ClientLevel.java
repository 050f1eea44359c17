// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The world as the client sees it. */
public class ClientLevel extends Level {
    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }
}
