/*
 * Maps every animatable to the same chemical_gas_bomb geometry, texture and animation under
 * modern_missions. The argument is never read.
 */
package com.pelvedex.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class ChemicalGasBombModel<T extends GeoAnimatable> extends GeoModel<T> {
    @Override
    public ResourceLocation getModelResource(T animatable) {
        return new ResourceLocation("modern_missions", "geo/chemical_gas_bomb.geo.json");
    }

    /**
     * The texture is shared with ChemicalGasBombDescentModel, so editing it changes both models.
     */
    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return new ResourceLocation("modern_missions", "textures/block/chemical_gas_bomb.png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return new ResourceLocation("modern_missions", "animations/chemical_gas_bomb.animation.json");
    }
}
