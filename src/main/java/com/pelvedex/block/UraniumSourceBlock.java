/*
 * Defines a block backed by UraniumSourceBlockEntity, which only players for whom m_7500_ is true
 * can break, harvest or pick. All other players get a destroy progress of 0, cannot harvest it and
 * receive an empty stack when picking it. Random ticks do nothing, so any behaviour comes from the
 * entity's tick. That tick is handed out only when m_5776_ is false.
 */
package com.pelvedex.block;

import com.pelvedex.block.entity.UraniumSourceBlockEntity;
import com.pelvedex.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.HitResult;

import org.jetbrains.annotations.Nullable;

/**
 * Infinite Uranium Source Block - Creative-only block, unbreakable outside creative mode
 */
public class UraniumSourceBlock extends BaseEntityBlock {

    public UraniumSourceBlock() {
        // A strength of -1 combined with a resistance of 3600000 makes the base block unbreakable.
        // m_5880_ adds to this by returning zero progress for all players outside the m_7500_
        // case.
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283784_)
                .m_60913_(-1.0f, 3600000.0f)
                .m_222994_()
                .m_60918_(SoundType.f_56742_)
                .m_60977_());
    }
    
    /**
     * The empty body means random ticks leave the state and the world unchanged.
     */
    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // No random growth - infinite source
    }

    @Override
    public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) {
        // Only creative players can destroy the infinite uranium source
        if (player.m_7500_()) {
            // Only for m_7500_ players does the normal break progress apply; every other player
            // gets 0 and never gets anywhere breaking it.
            return super.m_5880_(state, player, level, pos);
        }
        // Make it effectively unbreakable for non-creative players
        return 0.0f;
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, BlockGetter level, BlockPos pos, Player player) {
        // Creative mode middle-click should get the item
        if (player.m_7500_()) {
            return new ItemStack(this);
        }
        // Outside the m_7500_ case, picking the block yields the empty stack, so no copy of it is
        // produced.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean canHarvestBlock(BlockState state, BlockGetter level, BlockPos pos, Player player) {
        // Only creative players can harvest
        return player.m_7500_();
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new UraniumSourceBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // This check uses m_5776_ rather than the f_46443_ flag the tank and refinery test. When
        // m_5776_ is true, no ticker is returned, even for a matching type.
        if (!level.m_5776_()) {
            return m_152132_(type, ModBlockEntities.URANIUM_SOURCE.get(), UraniumSourceBlockEntity::tick);
        }
        return null;
    }
}
