package com.pelvedex.client.renderer;

import com.pelvedex.client.model.NuclearMushroomCloudModel;
import com.pelvedex.entity.NuclearMushroomCloudEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renders the mushroom cloud through the GeckoLib entity renderer, scaled by the entity's synched
 * scale and faded by its synched opacity.
 */
public class NuclearMushroomCloudRenderer extends GeoEntityRenderer<NuclearMushroomCloudEntity> {

    public NuclearMushroomCloudRenderer(EntityRendererProvider.Context context) {
        super(context, new NuclearMushroomCloudModel());
    }

    @Override
    public void m_7392_(NuclearMushroomCloudEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource bufferSource, int packedLight) {
        // The scale sits between m_85836_ and m_85849_ so it does not carry into later draws.
        float scale = entity.getScale();
        poseStack.m_85836_();
        poseStack.m_85841_(scale, scale, scale);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }

    /**
     * Translucent, so the opacity passed as alpha below fades the cloud.
     */
    @Override
    public RenderType getRenderType(NuclearMushroomCloudEntity animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(texture);
    }

    @Override
    public void actuallyRender(PoseStack poseStack, NuclearMushroomCloudEntity animatable, BakedGeoModel model,
                               RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                               boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick,
                packedLight, packedOverlay, red, green, blue, alpha * animatable.getOpacity());
    }
}
