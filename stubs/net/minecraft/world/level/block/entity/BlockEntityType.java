// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.world.level.block.entity;

/** A kind of block entity; its id lives in the registry. */
public class BlockEntityType {
}
