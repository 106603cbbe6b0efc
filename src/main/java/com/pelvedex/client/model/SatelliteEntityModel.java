/*
 * Supplies fixed satellite geometry, entity texture and animation paths for any GeoAnimatable,
 * without reading the animatable.
 */
package com.pelvedex.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class SatelliteEntityModel<T extends GeoAnimatable> extends GeoModel<T> {
    
    @Override
    public ResourceLocation getModelResource(T animatable) {
        return new ResourceLocation("modern_missions", "geo/satellite.geo.json");
    }

    /**
     * The texture is under textures/entity, and the path holds no variant, so all satellites look
     * alike.
     */
    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return new ResourceLocation("modern_missions", "textures/entity/satellite.png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return new ResourceLocation("modern_missions", "animations/satellite.animation.json");
    }
}
