// Stand-in for GeckoLib's GeoItemRenderer: on renderByItem loads the GeoModel's geometry and
// texture, runs the item's controllers, and records the model drawn in the (recording) buffers.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import standin.RecordingBuffers;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    public RenderType getRenderType(T animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110458_(texture);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderByItem(ItemStack stack, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        T animatable = (T) stack.m_41720_();
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(animatable));
        ResourceLocation texture = model.getTextureResource(animatable);
        GeoModel.requireAsset(texture);
        RenderType type = getRenderType(animatable, texture, buffers, 0);
        // Partial tick and instance id are always 0, so every stack of an item shares one set of
        // controllers; GeckoLib uses a per-stack id.
        model.handleAnimations(animatable, 0, new AnimationState<>(animatable, 0, 0, 0, false));
        if (buffers instanceof RecordingBuffers r) r.models.add(new RecordingBuffers.Model(animatable, baked.location, type, 1));
    }
}
