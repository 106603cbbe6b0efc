/*
 * Defines a TNT block with one horizontal FACING property and a HighlyExplosiveTntBlockEntity. The
 * constructor gives FACING a NORTH default, m_7926_ adds FACING to the state definition, m_5573_
 * sets FACING from the placement context, and every state gets its own block entity.
 */
package com.pelvedex.block;

import com.pelvedex.block.entity.HighlyExplosiveTntBlockEntity;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.MapColor;

/**
 * TNT block whose renderer draws the block model and then the front overlay on the FACING side.
 */
public class HighlyExplosiveTntBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public HighlyExplosiveTntBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283913_)
                .m_60978_(0.0f)
                .m_60918_(SoundType.f_56742_));
        // NORTH is only the default state; m_5573_ replaces it when the block is placed.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every state gets a block entity, whatever its FACING, unlike the launch pad, where only
        // PART 4 has one.
        return new HighlyExplosiveTntBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // MODEL keeps the block model drawn, which the renderer then adds the FACING overlay to.
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // The context's m_8125_ direction becomes FACING after m_122424_, the same call the fuel
        // port uses to face away from the player.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // FACING has to be added here, or neither the constructor's default nor placement could
        // set it.
        builder.m_61104_(FACING);
    }
}
