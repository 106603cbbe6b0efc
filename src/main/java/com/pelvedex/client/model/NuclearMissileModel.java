/*
 * Resolves the nuclear_missile geometry, texture and animation in modern_missions for any
 * GeoAnimatable type, ignoring the instance given.
 */
package com.pelvedex.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class NuclearMissileModel<T extends GeoAnimatable> extends GeoModel<T> {
    @Override
    public ResourceLocation getModelResource(T animatable) {
        return new ResourceLocation("modern_missions", "geo/nuclear_missile.geo.json");
    }

    /**
     * The texture is read from the textures/block folder rather than textures/entity.
     */
    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return new ResourceLocation("modern_missions", "textures/block/nuclear_missile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return new ResourceLocation("modern_missions", "animations/nuclear_missile.animation.json");
    }
}
