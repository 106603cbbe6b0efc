package com.pelvedex.block;

import com.pelvedex.block.entity.NuclearControllerBlockEntity;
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
import net.minecraft.world.level.block.SoundType;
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
 * Reactor controller. FACING fixes the layout ReactorMultiblock checks around it, and ACTIVE is
 * switched by ReactorMultiblock.activate and deactivate.
 */
public class NuclearControllerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    public NuclearControllerBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(5.0f, 6.0f)
                .m_60999_()
                .m_60918_(SoundType.f_56743_));
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(ACTIVE, false));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NuclearControllerBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING, ACTIVE);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (!level.f_46443_) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof NuclearControllerBlockEntity controller) {
                NetworkHooks.openScreen((ServerPlayer) player, controller, pos);
            }
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Switching ACTIVE or FACING keeps the block, so only a real replacement drops the fuel.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof NuclearControllerBlockEntity controller) {
                controller.drops();
            }
        }

        super.m_6810_(state, level, pos, newState, isMoving);
    }

    /**
     * Runs both server tick methods: tick for resource use, meltdown, monitor and steam, and
     * serverTick for the cached readings, coolant drain and the state packets. serverTick goes
     * first, because tick copies ACTIVE into the cache that serverTick compares to send the packet.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, ModBlockEntities.NUCLEAR_CONTROLLER.get(),
                (level1, pos, state1, controller) -> {
                    NuclearControllerBlockEntity.serverTick(level1, pos, state1, controller);
                    NuclearControllerBlockEntity.tick(level1, pos, state1, controller);
                });
    }

    /**
     * Called when the safety code was not entered in time: the reactor at pos is shut down, so it
     * ends inactive whether or not its structure is still complete. The safety screen keeps the
     * DANGER state it set, which ReactorMultiblock.deactivate would turn OFF.
     */
    public void checkAndFormMultiblock(Level level, BlockPos pos, BlockState state) {
        if (level.m_7702_(pos) instanceof NuclearControllerBlockEntity controller) {
            BlockPos screenPos = pos.m_121945_(state.m_61143_(FACING).m_122428_());
            BlockState screenState = level.m_8055_(screenPos);
            controller.shutdownReactor(null);
            level.m_7731_(screenPos, screenState, 3);
        }
    }
}
