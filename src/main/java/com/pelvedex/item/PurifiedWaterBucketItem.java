/*
 * Bucket that holds the fluid passed in at construction and adds nothing to the behaviour it
 * inherits from BucketItem.
 */
package com.pelvedex.item;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public class PurifiedWaterBucketItem extends BucketItem {
    public PurifiedWaterBucketItem(Fluid content, Item.Properties props) {
        super(content, props);
    }
}
