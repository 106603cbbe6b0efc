/*
 * Item that is linked to an active nuclear controller by sneak-using it on that block and then, on
 * right-click, opens an orbital targeting screen. The link is the controller's position packed
 * into one long under "ReactorPos" in the stack's tag. The tooltip, the right-click handler and
 * the block-use handler all read or write that one key. Right-click runs its checks in a fixed
 * order: link present, then a Signal Matrix in the inventory or creative mode, then a server check
 * of the controller that can drop a stale link, then the client opens the screen. GeckoLib plays
 * one looping animation through a renderer that is created on first use.
 */
package com.pelvedex.item;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.client.orbital.OrbitalTargetingScreen;
import com.pelvedex.client.renderer.SatelliteTransmitterRenderer;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;

import java.util.List;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.fml.DistExecutor;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class SatelliteTransmitterItem extends Item implements GeoItem {

    /**
     * GeckoLib keeps this item's animation state here; getAnimatableInstanceCache hands the same
     * instance back on every call.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public SatelliteTransmitterItem() {
        super(new Item.Properties().m_41487_(1));
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        // The renderer is built on the first getCustomRenderer call and reused after that, so each
        // extensions object creates at most one.
        consumer.accept(new IClientItemExtensions() {
            private SatelliteTransmitterRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                if (renderer == null) {
                    renderer = new SatelliteTransmitterRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // There is a single controller named "controller" with a transition length of 0, and it
        // asks predicate for the animation each time it runs.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    /**
     * The animation state is ignored, so the looping "animation.model.on" animation is always set
     * and the controller never stops.
     */
    private PlayState predicate(AnimationState<SatelliteTransmitterItem> animationState) {
        animationState.getController().setAnimation(RawAnimation.begin().then("animation.model.on", Animation.LoopType.LOOP));
        return PlayState.CONTINUE;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltipComponents, TooltipFlag isAdvanced) {
        // A stack that has never been linked may have no tag at all, so the null check has to come
        // before the key lookup.
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_("ReactorPos")) {
            // Unpacks the long that m_6225_ stored with m_121878_ back into x, y and z.
            BlockPos reactorPos = BlockPos.m_122022_(tag.m_128454_("ReactorPos"));
            tooltipComponents.add(Component.m_237113_("Linked to reactor at: ")
                    .m_130940_(ChatFormatting.GREEN)
                    .m_7220_(Component.m_237113_(String.format("[%d, %d, %d]", 
                            reactorPos.m_123341_(), reactorPos.m_123342_(), reactorPos.m_123343_()))
                            .m_130940_(ChatFormatting.AQUA)));
            tooltipComponents.add(Component.m_237113_("Right-click to call orbital strike")
                    .m_130940_(ChatFormatting.GRAY));
        } else {
            tooltipComponents.add(Component.m_237113_("Not linked to reactor!")
                    .m_130940_(ChatFormatting.RED));
            tooltipComponents.add(Component.m_237113_("Shift-right-click on nuclear reactor to link")
                    .m_130940_(ChatFormatting.YELLOW));
        }
        // These requirement lines are added whether or not the item is linked, and they come
        // before any lines from the superclass.
        tooltipComponents.add(Component.m_237113_("Requires: ").m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_("Signal Matrix").m_130940_(ChatFormatting.AQUA)));
        tooltipComponents.add(Component.m_237113_("Consumed per use")
                .m_130944_(ChatFormatting.RED, ChatFormatting.ITALIC));
        super.m_7373_(stack, level, tooltipComponents, isAdvanced);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The stack is read from the hand that was used, so the link check applies to whichever
        // hand holds the transmitter.
        ItemStack stack = player.m_21120_(hand);
        CompoundTag tag = stack.m_41783_();

        if (tag == null || !tag.m_128441_("ReactorPos")) {
            // The message is only sent on the server, but both sides still return the same early
            // result.
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237113_("Transmitter not linked to nuclear reactor!")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // Check for Signal Matrix
        boolean hasSignalMatrix = player.m_7500_(); // Creative bypasses requirement
        if (!hasSignalMatrix) {
            // Every slot is scanned in a straight loop, and the scan stops at the first non-empty
            // Signal Matrix stack. That stack is only detected here; nothing in this method
            // removes it.
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                ItemStack invStack = player.m_150109_().m_8020_(i);
                if (!invStack.m_41619_() && invStack.m_150930_(ModItems.SIGNAL_MATRIX.get())) {
                    hasSignalMatrix = true;
                    break;
                }
            }
        }

        if (!hasSignalMatrix) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237113_("Signal Matrix required for orbital strike!")
                        .m_130940_(ChatFormatting.RED), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // Verify reactor still exists and is active (the client checks below, without messages)
        if (!level.f_46443_) {
            // Only the server checks the block at the stored position, so the chat feedback and
            // the removal of the tag key both happen on the server.
            BlockPos reactorPos = BlockPos.m_122022_(tag.m_128454_("ReactorPos"));
            BlockState state = level.m_8055_(reactorPos);
            // If the controller is gone, the link is removed so the tooltip goes back to "Not
            // linked".
            if (!state.m_60713_(ModBlocks.NUCLEAR_CONTROLLER.get())) {
                player.m_5661_(Component.m_237113_("Linked reactor no longer exists!")
                        .m_130940_(ChatFormatting.RED), true);
                // After the key is removed, the next right-click stops at the first check with the
                // not-linked message.
                tag.m_128473_("ReactorPos");
                return InteractionResultHolder.m_19100_(stack);
            }
            // ACTIVE is read only after the block-type check, so the state being read is known to
            // be a controller's.
            if (!state.m_61143_(NuclearControllerBlock.ACTIVE)) {
                player.m_5661_(Component.m_237113_("Linked reactor is not active!")
                        .m_130940_(ChatFormatting.YELLOW), true);
                return InteractionResultHolder.m_19100_(stack);
            }
        }

        // Open orbital targeting screen (client only), unless the client's level holds the linked
        // reactor's chunk and shows no active controller there, as the server then refuses the use
        if (level.f_46443_) {
            // The player's block position is read before the lambda so the screen gets the
            // position from the moment of use.
            BlockPos start = player.m_20183_();
            BlockPos reactorPos = BlockPos.m_122022_(tag.m_128454_("ReactorPos"));
            BlockState state = level.m_8055_(reactorPos);
            // If the reactor's chunk is not loaded on the client, the client cannot see the block,
            // so the screen opens and the server makes the decision.
            if (level.m_46749_(reactorPos) && !(state.m_60713_(ModBlocks.NUCLEAR_CONTROLLER.get()) && state.m_61143_(NuclearControllerBlock.ACTIVE))) {
                return InteractionResultHolder.m_19100_(stack);
            }
            // The nested supplier means ClientHooks and the screen class are touched only when
            // running on the client.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHooks.openTargeting(start));
        }

        // Once every check passes, the result depends on the side flag, so the client and the
        // server may report different outcomes.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();

        // Linking needs a player who is sneaking; any other use falls through to PASS.
        if (player != null && player.m_6144_()) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60713_(ModBlocks.NUCLEAR_CONTROLLER.get())) {
                if (!level.f_46443_) {
                    // The active check happens only on the server, which is where the tag is
                    // written, so the link reaches the client only through the server.
                    if (state.m_61143_(NuclearControllerBlock.ACTIVE)) {
                        CompoundTag tag = stack.m_41784_();
                        // Overwrites any earlier link, so the transmitter always points at the
                        // last active controller that was clicked.
                        tag.m_128356_("ReactorPos", pos.m_121878_());

                        player.m_5661_(Component.m_237113_("Transmitter linked to reactor!")
                                .m_130940_(ChatFormatting.GREEN), true);
                        
                        // A null player is passed as the source, so the sound is not limited to
                        // other players.
                        level.m_5594_(null, pos, SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    } else {
                        player.m_5661_(Component.m_237113_("Reactor must be active to link!")
                                .m_130940_(ChatFormatting.YELLOW), true);
                    }
                }
                // Any sneaking click on a controller ends here, active or not, with a result that
                // depends on the side.
                return InteractionResult.m_19078_(level.f_46443_);
            }
        }

        return InteractionResult.PASS;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Client-only screen code is kept in its own class so the item class can be loaded on a server
     * without it.
     */
    @OnlyIn(Dist.CLIENT)
    private static class ClientHooks {
        static void openTargeting(BlockPos start) {
            // Swaps in the targeting screen and passes it the player's position from the moment of
            // use.
            Minecraft.m_91087_().m_91152_(new OrbitalTargetingScreen(start));
        }
    }
}
