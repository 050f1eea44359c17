// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** The extra part of a block such as a chest or a beacon. */
public class BlockEntity {
    private final BlockEntityType type;
    private final BlockPos pos;
    private final Level level;

    public BlockEntity(BlockEntityType type, BlockPos pos, Level level) {
        this.type = type;
        this.pos = pos;
        this.level = level;
    }

    public BlockEntityType getType() { return type; }
    public BlockPos getBlockPos() { return pos; }
    public Level getLevel() { return level; }
}
