// Stand-in for Forge's IClientFluidTypeExtensions: a fluid type's client textures and tint.
package net.minecraftforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;

public interface IClientFluidTypeExtensions {
    default ResourceLocation getStillTexture() {
        return null;
    }

    default ResourceLocation getFlowingTexture() {
        return null;
    }

    default ResourceLocation getOverlayTexture() {
        return null;
    }

    /** ARGB tint. */
    default int getTintColor() {
        return 0xFFFFFFFF;
    }
}
