/*
 * Defines the control rod port, a block with no state properties backed by a
 * ReactorControlRodPortBlockEntity. A server-side right-click opens that entity's menu through
 * NetworkHooks and passes pos along. Replacing the block with a different one calls drops, so its
 * contents are not lost. Only the server gets a ticker, which runs
 * ReactorControlRodPortBlockEntity.serverTick.
 */
package com.pelvedex.block;

import com.pelvedex.block.entity.ReactorControlRodPortBlockEntity;
import com.pelvedex.init.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Control rod port, accepted by ReactorMultiblock at either side of the middle slice.
 */
public class ReactorControlRodPortBlock extends BaseEntityBlock {

    /**
     * There is no state definition or default to set, so the port looks the same whichever way it
     * is placed.
     */
    public ReactorControlRodPortBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(5.0f, 6.0f)
                .m_60999_()
                .m_60918_(SoundType.f_56743_));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ReactorControlRodPortBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            // The instanceof check means a missing or foreign entity at pos opens nothing. The
            // cast below relies on this branch running only on the server.
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ReactorControlRodPortBlockEntity rodPort) {
                NetworkHooks.openScreen((ServerPlayer) player, rodPort, pos);
            }
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Blocks are compared, not states, so only a change to another block calls drops. The
        // lookup runs before super.m_6810_, while the entity can still be found at pos.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ReactorControlRodPortBlockEntity rodPort) {
                rodPort.drops();
            }
        }

        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The client gets null, so serverTick never runs in a client level.
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.REACTOR_CONTROL_ROD_PORT.get(),
                ReactorControlRodPortBlockEntity::serverTick);
    }
}
