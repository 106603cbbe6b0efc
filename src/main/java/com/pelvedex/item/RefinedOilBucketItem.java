/*
 * Plain item with no fluid behaviour, fixed at a stack size of 1 and uncommon rarity.
 */
package com.pelvedex.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class RefinedOilBucketItem extends Item {
    public RefinedOilBucketItem() {
        super(new Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }
}
