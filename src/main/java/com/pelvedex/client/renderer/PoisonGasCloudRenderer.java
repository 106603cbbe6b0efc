/*
 * Supplies a renderer for the gas cloud entity that draws nothing. The entity exists in the world
 * but adds no geometry of its own, and the texture hook returns null.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.entity.PoisonGasCloudEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class PoisonGasCloudRenderer extends EntityRenderer<PoisonGasCloudEntity> {

    public PoisonGasCloudRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(PoisonGasCloudEntity entity, float entityYaw, float partialTick,
                      PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Intentionally renders nothing
    }

    @Override
    public ResourceLocation m_5478_(PoisonGasCloudEntity entity) {
        // Returns null for every cloud, and m_7392_ here never asks for a texture.
        return null;
    }
}
