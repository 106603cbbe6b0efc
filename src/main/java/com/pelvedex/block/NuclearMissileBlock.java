/*
 * Defines a missile block with no state properties whose behaviour sits in
 * NuclearMissileBlockEntity. A right-click on the server calls startCountdown on the entity at
 * pos. The ticker from m_142354_ then runs NuclearMissileBlockEntity.tick on both client and
 * server until the countdown launches the missile and removes the block. With the
 * ENTITYBLOCK_ANIMATED shape, the missile is drawn by its block entity's renderer rather than as a
 * plain block model.
 */
package com.pelvedex.block;

import com.pelvedex.block.entity.NuclearMissileBlockEntity;
import com.pelvedex.init.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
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

/**
 * Standalone missile. Right-clicking it starts the countdown of its block entity, which launches
 * the missile and removes the block when it reaches zero.
 */
public class NuclearMissileBlock extends BaseEntityBlock {

    /**
     * No properties are registered, so the block has one state and needs no default to be set.
     */
    public NuclearMissileBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(5.0f, 6.0f)
                .m_60918_(SoundType.f_56743_)
                .m_60955_());
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NuclearMissileBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves the plain model out, so only the block entity renderer draws
        // the missile.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Only the server starts the countdown, and only if the entity at pos is a missile entity.
        // A later click calls startCountdown again, and what that does mid-countdown is decided by
        // the block entity.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof NuclearMissileBlockEntity missile) {
            missile.startCountdown();
        }

        // Both sides return m_19078_ keyed on the side flag, though only the server changed
        // anything.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /**
     * Ticks on both sides: the client side shakes the camera during the countdown.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Unlike the reactor ports, there is no side check here, so the same static tick also runs
        // on the client, where it shakes the camera.
        return m_152132_(type, ModBlockEntities.NUCLEAR_MISSILE.get(), NuclearMissileBlockEntity::tick);
    }
}
