// Stand-in for Minecraft's LootContextParams: only the parameters this mod reads.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class LootContextParams {
    /** THIS_ENTITY: the killed entity, or the player breaking a block */
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>(new ResourceLocation("this_entity"));
    /** ORIGIN: where the loot is generated */
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>(new ResourceLocation("origin"));
    /** BLOCK_STATE: the broken block's state */
    public static final LootContextParam<BlockState> f_81461_ = new LootContextParam<>(new ResourceLocation("block_state"));
}
