// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.entity.BlockEntityType;

/** A block: full and opaque or not, and the block entity it carries, if any. */
public class BlockState {
    private final boolean solidRender;
    private final BlockEntityType blockEntityType;

    public BlockState(boolean solidRender, BlockEntityType blockEntityType) {
        this.solidRender = solidRender;
        this.blockEntityType = blockEntityType;
    }

    public boolean isSolidRender() {
        return solidRender;
    }

    public BlockEntityType blockEntityType() {
        return blockEntityType;
    }
}
