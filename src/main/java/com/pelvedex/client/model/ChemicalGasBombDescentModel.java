/*
 * Gives GeckoLib fixed modern_missions resource paths for any GeoAnimatable and ignores the
 * instance passed in. Each call builds a new ResourceLocation.
 */
package com.pelvedex.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

public class ChemicalGasBombDescentModel<T extends GeoAnimatable> extends GeoModel<T> {
    @Override
    public ResourceLocation getModelResource(T animatable) {
        return new ResourceLocation("modern_missions", "geo/chemical_gas_bomb_descent.geo.json");
    }

    /**
     * The same texture ChemicalGasBombModel uses, while the geometry and animation are the descent
     * variants.
     */
    @Override
    public ResourceLocation getTextureResource(T animatable) {
        return new ResourceLocation("modern_missions", "textures/block/chemical_gas_bomb.png");
    }

    @Override
    public ResourceLocation getAnimationResource(T animatable) {
        return new ResourceLocation("modern_missions", "animations/chemical_gas_bomb_descent.animation.json");
    }
}
