/*
 * Defines an ore block that grows through four stages, 0 to 3, on random ticks. Each tick below
 * stage 3 advances one stage with a probability taken from the configured growth rate. The stage
 * also sets the light level. Raw uranium and experience are given only when a block at stage 3 is
 * broken.
 */
package com.pelvedex.block;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;

/**
 * Uranium Ore Block - Grows naturally and drops raw uranium when mined
 */
public class UraniumOreBlock extends Block {
    /**
     * The limit of 3 is also written as a literal in m_6724_, m_213898_, m_49635_ and m_6240_, so
     * all of them must change together with this bound.
     */
    public static final IntegerProperty STAGE = IntegerProperty.m_61631_("stage", 0, 3);

    public UraniumOreBlock(BlockBehaviour.Properties properties) {
        super(properties.m_60977_());
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(STAGE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(STAGE);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_();
    }

    /**
     * Reports true only below stage 3, so a fully grown block stops asking for random ticks.
     */
    @Override
    public boolean m_6724_(BlockState state) {
        // Only grow up to stage 3 (max)
        return state.m_61143_(STAGE) < 3;
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (state.m_61143_(STAGE) < 3) {
            // Get growth rate from config (lower = faster growth)
            int growthRate = CommonConfig.URANIUM_GROWTH_RATE.get();
            // Calculate probability - higher growth_rate means slower growth
            float probability = Math.max(0.0f, Math.min(1.0f, 3.0f / growthRate));
            
            // Use the calculated probability
            if (random.m_188501_() < probability) {
                // Each successful tick raises the stage by exactly one, so reaching stage 3 from 0
                // takes three successful ticks.
                level.m_7731_(pos, state.m_61124_(STAGE, state.m_61143_(STAGE) + 1), 2);
            }
        }
    }

    @Override
    public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) {
        // Light follows the stage directly, from 0 at stage 0 up to 3 when fully grown.
        return state.m_61143_(STAGE);
    }

    @Override
    public List<ItemStack> m_49635_(BlockState state, LootParams.Builder builder) {
        // Drop raw uranium only if fully grown
        if (state.m_61143_(STAGE) == 3) {
            // The count comes from a new RandomSource rather than from the loot parameters in
            // builder. Blocks below stage 3 return an empty list and drop nothing.
            RandomSource random = RandomSource.m_216327_();
            // Drop 1-3 raw uranium
            int count = 1 + random.m_188503_(3);
            return List.of(new ItemStack(ModItems.RAW_URANIUM.get(), count));
        }
        return List.of();
    }

    @Override
    public void m_6240_(Level level, Player player, BlockPos pos, BlockState state,
                              BlockEntity blockEntity, ItemStack tool) {
        super.m_6240_(level, player, pos, state, blockEntity, tool);

        // Drop experience when broken (only if fully grown)
        if (state.m_61143_(STAGE) == 3 && level instanceof ServerLevel) {
            RandomSource random = RandomSource.m_216327_();
            // Experience is given only at stage 3 and only for a ServerLevel. Using the same bound
            // pattern as the drop count, it ranges from 3 to 7.
            this.m_49805_((ServerLevel) level, pos, 3 + random.m_188503_(5));
        }
    }
}
