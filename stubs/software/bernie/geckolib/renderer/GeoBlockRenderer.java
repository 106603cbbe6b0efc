// Stand-in for GeckoLib's GeoBlockRenderer: on render loads the GeoModel's geometry and texture,
// runs the block entity's controllers, and records the model drawn in the (recording) buffers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import standin.RecordingBuffers;

public class GeoBlockRenderer<T extends BlockEntity & GeoAnimatable> implements BlockEntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoBlockRenderer(GeoModel<T> model) {
        this.model = model;
    }

    /** render */
    @Override
    public void m_6922_(T blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(blockEntity));
        ResourceLocation texture = model.getTextureResource(blockEntity);
        GeoModel.requireAsset(texture);
        RenderType type = RenderType.m_110458_(texture);
        // No transform between push and pop; GeckoLib centres the model and turns it to the
        // block's facing.
        pose.m_85836_();
        actuallyRender(pose, blockEntity, baked, type, buffers, buffers.m_6299_(type), false, partialTick, light, overlay, 1, 1, 1, 1);
        pose.m_85849_();
    }

    public void actuallyRender(PoseStack pose, T animatable, BakedGeoModel model, RenderType renderType,
            MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick,
            int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        if (!isReRender) this.model.handleAnimations(animatable, 0, new AnimationState<>(animatable, 0, 0, partialTick, false));
        // Draws no vertices and only records the model; GeckoLib renders the bones into the
        // buffer.
        if (bufferSource instanceof RecordingBuffers r) r.models.add(new RecordingBuffers.Model(animatable, model.location, renderType, alpha));
    }
}
