/*
 * Defines a block with an entity that carries two state properties, a three-valued ScreenState and
 * a horizontal FACING, which the constructor sets to OFF and NORTH. Placement replaces FACING with
 * the context's m_8125_() passed through m_122424_(). setScreenState lets other code switch the
 * display between OFF, ON and DANGER by rewriting only STATE at a position. Using the block opens
 * the NuclearReactorScreenBlockEntity's screen through NetworkHooks when f_46443_ is false, and
 * the same flag decides whether a ticker forwarding to NuclearReactorScreenBlockEntity.serverTick
 * is returned.
 */
package com.pelvedex.block;

import com.pelvedex.block.entity.NuclearReactorScreenBlockEntity;
import com.pelvedex.init.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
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
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

public class NuclearReactorScreenBlock extends BaseEntityBlock {

    /**
     * Values of the STATE property; each constant stores the lowercase string that m_7912_ hands
     * back for it.
     */
    public enum ScreenState implements StringRepresentable {
        OFF("off"),
        ON("on"),
        DANGER("danger");

        private final String name;

        ScreenState(String name) {
            this.name = name;
        }

        @Override
        public String m_7912_() {
            return name;
        }
    }

    public static final EnumProperty<ScreenState> STATE = EnumProperty.m_61587_("state", ScreenState.class);
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;

    public NuclearReactorScreenBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New blocks start with the screen OFF and facing NORTH; m_5573_ later overrides only the
        // facing, so a freshly placed screen is always OFF.
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(STATE, ScreenState.OFF)
                .m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Registers the two properties that the constructor, m_5573_ and setScreenState assign.
        builder.m_61104_(new Property[]{STATE, FACING});
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    public void setScreenState(BlockState state, BlockPos pos, Level level, ScreenState screenState) {
        // Writes a copy of the passed state with only STATE changed, so FACING is carried over
        // from it; the caller must pass the state currently at pos, or a stale FACING would be
        // written back along with the new screen value.
        level.m_7731_(pos, state.m_61124_(STATE, screenState), 3);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // All work happens only when f_46443_ is false; if the entity at pos is missing or of
        // another type, or the player is not a ServerPlayer, nothing opens and no error is raised.
        if (!level.f_46443_) {
            BlockEntity entity = level.m_7702_(pos);
            if (entity instanceof NuclearReactorScreenBlockEntity screenEntity) {
                if (player instanceof ServerPlayer) {
                    NetworkHooks.openScreen((ServerPlayer) player, screenEntity, pos);
                }
            }
        }
        // The result depends only on f_46443_, so it is the same whether or not a screen actually
        // opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public net.minecraft.world.level.block.entity.BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new NuclearReactorScreenBlockEntity(pos, state);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public <T extends net.minecraft.world.level.block.entity.BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // When f_46443_ is true no ticker is attached, so serverTick runs only where the flag is
        // false; m_152132_ compares the requested type against the registered
        // NUCLEAR_REACTOR_SCREEN type.
        if (level.f_46443_) return null;
        return m_152132_(type, ModBlockEntities.NUCLEAR_REACTOR_SCREEN.get(),
                (tickLevel, tickPos, tickState, blockEntity) -> NuclearReactorScreenBlockEntity.serverTick(tickLevel, tickPos, tickState, blockEntity));
    }
}
