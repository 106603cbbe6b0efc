/*
 * Lets a missile be placed only by passing the click to a LaunchPadBlock. Using the item on a
 * launch pad rebuilds the click as a BlockHitResult and returns whatever the pad's m_6227_
 * returns. Any other target shows a red status message and fails without placing anything. A
 * GeckoLib instance cache and a lazily built NuclearMissileItemRenderer give the item its model,
 * and no animation controllers are registered.
 */
package com.pelvedex.item;

import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.client.renderer.item.NuclearMissileItemRenderer;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Item version of Nuclear Missile that can only be placed on Launch Pads
 */
public class NuclearMissileBlockItem extends BlockItem implements GeoItem {
    /**
     * One cache per item instance, created with this item as the animatable;
     * getAnimatableInstanceCache always hands back this same object.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    public NuclearMissileBlockItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
    
    /**
     * Does not call the BlockItem super method, so the block is never placed through the normal
     * item path: a launch pad target delegates to the pad, and every other target returns FAIL.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clickedPos = context.m_8083_();
        Player player = context.m_43723_();
        InteractionHand hand = context.m_43724_();
        
        // Get the block at the clicked position
        Block clickedBlock = level.m_8055_(clickedPos).m_60734_();
        
        // Check if the clicked block is a launch pad
        if (clickedBlock instanceof LaunchPadBlock launchPad) {
            // Let the launch pad handle the interaction
            BlockHitResult hitResult = new BlockHitResult(
                context.m_43720_(),
                context.m_43719_(),
                clickedPos,
                context.m_43721_()
            );
            
            // The pad receives the current block state, the position, the player and the hand,
            // plus a hit result built from the context's click data, so it handles the click as a
            // direct use on itself; its result is returned unchanged.
            return launchPad.m_6227_(level.m_8055_(clickedPos), level, clickedPos, player, hand, hitResult);
        }
        
        // Not on a launch pad - show error message
        if (!level.f_46443_ && player != null) {
            // Sent only when level.f_46443_ is false and a player exists, because a UseOnContext
            // can carry a null player.
            player.m_5661_(
                Component.m_237113_("Nuclear missiles can only be placed on launch pads!")
                    .m_130940_(ChatFormatting.RED),
                true
            );
        }
        
        // FAIL is returned on both sides, whether or not a message was sent.
        return InteractionResult.FAIL;
    }
    
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer field starts null and is built on the first getCustomRenderer call, then
        // the same instance is reused on later calls.
        consumer.accept(new IClientItemExtensions() {
            private NuclearMissileItemRenderer renderer;
            
            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new NuclearMissileItemRenderer();
                }
                return renderer;
            }
        });
    }
    
    /**
     * Left empty: the item has a model renderer but nothing to animate.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // No animation controllers
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
