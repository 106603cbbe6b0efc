package com.pelvedex.block;

import com.pelvedex.init.ModBlocks;
import com.pelvedex.util.ReactorMultiblock;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Reactor Monitor Block - A decorative monitoring block that can be built alongside the reactor.
 * This block is not part of the reactor multiblock structure.
 * When right-clicked with shift (main hand), it attempts to find a nearby controller
 * and check if the reactor structure is complete.
 */
public class ReactorMonitorBlock extends Block {
    
    // Rotation property
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    
    // Visual state property (1-3)
    public static final IntegerProperty MONITOR_STATE = IntegerProperty.m_61631_("monitor_state", 1, 3);
    
    /**
     * The default state faces NORTH with MONITOR_STATE 3. Nothing in this class changes
     * MONITOR_STATE afterwards.
     */
    public ReactorMonitorBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(5.0f, 6.0f)
                .m_60999_()
                .m_60918_(SoundType.f_56743_));
        
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(MONITOR_STATE, 3));
    }
    
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Only set rotation, visual state keeps its default
        return this.m_49966_()
                .m_61124_(FACING, context.m_8125_().m_122424_());
    }
    
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The search runs only when f_46443_ is false, player.m_6144_() is true and the main hand
        // is used. Every other use falls through to super.
        if (!level.f_46443_ && player.m_6144_() && hand == InteractionHand.MAIN_HAND) {
            // Monitor is purely decorative and doesn't need to interact with the reactor
            // Just try to find a controller nearby for convenience
            
            // Search in an area around the monitor (5 block radius)
            BlockPos controllerPos = findNearbyController(level, pos);
            
            // findNearbyController returns the first match in loop order, so with several
            // controllers one of them is checked and the others are ignored.
            if (controllerPos != null) {
                // Found a controller, now check if structure is complete (with debug)
                BlockState controllerState = level.m_8055_(controllerPos);
                // FACING is checked before it is read, because the search matches blocks only and
                // never looks at their properties.
                if (controllerState.m_61138_(NuclearControllerBlock.FACING)) {
                    Direction controllerFacing = controllerState.m_61143_(NuclearControllerBlock.FACING);
                    // Only success is reported here. A failed check sends nothing from this method
                    // beyond what isFormedWithDebug sends to the player.
                    boolean isFormed = ReactorMultiblock.isFormedWithDebug(level, controllerPos, controllerFacing, player);
                    
                    if (isFormed) {
                        player.m_213846_(Component.m_237113_("✓ Reactor structure is complete!").m_130940_(ChatFormatting.GREEN));
                    }
                } else {
                    player.m_213846_(Component.m_237113_("Controller found but has no facing property").m_130940_(ChatFormatting.YELLOW));
                }
            } else {
                player.m_213846_(Component.m_237113_("No Nuclear Controller found within 5 blocks").m_130940_(ChatFormatting.YELLOW));
                player.m_213846_(Component.m_237113_("Place a Nuclear Controller to start building the reactor").m_130940_(ChatFormatting.GRAY));
                player.m_213846_(Component.m_237113_("Note: The monitor is decorative and not part of the reactor multiblock").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            }
            
            // SUCCESS is returned in every branch, including when no controller was found.
            return InteractionResult.SUCCESS;
        }
        
        return super.m_6227_(state, level, pos, player, hand, hit);
    }
    
    /**
     * Searches for a nearby controller block within 5 blocks radius.
     * 
     * @param level The level to search in
     * @param pos Center position to search from
     * @return Position of the controller, or null if not found
     */
    private BlockPos findNearbyController(Level level, BlockPos pos) {
        // Search a cube of 5 blocks in each direction
        for (int x = -5; x <= 5; x++) {
            // The search covers a cube, not a sphere: 11 × 11 × 11 = 1331 positions. A corner is
            // about 8.7 blocks away, farther than the "within 5 blocks" message says.
            for (int y = -5; y <= 5; y++) {
                for (int z = -5; z <= 5; z++) {
                    // Scanning runs from -5 upward on x, then y, then z. The lowest x wins, not
                    // the nearest controller.
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    if (level.m_8055_(checkPos).m_60713_(ModBlocks.NUCLEAR_CONTROLLER.get())) {
                        return checkPos;
                    }
                }
            }
        }
        return null;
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
        builder.m_61104_(FACING, MONITOR_STATE);
    }
}
