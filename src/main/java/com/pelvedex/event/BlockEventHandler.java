package com.pelvedex.event;

import com.pelvedex.block.LaunchPadBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for block-related events
 */
@Mod.EventBusSubscriber(modid = "modern_missions")
public class BlockEventHandler {
    
    /**
     * Handle block placement events to detect launch pad formation
     */
    @SubscribeEvent
    public static void onBlockPlaced(BlockEvent.EntityPlaceEvent event) {
        // The cast assumes the event's level is a Level; any other LevelAccessor here would throw
        // ClassCastException before the checks run.
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;
        
        BlockPos pos = event.getPos();
        BlockState state = event.getPlacedBlock();
        
        // Placing this block may complete a launch pad structure
        if (state.m_60713_(Blocks.f_50327_)) {
            // Formation is tried only from the position just placed, and only for the f_50327_
            // block, so removing blocks never triggers it.
            LaunchPadBlock.tryFormLaunchPad(level, pos);
        }
    }
}
