/*
 * Binds SatelliteTransmitterItem to its geometry, texture and animation in modern_missions. Each
 * call returns a new ResourceLocation.
 */
package com.pelvedex.client.model;

import com.pelvedex.item.SatelliteTransmitterItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SatelliteTransmitterModel extends GeoModel<SatelliteTransmitterItem> {
    @Override
    public ResourceLocation getModelResource(SatelliteTransmitterItem animatable) {
        return new ResourceLocation("modern_missions", "geo/satellite_transmitter.geo.json");
    }

    /**
     * The argument is ignored, so every transmitter instance gets the same _off texture, and this
     * method never selects any other variant.
     */
    @Override
    public ResourceLocation getTextureResource(SatelliteTransmitterItem animatable) {
        // Use off texture by default
        return new ResourceLocation("modern_missions", "textures/item/satellite_transmitter_off.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SatelliteTransmitterItem animatable) {
        return new ResourceLocation("modern_missions", "animations/satellite_transmitter.animation.json");
    }
}
