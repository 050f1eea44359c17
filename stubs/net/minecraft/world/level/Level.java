// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.world.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectLinkedOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** A world of blocks (air where unset), block entities, entities and blocks being mined. */
public class Level implements BlockGetter {
    public static final BlockState AIR = BuiltInRegistries.BLOCK.getValue(Identifier.parse("air"));

    private final Long2ObjectLinkedOpenHashMap<BlockState> blocks = new Long2ObjectLinkedOpenHashMap<>();
    private final Long2ObjectLinkedOpenHashMap<BlockEntity> blockEntities = new Long2ObjectLinkedOpenHashMap<>();
    private final Long2ObjectLinkedOpenHashMap<BlockPos> destroying = new Long2ObjectLinkedOpenHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.asLong(), AIR);
    }

    /** Places a block, replacing the one there with its block entity and any mining of it. */
    public void setBlock(BlockPos pos, BlockState state) {
        long key = pos.asLong();
        blockEntities.remove(key);
        destroying.remove(key);
        if (state == AIR) {
            blocks.remove(key);
            return;
        }
        blocks.put(key, state);
        if (state.blockEntityType() != null) {
            blockEntities.put(key, new BlockEntity(state.blockEntityType(), pos, this));
        }
    }

    public Collection<BlockEntity> blockEntities() {
        return blockEntities.values();
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /** The player starts mining the block at pos; air has nothing to mine. */
    public void destroyBlockProgress(BlockPos pos) {
        if (getBlockState(pos) != AIR) {
            destroying.put(pos.asLong(), pos);
        }
    }

    public Collection<BlockPos> blocksBeingDestroyed() {
        return destroying.values();
    }
}
