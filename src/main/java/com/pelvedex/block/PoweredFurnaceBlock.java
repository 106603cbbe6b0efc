/*
 * Defines a furnace-style block with an entity that stores a horizontal FACING and a boolean LIT.
 * LIT also feeds the per-state function given to m_60953_, which yields 13 when lit and 0
 * otherwise. Placement sets FACING from the context, and using the block opens the
 * PoweredFurnaceBlockEntity's screen through NetworkHooks. Replacing the block with a different
 * one calls the entity's drops() before the inherited removal runs. When f_46443_ is false, a
 * ticker forwards each tick to PoweredFurnaceBlockEntity.serverTick.
 */
package com.pelvedex.block;

import com.pelvedex.block.entity.PoweredFurnaceBlockEntity;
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

public class PoweredFurnaceBlock extends BaseEntityBlock {

    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LIT = BooleanProperty.m_61465_("lit");

    public PoweredFurnaceBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(3.5f)
                .m_60999_()
                .m_60953_(state -> state.m_61143_(LIT) ? 13 : 0)
                .m_60955_());
        // New furnaces start unlit and facing NORTH, so the m_60953_ function yields 0 until
        // something sets LIT to true.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(LIT, false));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new PoweredFurnaceBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Derives FACING the same way as the reactor screen block, from m_8125_() passed through
        // m_122424_(); LIT keeps its default false.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers exactly the two properties that the constructor and the m_60953_ lambda read
        // and write.
        builder.m_61104_(FACING, LIT);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hitResult) {
        // When f_46443_ is false and the entity at pos is a PoweredFurnaceBlockEntity, that entity
        // is handed to NetworkHooks.openScreen together with pos; a missing or different entity
        // opens nothing.
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof PoweredFurnaceBlockEntity) {
                NetworkHooks.openScreen((ServerPlayer) player, (PoweredFurnaceBlockEntity) blockEntity, pos);
            }
        }

        // The result depends only on f_46443_, not on whether a screen was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // drops() runs only when the block at pos is being replaced by a different block; a
        // newState of this same block, such as a LIT or FACING change, keeps the entity without
        // dropping anything.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof PoweredFurnaceBlockEntity) {
                ((PoweredFurnaceBlockEntity) blockEntity).drops();
            }
        }
        // The entity is looked up and drops() called before delegating here, so it is still
        // reachable at pos when drops() runs.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returning null where f_46443_ is true attaches serverTick only where the flag is false;
        // m_152132_ checks the requested type against the registered POWERED_FURNACE type.
        if (level.f_46443_) {
            return null;
        }

        return m_152132_(type, ModBlockEntities.POWERED_FURNACE.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> PoweredFurnaceBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }
}
