/*
 * Defines a refinery block that faces one of the horizontal directions and is backed by
 * RefineryBlockEntity. Using it opens that entity's menu through NetworkHooks, but only when
 * f_46443_ is clear. The LIT state property sets the light level, 13 when true and 0 when false;
 * nothing in this class changes LIT. The entity ticks through serverTick only when f_46443_ is
 * clear, and its drops method runs when the block is replaced by a different block.
 */
package com.pelvedex.block;

import com.pelvedex.block.entity.RefineryBlockEntity;
import com.pelvedex.init.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Refinery Block - Opens the refinery menu on use and emits light while lit
 */
public class RefineryBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * The light function in the constructor reads this property, so it must stay registered in
     * m_7926_.
     */
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");

    public RefineryBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(3.5f)
                .m_60999_()
                .m_60953_(state -> state.m_61143_(LIT) ? 13 : 0)
                .m_60955_());
        // A refinery that has not been placed through m_5573_ starts facing NORTH and unlit.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(LIT, false));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new RefineryBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Placement sets only FACING, from the context's m_8125_ result, so a new refinery always
        // starts with LIT false.
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, LIT);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                 InteractionHand hand, BlockHitResult hit) {
        // The menu is opened only when f_46443_ is clear. The player is cast to ServerPlayer at
        // that point, and nothing happens if the entity is missing or of another type.
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof RefineryBlockEntity) {
                NetworkHooks.openScreen((ServerPlayer) player, (RefineryBlockEntity) blockEntity, pos);
            }
        }

        // The returned result follows the same f_46443_ flag, so both sides report the click as
        // handled even when no menu opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Changing only FACING or LIT keeps the same block, so drops runs only when the refinery
        // itself is removed or replaced.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof RefineryBlockEntity refineryEntity) {
                refineryEntity.drops();
            }
        }

        // drops is called before this super call, while the entity can still be looked up at pos.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Here the f_46443_ check wraps the whole call, so levels with it set get null before any
        // type matching.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.REFINERY.get(),
                (level1, pos, state1, blockEntity) -> RefineryBlockEntity
                        .serverTick(level1, pos, state1, blockEntity));
    }
}
