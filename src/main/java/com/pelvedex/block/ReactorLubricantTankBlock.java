/*
 * Defines a tank block that holds 0 to 10 units of refined oil and can be filled or drained by
 * right-clicking it with the mod's oil buckets. Each use changes FILL_LEVEL by one and writes the
 * new block state. It then passes the same number to ReactorLubricantTankBlockEntity.setFillLevel,
 * so the state and the entity agree only while both steps keep running together. The entity ticks
 * through serverTick only when f_46443_ is clear. When the block is replaced by a different block,
 * the entity's dropContents runs.
 */
package com.pelvedex.block;

import com.pelvedex.block.entity.ReactorLubricantTankBlockEntity;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModItems;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Reactor Lubricant Tank Block - holds refined oil.
 * Acts like an immovable bucket that can be filled and emptied by right-clicking with oil buckets.
 * Tracks fill level (0-10) in the block state and passes it to its BlockEntity.
 */
public class ReactorLubricantTankBlock extends BaseEntityBlock {
    
    /**
     * Holds the tank's amount as a value from 0 to 10. m_6227_ checks against the literal 10
     * before filling and against 0 before draining, so that literal must change together with this
     * upper bound.
     */
    public static final IntegerProperty FILL_LEVEL = IntegerProperty.m_61631_("fill_level", 0, 10);
    /**
     * Taken from DirectionalBlock, unlike the refinery and monitor, which use
     * HorizontalDirectionalBlock for their FACING.
     */
    public static final DirectionProperty FACING = DirectionalBlock.f_52588_;

    public ReactorLubricantTankBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60978_(3.5f)
                .m_60999_()
                .m_60955_());
        // A tank that has not been placed through m_5573_ starts empty and facing NORTH.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FILL_LEVEL, 0)
                .m_61124_(FACING, Direction.NORTH));
    }
    
    /**
     * Placement sets only FACING, taken from the context's m_7820_ result. A newly placed tank
     * therefore always starts at fill level 0.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return this.m_49966_()
                .m_61124_(FACING, context.m_7820_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }
    
    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be registered here; otherwise setting FILL_LEVEL or FACING on this
        // block's states would fail.
        builder.m_61104_(FILL_LEVEL, FACING);
    }
    
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ReactorLubricantTankBlockEntity(pos, state);
    }
    
    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }
    
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // When f_46443_ is set, this returns SUCCESS without touching the item, the state or the
        // entity, so every real change happens only when the flag is clear.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        }
        
        ItemStack itemStack = player.m_21120_(hand);
        BlockEntity blockEntity = level.m_7702_(pos);
        
        // With no entity at the position, or one of another type, the click passes even when the
        // player holds a matching bucket.
        if (blockEntity instanceof ReactorLubricantTankBlockEntity tankEntity) {
            int currentLevel = state.m_61143_(FILL_LEVEL);
            
            // Fill from bucket
            if (itemStack.m_150930_(ModItems.REFINED_OIL_BUCKET.get()) && currentLevel < 10) {
                // When f_35937_ is set, the player keeps the refined bucket but the tank still
                // gains a unit.
                if (!player.m_150110_().f_35937_) {
                    player.m_21008_(hand, new ItemStack(ModItems.OIL_BUCKET_EMPTY.get()));
                }
                
                int newLevel = currentLevel + 1;
                // The state is written first and the entity second, and both receive the same
                // newLevel. For example, a click at level 9 writes 10 to both, and a further click
                // with a refined bucket falls through to PASS.
                level.m_7731_(pos, state.m_61124_(FILL_LEVEL, newLevel), 3);
                tankEntity.setFillLevel(newLevel);
                level.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.BLOCKS, 1.0f, 1.0f);
                return InteractionResult.SUCCESS;
            }
            
            // Empty to bucket
            if (itemStack.m_150930_(ModItems.OIL_BUCKET_EMPTY.get()) && currentLevel > 0) {
                if (!player.m_150110_().f_35937_) {
                    itemStack.m_41774_(1);
                    ItemStack refinedBucket = new ItemStack(ModItems.REFINED_OIL_BUCKET.get());
                    // A lone empty bucket is shrunk to an empty stack, so the refined bucket takes
                    // its place in the same hand.
                    if (itemStack.m_41619_()) {
                        player.m_21008_(hand, refinedBucket);
                    } else if (!player.m_150109_().m_36054_(refinedBucket)) {
                        player.m_36176_(refinedBucket, false);
                    }
                }
                
                int newLevel = currentLevel - 1;
                level.m_7731_(pos, state.m_61124_(FILL_LEVEL, newLevel), 3);
                tankEntity.setFillLevel(newLevel);
                level.m_5594_(null, pos, SoundEvents.f_11781_, SoundSource.BLOCKS, 1.0f, 1.0f);
                return InteractionResult.SUCCESS;
            }
            
            return InteractionResult.PASS;
        }
        
        return InteractionResult.PASS;
    }
    
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // Levels with f_46443_ set get no tick.
        return m_152132_(blockEntityType, ModBlockEntities.REACTOR_LUBRICANT_TANK.get(), 
            level.f_46443_ ? null : (level1, pos, state1, blockEntity) -> 
                ReactorLubricantTankBlockEntity.serverTick(level1, pos, state1, blockEntity));
    }
    
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // This compares blocks, not states. A fill change writes a new state of the same block, so
        // dropContents runs only when the tank is replaced by something else and not on every use.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ReactorLubricantTankBlockEntity tankEntity) {
                tankEntity.dropContents(level, pos);
            }
        }
        // The entity is read before this call, while it is still present at pos.
        super.m_6810_(state, level, pos, newState, isMoving);
    }
}
