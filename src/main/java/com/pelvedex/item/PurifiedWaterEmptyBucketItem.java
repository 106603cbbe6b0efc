/*
 * Empty bucket that picks up only purified water source fluid. It traces the player's view for
 * source fluids and posts the Forge bucket-use event. On a matching hit it clears the block and
 * gives the player a filled purified water bucket. Every other outcome returns the held stack
 * unchanged.
 */
package com.pelvedex.item;

import com.pelvedex.init.ModFluids;
import com.pelvedex.init.ModItems;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.ForgeEventFactory;

public class PurifiedWaterEmptyBucketItem extends Item {
    public PurifiedWaterEmptyBucketItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        BlockHitResult hit = m_41435_(level, player, ClipContext.Fluid.SOURCE_ONLY);
        // Posted as a bucket posts it; a cancelled event (the generators) ends the use here.
        InteractionResultHolder<ItemStack> ret = ForgeEventFactory.onBucketUse(player, level, stack, hit);
        if (ret != null) return ret;
        if (hit.m_6662_() != HitResult.Type.BLOCK) return InteractionResultHolder.m_19098_(stack);

        BlockState state = level.m_8055_(hit.m_82425_());
        FluidState fluidState = level.m_6425_(hit.m_82425_());
        // Only the purified water source fluid matches; plain water and any other fluid return the
        // stack untouched.
        boolean isPurifiedWater = fluidState.m_76152_() == ModFluids.PURIFIED_WATER_SOURCE.get();
        if (!isPurifiedWater) return InteractionResultHolder.m_19098_(stack);

        if (!level.f_46443_) {
            // The block is cleared only when it is a LiquidBlock; a matching source held by
            // another kind of block still fills the bucket.
            if (state.m_60734_() instanceof LiquidBlock) {
                level.m_7731_(hit.m_82425_(), Blocks.f_50016_.m_49966_(), 11);
            }
            ItemStack filled = new ItemStack(ModItems.PURIFIED_WATER_BUCKET.get());
            // When the player's f_35937_ ability flag is set, the empty bucket is not consumed, so
            // it can be filled any number of times.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            // If that was the last empty bucket, the filled one replaces the held stack and no
            // sound plays; otherwise the filled bucket goes to the inventory, or to m_36176_ when
            // m_36356_ fails.
            if (stack.m_41619_()) {
                return InteractionResultHolder.m_19092_(filled, level.f_46443_);
            } else {
                if (!player.m_36356_(filled)) {
                    player.m_36176_(filled, false);
                }
                // Plays the same sound as the oil bucket, but at pitch 1.0 instead of 0.8.
                level.m_5594_(null, hit.m_82425_(), SoundEvents.f_11781_, SoundSource.BLOCKS, 1.0f, 1.0f);
            }
        }

        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
