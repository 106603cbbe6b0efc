// Stand-in for GeckoLib's GeoEntityRenderer: on render loads the GeoModel's geometry and texture,
// runs the animatable's controllers, and records the model drawn in the (recording) buffers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import standin.RecordingBuffers;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    protected final GeoModel<T> model;

    public GeoEntityRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context);
        this.model = model;
    }

    /** getTextureLocation: the model's texture */
    @Override
    public ResourceLocation m_5478_(T entity) {
        return model.getTextureResource(entity);
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    /** render */
    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        ResourceLocation texture = m_5478_(entity);
        GeoModel.requireAsset(texture);
        RenderType type = getRenderType(entity, texture, buffers, partialTick);
        pose.m_85836_();
        // Yaw is ignored and the overlay is fixed; GeckoLib turns the model by the body rotation
        // and derives the overlay from the hurt and death state.
        actuallyRender(pose, entity, baked, type, buffers, buffers.m_6299_(type), false, partialTick, light,
                OverlayTexture.f_118083_, 1, 1, 1, 1);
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
