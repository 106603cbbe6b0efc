/*
 * Gives LaunchPadItem the same nuclear_launch_pad geometry, texture and animation as
 * LaunchPadBlockModel. The animatable argument is not consulted in any getter.
 */
package com.pelvedex.client.model;

import com.pelvedex.item.LaunchPadItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

/**
 * Model provider for the launch pad item.
 */
public class LaunchPadItemModel extends GeoModel<LaunchPadItem> {
    @Override
    public ResourceLocation getModelResource(LaunchPadItem animatable) {
        return new ResourceLocation("modern_missions", "geo/nuclear_launch_pad.geo.json");
    }

    /**
     * The texture lives under textures/block even though this model serves an item, because it is
     * shared with the block model.
     */
    @Override
    public ResourceLocation getTextureResource(LaunchPadItem animatable) {
        return new ResourceLocation("modern_missions", "textures/block/nuclear_launch_pad.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LaunchPadItem animatable) {
        return new ResourceLocation("modern_missions", "animations/nuclear_launch_pad.animation.json");
    }
}
