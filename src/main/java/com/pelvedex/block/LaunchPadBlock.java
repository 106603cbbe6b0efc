package com.pelvedex.block;

import com.pelvedex.block.entity.LaunchPadBlockEntity;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * One cell of a 3x3 launch pad. PART is (x + 1) + (z + 1) * 3 for the cell's offset from the
 * centre, so the centre is PART 4; only that cell has the block entity that holds the missile and
 * that the GeckoLib renderer draws.
 */
public class LaunchPadBlock extends BaseEntityBlock {
    public static final IntegerProperty PART = IntegerProperty.m_61631_("part", 0, 8);
    public static final BooleanProperty HAS_MISSILE = BooleanProperty.m_61465_("has_missile");

    public LaunchPadBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(5.0f, 6.0f)
                .m_60999_()
                .m_60918_(SoundType.f_56743_)
                .m_60955_());
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(PART, 4)
                .m_61124_(HAS_MISSILE, false));
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return state.m_61143_(PART) == 4 ? new LaunchPadBlockEntity(pos, state) : null;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(PART, HAS_MISSILE);
    }

    /**
     * Loads the held nuclear missile or chemical gas bomb into the centre cell and uses the item
     * up. Any cell of the pad may be clicked. Without a player there is no held item, so nothing
     * is loaded.
     */
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        if (player == null) {
            return InteractionResult.PASS;
        }

        ItemStack held = player.m_21120_(hand);
        String missileType;
        if (held.m_150930_(ModItems.NUCLEAR_MISSILE.get())) {
            missileType = "nuclear";
        } else if (held.m_150930_(ModItems.CHEMICAL_GAS_BOMB.get())) {
            missileType = "chemical";
        } else {
            return InteractionResult.PASS;
        }

        int part = state.m_61143_(PART);
        BlockPos centre = pos.m_7918_(1 - part % 3, 0, 1 - part / 3);
        if (!(level.m_7702_(centre) instanceof LaunchPadBlockEntity launchPad) || launchPad.hasMissile()) {
            return InteractionResult.FAIL;
        }

        if (!level.f_46443_) {
            launchPad.setMissileType(missileType);
            launchPad.setHasMissile(true);
            held.m_41774_(1);
        }

        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        return m_152132_(type, ModBlockEntities.LAUNCH_PAD.get(),
                (level1, pos, state1, launchPad) -> launchPad.tick());
    }

    /**
     * Turns a completed 3x3 of heavy weighted pressure plates around pos into pad cells PART 0..8.
     * Nothing changes while any of the nine is missing.
     */
    public static void tryFormLaunchPad(Level level, BlockPos pos) {
        for (int dx = -2; dx <= 0; dx++) {
            for (int dz = -2; dz <= 0; dz++) {
                BlockPos corner = pos.m_7918_(dx, 0, dz);
                if (isPlateSquare(level, corner)) {
                    for (int x = 0; x < 3; x++) {
                        for (int z = 0; z < 3; z++) {
                            level.m_7731_(corner.m_7918_(x, 0, z),
                                    ModBlocks.LAUNCH_PAD.get().m_49966_().m_61124_(PART, x + z * 3), 3);
                        }
                    }
                    return;
                }
            }
        }
    }

    private static boolean isPlateSquare(Level level, BlockPos corner) {
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                if (!level.m_8055_(corner.m_7918_(x, 0, z)).m_60713_(Blocks.f_50327_)) {
                    return false;
                }
            }
        }
        return true;
    }
}
