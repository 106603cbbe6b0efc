package com.pelvedex.block;

import com.pelvedex.config.CommonConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.AmethystBlock;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.HitResult;

/**
 * Amethyst Source Block - generates amethyst clusters like normal amethyst blocks
 * but this one is indestructible and can only be broken in creative mode
 */
public class AmethystSourceBlock extends AmethystBlock {
    /**
     * Cached once so each growth attempt picks a side by index instead of building a new array of
     * values every tick.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    public AmethystSourceBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283889_) // AMETHYST map color
                .m_60913_(-1.0f, 3600000.0f) // Indestructible (hardness -1)
                .m_222994_() // No loot table
                .m_60918_(SoundType.f_154654_) // Amethyst sound type
                .m_60977_() // Random ticks
                .m_278166_(PushReaction.DESTROY)); // Can be destroyed by pistons
    }

    /**
     * Growth needs both the 1-in-N roll and a suitable block on the chosen side. With N = 5, about
     * one random tick in five picks a side, and a side that can't grow wastes that tick.
     */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Get configurable growth chance
        int growthChance = CommonConfig.AMETHYST_SOURCE_GROWTH_CHANCE.get();
        
        // Grow with a configurable 1-in-N chance per random tick
        if (random.m_188503_(growthChance) == 0) {
            // All six sides, up and down included, are equally likely.
            Direction direction = DIRECTIONS[random.m_188503_(DIRECTIONS.length)];
            BlockPos blockpos = pos.m_121945_(direction);
            BlockState blockstate = level.m_8055_(blockpos);
            // The first matching branch wins. Empty space or a water source gets a small bud. An
            // existing bud advances one stage only if it faces the chosen direction, so buds
            // facing elsewhere are left alone. A full cluster or any other block leaves this null.
            Block block = null;

            // Grow amethyst clusters in the same progression as normal amethyst
            if (canClusterGrowAtState(blockstate)) {
                block = Blocks.f_152495_; // Small amethyst bud
            } else if (blockstate.m_60713_(Blocks.f_152495_) && blockstate.m_61143_(AmethystClusterBlock.f_152006_) == direction) {
                block = Blocks.f_152494_; // Medium amethyst bud
            } else if (blockstate.m_60713_(Blocks.f_152494_) && blockstate.m_61143_(AmethystClusterBlock.f_152006_) == direction) {
                block = Blocks.f_152493_; // Large amethyst bud
            } else if (blockstate.m_60713_(Blocks.f_152493_) && blockstate.m_61143_(AmethystClusterBlock.f_152006_) == direction) {
                block = Blocks.f_152492_; // Full amethyst cluster
            }

            if (block != null) {
                // Facing is always the growth direction, so every stage stays attached to this
                // block. The boolean property comes from the fluid in the state being replaced.
                BlockState grownState = block.m_49966_()
                        .m_61124_(AmethystClusterBlock.f_152006_, direction)
                        .m_61124_(AmethystClusterBlock.f_152005_, 
                                blockstate.m_60819_().m_76152_() == Fluids.f_76193_);
                level.m_46597_(blockpos, grownState);
            }
        }
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter worldIn, BlockPos pos) {
        // Only allow breaking in creative mode
        if (!player.m_7500_()) {
            // Zero progress means mining never advances, whatever tool is held.
            return 0.0f; // Cannot be harvested outside creative
        }
        return super.m_5880_(state, player, worldIn, pos);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target,
                                       BlockGetter level, BlockPos pos, Player player) {
        // Allow picking block only in creative mode
        if (player.m_7500_()) {
            return new ItemStack(this);
        }
        return ItemStack.f_41583_;
    }

    @Override
    public boolean canHarvestBlock(BlockState state, BlockGetter level, BlockPos pos, Player player) {
        // Only creative mode players can harvest
        return player.m_7500_();
    }

    // Whether a cluster can grow into the given state (air or a water source)
    public static boolean canClusterGrowAtState(BlockState state) {
        // Reads as air OR (water AND amount 8). Water with a lower amount fails, so buds grow only
        // into the water source named above.
        return state.m_60795_() || state.m_60713_(Blocks.f_49990_) && state.m_60819_().m_76186_() == 8;
    }
}
