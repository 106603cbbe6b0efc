/*
 * Binds LaunchPadBlockEntity to the nuclear_launch_pad geometry, texture and animation. Each
 * getter ignores its argument and returns a new ResourceLocation.
 */
package com.pelvedex.client.model;

import com.pelvedex.block.entity.LaunchPadBlockEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class LaunchPadBlockModel extends GeoModel<LaunchPadBlockEntity> {
    @Override
    public ResourceLocation getModelResource(LaunchPadBlockEntity animatable) {
        return new ResourceLocation("modern_missions", "geo/nuclear_launch_pad.geo.json");
    }

    /**
     * LaunchPadItemModel returns these same three paths, so the block and item render identically.
     */
    @Override
    public ResourceLocation getTextureResource(LaunchPadBlockEntity animatable) {
        return new ResourceLocation("modern_missions", "textures/block/nuclear_launch_pad.png");
    }

    @Override
    public ResourceLocation getAnimationResource(LaunchPadBlockEntity animatable) {
        return new ResourceLocation("modern_missions", "animations/nuclear_launch_pad.animation.json");
    }
}
