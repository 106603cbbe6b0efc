/*
 * Draws the satellite transmitter item through GeckoLib with a SatelliteTransmitterModel, changing
 * only how the render type is chosen.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.client.model.SatelliteTransmitterModel;
import com.pelvedex.item.SatelliteTransmitterItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class SatelliteTransmitterRenderer extends GeoItemRenderer<SatelliteTransmitterItem> {
    
    public SatelliteTransmitterRenderer() {
        super(new SatelliteTransmitterModel());
    }
    
    @Override
    public RenderType getRenderType(SatelliteTransmitterItem animatable, ResourceLocation texture, 
                                   MultiBufferSource bufferSource, float partialTick) {
        // Only the texture decides the result; the animatable, buffer source and partial tick are
        // ignored, so every stack and frame gets the same type.
        return RenderType.m_110458_(texture);
    }
}
