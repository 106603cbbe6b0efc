/*
 * Draws the gas bomb entity with its GeckoLib model and turns it upside down while it falls fast.
 * It also keeps the bomb drawn within 256 blocks of the local player even when the frustum test
 * would cull it.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.client.model.ChemicalGasBombModel;
import com.pelvedex.entity.ChemicalGasBombEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ChemicalGasBombEntityRenderer extends GeoEntityRenderer<ChemicalGasBombEntity> {

    public ChemicalGasBombEntityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new ChemicalGasBombModel<>());
        this.f_114477_ = 0.5f;
    }

    @Override
    public void m_7392_(ChemicalGasBombEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                      MultiBufferSource bufferSource, int packedLight) {

        // The push here and the pop after the draw keep the flip from leaking into whatever is
        // rendered after this entity.
        poseStack.m_85836_();

        // Flip bomb when falling fast
        if (entity.m_20184_().f_82480_ < -1.0) {
            poseStack.m_252781_(Axis.f_252529_.m_252977_(180f));
        }

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);

        poseStack.m_85849_();
    }

    @Override
    public boolean m_5523_(ChemicalGasBombEntity entity, Frustum camera,
            double camX, double camY, double camZ) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            double dx = entity.m_20185_() - mc.f_91074_.m_20185_();
            double dy = entity.m_20186_() - mc.f_91074_.m_20186_();
            double dz = entity.m_20189_() - mc.f_91074_.m_20189_();
            double distSq = dx * dx + dy * dy + dz * dz;
            // 65536 is 256 squared, compared with the squared distance so no root is needed. For
            // example, 200 blocks across and 150 up gives 62500, which is drawn, while 170 up
            // gives 68900 and falls through to the frustum.
            if (distSq <= 65536.0) {
                return true;
            }
        }
        return super.m_5523_(entity, camera, camX, camY, camZ);
    }
}
