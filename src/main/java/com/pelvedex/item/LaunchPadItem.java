/*
 * Block item that places a whole 3x3 launch pad centered on the target position instead of a
 * single block. The placement override first checks all nine cells, then writes each one with its
 * PART index, consumes one item and plays two sounds. The rest of the class supplies a GeckoLib
 * animation cache and a LaunchPadItemRenderer created lazily.
 */
package com.pelvedex.item;

import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.client.renderer.LaunchPadItemRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LaunchPadItem extends BlockItem implements GeoItem {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public LaunchPadItem(Block block, Properties properties) {
        super(block, properties);
    }

    /**
     * The inherited placement is never called, so only this routine places pad blocks, and all
     * nine cells share pos's Y level.
     */
    @Override
    public InteractionResult m_40576_(BlockPlaceContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();

        if (!level.f_46443_) {
            // 检查3x3区域是否可放置
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos checkPos = pos.m_7918_(x, 0, z);
                    // Every cell's current state must pass m_60629_(context). The first failure
                    // returns FAIL before any block is written, so a pad is never half-placed.
                    if (!level.m_8055_(checkPos).m_60629_(context)) {
                        return InteractionResult.FAIL;
                    }
                }
            }

            // 放置所有9个方块
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    BlockPos placePos = pos.m_7918_(x, 0, z);
                    // 计算从0到8的部分索引
                    int part = (x + 1) + (z + 1) * 3;
                    // Worked indices: x=-1,z=-1 gives 0, x=1,z=-1 gives 2, x=0,z=0 gives 4 (the
                    // center) and x=1,z=1 gives 8. So x picks the column and z the row of three.
                    BlockState padState = this.m_40614_().m_49966_()
                            .m_61124_(LaunchPadBlock.PART, part);
                    // Each cell is written with flag value 3, one at a time in the same order as
                    // the index.
                    level.m_7731_(placePos, padState, 3);
                }
            }

            // 确保中央方块是正确的
            BlockState centerState = level.m_8055_(pos);
            if (centerState.m_61143_(LaunchPadBlock.PART) == 4) {
                level.m_7731_(pos, centerState, 3);
            }

            // The placed pad uses up one item from the stack.
            context.m_43722_().m_41774_(1);

            // 放置音效
            level.m_5594_(null, pos, SoundEvents.f_11669_, SoundSource.BLOCKS, 1.0F, 0.9F);
            level.m_5594_(null, pos, SoundEvents.f_11739_, SoundSource.BLOCKS, 0.8F, 1.1F);

            // Inside this branch f_46443_ is false, so m_19078_ always receives false here.
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // When f_46443_ is true, nothing is placed or consumed, yet SUCCESS is returned.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 如果需要动画控制器可以在这里添加
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private LaunchPadItemRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on the first request and then reused for every later call.
                if (renderer == null) {
                    renderer = new LaunchPadItemRenderer();
                }
                return renderer;
            }
        });
    }


}
