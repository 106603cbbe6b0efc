/*
 * GeckoLib-animated item that can only be used on a launch pad block. A click on a LaunchPadBlock
 * is turned into that block's own interaction call, and any other click fails with a message.
 * Client rendering goes through a ChemicalGasBombItemRenderer created lazily, and each item
 * instance keeps its own animation cache.
 */
package com.pelvedex.item;

import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.client.renderer.item.ChemicalGasBombItemRenderer;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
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

public class ChemicalGasBombItem extends Item implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ChemicalGasBombItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();
        // hand is passed on so the pad's interaction sees which hand held the bomb.
        InteractionHand hand = context.m_43724_();

        // 检查点击的方块是否是发射台
        Block clickedBlock = level.m_8055_(pos).m_60734_();
        if (clickedBlock instanceof LaunchPadBlock launchPadBlock) {
            // 创建一个 BlockHitResult 来传递给 LaunchPadBlock 的 use 方法
            BlockHitResult hitResult = new BlockHitResult(
                context.m_43720_(),
                context.m_43719_(),
                pos,
                context.m_43721_()
            );
            // 调用发射台的交互逻辑，传递真实的 hitResult
            return launchPadBlock.m_6227_(level.m_8055_(pos), level, pos, player, hand, hitResult);
        }

        // 如果不是发射台，显示提示消息
        if (!level.f_46443_ && player != null) {
            // The message needs f_46443_ false and a non-null player, but FAIL is returned for
            // every non-pad click regardless.
            player.m_5661_(Component.m_237113_("Chemical gas bombs can only be placed on launch pads!").m_130940_(ChatFormatting.RED), true);
        }
        return InteractionResult.FAIL;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private ChemicalGasBombItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The renderer is created on the first request and reused afterwards, so it is
                // only built where this extension is queried.
                if (renderer == null) {
                    renderer = new ChemicalGasBombItemRenderer();
                }
                return renderer;
            }
        });
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 如果需要动画控制器，可以在这里添加
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
