package com.pelvedex.event;

import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModFluids;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for bucket interactions with fluid source blocks
 */
@Mod.EventBusSubscriber(modid = "modern_missions")
public class BucketEventHandler {
    
    /**
     * Handle bucket fill events for our custom fluid source blocks
     */
    @SubscribeEvent
    public static void onBucketFill(FillBucketEvent event) {
        // The player can be null; the event is still cancelled without one, and only the message
        // is skipped.
        Player player = event.getEntity();
        ItemStack bucket = event.getEmptyBucket();
        
        // Check if the player is trying to use a bucket on a block
        if (!(event.getTarget() instanceof BlockHitResult)) {
            return;
        }
        
        // The instanceof check above lets this cast succeed; misses and entity hits return without
        // touching the event.
        BlockHitResult blockHit = (BlockHitResult) event.getTarget();
        BlockState blockState = event.getLevel().m_8055_(blockHit.m_82425_());
        // The fluid state is read at the same position but is consulted only after both
        // source-block checks.
        FluidState fluidState = event.getLevel().m_6425_(blockHit.m_82425_());
        
        // Check if it's our oil source block
        if (blockState.m_60713_(ModBlocks.OIL_SOURCE_BLOCK.get())) {
            // Always prevent collection
            event.setCanceled(true);
            
            // Send feedback message (server-side only)
            if (!event.getLevel().f_46443_ && player != null) {
                // The message goes to the action bar and only when f_46443_ is false, while
                // cancelling happens whatever that flag is.
                player.m_5661_(
                    Component.m_237113_("This oil source cannot be collected!")
                        .m_130940_(ChatFormatting.RED),
                    true // Action bar message
                );
            }
            // Returning here keeps the bucket-type check below from applying, so these source
            // blocks are refused with every bucket, not only the f_42446_ item.
            return;
        }
        
        // Check if it's our purified water source block
        if (blockState.m_60713_(ModBlocks.PURIFIED_WATER_SOURCE_BLOCK.get())) {
            // Always prevent collection
            event.setCanceled(true);
            
            // Send feedback message (server-side only)
            if (!event.getLevel().f_46443_ && player != null) {
                player.m_5661_(
                    Component.m_237113_("This purified water source cannot be collected!")
                        .m_130940_(ChatFormatting.RED),
                    true // Action bar message
                );
            }
            return;
        }
        
        // Only process if using an empty bucket
        if (!bucket.m_150930_(Items.f_42446_)) {
            // Any other bucket item reaches neither fluid check, and the event stays uncancelled.
            return;
        }
        
        // Check if it's our oil fluid
        if (fluidState.m_76152_() == ModFluids.OIL_SOURCE.get() || fluidState.m_76152_() == ModFluids.OIL_FLOWING.get()) {
            // Always prevent collection with regular bucket
            event.setCanceled(true);
            
            // Send feedback message (server-side only)
            if (!event.getLevel().f_46443_ && player != null) {
                // Source and flowing oil are both matched, so a flowing oil block is refused with
                // this bucket as well.
                player.m_5661_(
                    Component.m_237113_("You need an Empty Oil Bucket to collect oil!")
                        .m_130940_(ChatFormatting.RED),
                    true // Action bar message
                );
            }
            return;
        }
        
        // Check if it's our purified water fluid
        if (fluidState.m_76152_() == ModFluids.PURIFIED_WATER_SOURCE.get() || fluidState.m_76152_() == ModFluids.PURIFIED_WATER_FLOWING.get()) {
            // Always prevent collection with regular bucket
            event.setCanceled(true);
            
            // Send feedback message (server-side only)
            if (!event.getLevel().f_46443_ && player != null) {
                player.m_5661_(
                    Component.m_237113_("You need an Empty Purified Water Bucket to collect purified water!")
                        .m_130940_(ChatFormatting.RED),
                    true // Action bar message
                );
            }
            // Fluids other than the four listed fall through, leaving the event uncancelled.
            return;
        }
    }
}
