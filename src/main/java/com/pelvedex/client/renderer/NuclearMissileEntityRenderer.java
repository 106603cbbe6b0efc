/*
 * Draws the missile entity with the shared NuclearMissileModel and flips it while it falls fast.
 * It overrides culling so the missile stays drawn within 256 blocks of the local player and falls
 * back to the frustum otherwise.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.client.model.NuclearMissileModel;
import com.pelvedex.entity.NuclearMissileEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NuclearMissileEntityRenderer extends GeoEntityRenderer<NuclearMissileEntity> {

    public NuclearMissileEntityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new NuclearMissileModel<>());
        this.f_114477_ = 0.5f;
    }

    @Override
    public void m_7392_(NuclearMissileEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                      MultiBufferSource bufferSource, int packedLight) {

        // Pushed before the flip and popped after super draws, so the rotation applies only to
        // this missile.
        poseStack.m_85836_();

        // Flip missile when falling fast
        if (entity.m_20184_().f_82480_ < -1.0) {
            // Rotate 180 degrees on X axis so missile points downward
            poseStack.m_252781_(Axis.f_252529_.m_252977_(180f));
        }

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);

        poseStack.m_85849_();
    }

    @Override
    public boolean m_5523_(NuclearMissileEntity entity, Frustum camera,
            double camX, double camY, double camZ) {
        // Always render within 256 blocks of the player, regardless of frustum culling
        Minecraft mc = Minecraft.m_91087_();
        // With no local player there is no distance to measure, so only the frustum decides.
        if (mc.f_91074_ != null) {
            // Check if entity is within 256 blocks
            double dx = entity.m_20185_() - mc.f_91074_.m_20185_();
            double dy = entity.m_20186_() - mc.f_91074_.m_20186_();
            double dz = entity.m_20189_() - mc.f_91074_.m_20189_();
            // Squared distance avoids a root. For example, offsets of 160, 120 and 160 give 25600
            // + 14400 + 25600 = 65600, just over the limit, so that missile is left to the frustum
            // test.
            double distSq = dx * dx + dy * dy + dz * dz;
            if (distSq <= 65536.0) { // 256^2
                return true;
            }
        }
        // Fall back to standard frustum culling
        return super.m_5523_(entity, camera, camX, camY, camZ);
    }
}
