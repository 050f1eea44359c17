// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** What this world knows: a few entities, blocks, block entities and particles. */
public final class BuiltInRegistries {
    public static final Registry<EntityType> ENTITY_TYPE = new Registry<>();
    public static final Registry<BlockEntityType> BLOCK_ENTITY_TYPE = new Registry<>();
    /**
     * This registry maps ids to block states, not to Block objects as in Minecraft, and holds only
     * the five blocks below, while Minecraft's registers every vanilla block.
     */
    public static final Registry<BlockState> BLOCK = new Registry<>();
    /** Each particle type and how many ticks its particles live. */
    public static final Registry<Integer> PARTICLE_TYPE = new Registry<>();

    static {
        ENTITY_TYPE.register("player", new EntityType(0.6, 1.8));
        ENTITY_TYPE.register("cow", new EntityType(0.9, 1.4));
        ENTITY_TYPE.register("pig", new EntityType(0.9, 0.9));
        ENTITY_TYPE.register("wither", new EntityType(0.9, 3.5));
        BLOCK.register("air", new BlockState(false, null));
        BLOCK.register("stone", new BlockState(true, null));
        BLOCK.register("glass", new BlockState(false, null));
        BLOCK.register("chest", new BlockState(false, BLOCK_ENTITY_TYPE.register("chest", new BlockEntityType())));
        BLOCK.register("beacon", new BlockState(false, BLOCK_ENTITY_TYPE.register("beacon", new BlockEntityType())));
        PARTICLE_TYPE.register("smoke", 20);
        PARTICLE_TYPE.register("flame", 20);
        PARTICLE_TYPE.register("campfire_cosy_smoke", 200);
    }

    private BuiltInRegistries() {}
}
