/*
 * Block item whose two use paths, a click on a block and a placement attempt, both return FAIL.
 * The item stays tied to its block but never puts it in the world.
 */
package com.pelvedex.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;

public class NonPlaceableBlockItem extends BlockItem {

    public NonPlaceableBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // 阻止使用，但不播放音效
        return InteractionResult.FAIL;
    }

    @Override
    public InteractionResult m_40576_(BlockPlaceContext context) {
        // 阻止放置
        return InteractionResult.FAIL;
    }
}
