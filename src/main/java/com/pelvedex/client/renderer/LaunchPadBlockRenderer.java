/*
 * Renders the launch pad through GeckoLib, then renders a second baked model on top through the
 * same actuallyRender path when the block entity reports a loaded missile. The second model is the
 * gas bomb when getMissileType() equals "chemical" and the nuclear missile for any other value,
 * including null. Each uses its own texture and a buffer obtained for it.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.block.entity.LaunchPadBlockEntity;
import com.pelvedex.client.model.ChemicalGasBombModel;
import com.pelvedex.client.model.LaunchPadBlockModel;
import com.pelvedex.client.model.NuclearMissileModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class LaunchPadBlockRenderer extends GeoBlockRenderer<LaunchPadBlockEntity> {

    /**
     * Both extra models are built once per renderer instance and are only asked for their baked
     * model and texture.
     */
    private final NuclearMissileModel<LaunchPadBlockEntity> missileModel = new NuclearMissileModel<>();
    private final ChemicalGasBombModel<LaunchPadBlockEntity> chemicalBombModel = new ChemicalGasBombModel<>();

    public LaunchPadBlockRenderer(BlockEntityRendererProvider.Context context) {
        super(new LaunchPadBlockModel());
    }

    @Override
    public void actuallyRender(PoseStack poseStack, LaunchPadBlockEntity animatable, BakedGeoModel model,
                               RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer,
                               boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        // The pad draws first with the caller's pose, colour and buffer. Everything after reuses
        // the same pose stack inside a push and pop.
        super.actuallyRender(poseStack, animatable, model, renderType, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);

        if (animatable != null && animatable.hasMissile()) {
            poseStack.m_85836_();
            // Move missile/bomb into position on the pad
            poseStack.m_85837_(-0.5, 0.125, -0.5);

            // The constant comes first, so a null type gives false and picks the missile.
            boolean isChemical = "chemical".equals(animatable.getMissileType());

            if (isChemical) {
                BakedGeoModel bombGeoModel = chemicalBombModel.getBakedModel(chemicalBombModel.getModelResource(animatable));
                RenderType bombRenderType = RenderType.m_110458_(chemicalBombModel.getTextureResource(animatable));
                VertexConsumer bombBuffer = bufferSource.m_6299_(bombRenderType);
                // The pad block entity is passed as animatable, and the pose is offset half a
                // block back on x and z and an eighth of a block up. isReRender false and full
                // white colour replace the values the pad was drawn with.
                super.actuallyRender(poseStack, animatable, bombGeoModel, bombRenderType, bufferSource, bombBuffer, false, partialTick, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
            } else {
                BakedGeoModel missileGeoModel = missileModel.getBakedModel(missileModel.getModelResource(animatable));
                RenderType missileRenderType = RenderType.m_110458_(missileModel.getTextureResource(animatable));
                VertexConsumer missileBuffer = bufferSource.m_6299_(missileRenderType);
                super.actuallyRender(poseStack, animatable, missileGeoModel, missileRenderType, bufferSource, missileBuffer, false, partialTick, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
            }

            poseStack.m_85849_();
        }
    }
}
