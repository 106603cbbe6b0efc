/*
 * Draws each web projectile by rendering the vanilla cobweb block model at half size through the
 * block renderer taken from the context. The scale and shift sit between m_85836_ and m_85849_, so
 * they end before the base EntityRenderer draw runs. TEXTURE is only what m_5478_ reports, because
 * the cobweb block model brings its own texture.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.entity.WebProjectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;

/**
 * Draws the web projectile as a half-size vanilla cobweb centred on the entity.
 */
public class WebProjectileRenderer extends EntityRenderer<WebProjectile> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/block/cobweb.png");

    /**
     * Fetched once from the context in the constructor and reused on every frame.
     */
    private final BlockRenderDispatcher blockRenderer;

    public WebProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.blockRenderer = context.m_234597_();
    }

    @Override
    public void m_7392_(WebProjectile entity, float entityYaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // Scaling before the shift halves the shift too. The -0.5 below becomes -0.25 in entity
        // space, so the 0..0.5 model spans -0.25..0.25 around the entity.
        poseStack.m_85841_(0.5F, 0.5F, 0.5F);
        // The block model spans 0..1, so this moves its centre onto the entity.
        poseStack.m_85837_(-0.5, 0.0, -0.5);
        blockRenderer.m_110912_(Blocks.f_50033_.m_49966_(), poseStack, buffer, packedLight, OverlayTexture.f_118083_);
        poseStack.m_85849_();
        // Runs after m_85849_, so the base draw gets the unscaled pose.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(WebProjectile entity) {
        return TEXTURE;
    }
}
