// Stand-in for Minecraft's EntityRenderer: only the members this mod calls or overrides.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity> {
    /** shadowRadius */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** shouldRender: the entity's own distance check (shouldRenderAtSqrDistance) from the camera */
    public boolean m_5523_(T entity, Frustum frustum, double camX, double camY, double camZ) {
        double dx = entity.m_20185_() - camX, dy = entity.m_20186_() - camY, dz = entity.m_20189_() - camZ;
        return entity.m_6783_(dx * dx + dy * dy + dz * dz);
    }

    /** render: nothing drawn by default */
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);
}
