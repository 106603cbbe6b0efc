/*
 * Draws the satellite entity through the GeckoLib entity renderer, with a SatelliteEntityModel
 * enlarged three times on every axis and one fixed texture in the modern_missions namespace. The
 * constructor also sets f_114477_ to 6. m_7392_ applies the scale around the inherited draw.
 * getTextureLocation hands its GeoAnimatable to m_5478_, so both texture lookups return the same
 * location.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.client.model.SatelliteEntityModel;
import com.pelvedex.entity.SatelliteEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SatelliteEntityRenderer extends GeoEntityRenderer<SatelliteEntity> {
    /**
     * The same value is passed to m_85841_ for all three axes, so proportions are kept: a model
     * unit 1 block long is drawn 3 long.
     */
    private static final float SCALE_FACTOR = 3.0f;

    public SatelliteEntityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SatelliteEntityModel<>());
        this.f_114477_ = 6.0F;
    }

    @Override
    public void m_7392_(SatelliteEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85841_(SCALE_FACTOR, SCALE_FACTOR, SCALE_FACTOR);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        // m_85836_ before the scale and m_85849_ after the super call bracket the change, so the
        // scale is limited to this entity's draw.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(SatelliteEntity entity) {
        return new ResourceLocation("modern_missions", "textures/entity/satellite.png");
    }

    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        // The cast throws ClassCastException for any animatable that is not a SatelliteEntity.
        return m_5478_((SatelliteEntity) animatable);
    }
}
