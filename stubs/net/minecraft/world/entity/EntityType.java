// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.world.entity;

/** A kind of entity and its size in blocks; its id lives in the registry. */
public class EntityType {
    private final double width;
    private final double height;

    public EntityType(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double width() { return width; }
    public double height() { return height; }
}
