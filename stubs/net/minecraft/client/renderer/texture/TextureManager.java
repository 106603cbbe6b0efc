// Stand-in for Minecraft's TextureManager: keeps the registered dynamic textures in memory.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> textures = new HashMap<>();

    /** register */
    public void m_118495_(ResourceLocation id, DynamicTexture texture) {
        textures.put(id, texture);
    }
}
