// Stand-in for Blaze3D's RenderSystem: only the members this mod calls; all no-ops.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

/**
 * All methods here do nothing; Blaze3D's set real render state.
 */
public class RenderSystem {
    public static void setShader(Supplier<?> shader) {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void disableDepthTest() {
    }

    public static void enableDepthTest() {
    }

    public static void depthMask(boolean mask) {
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
