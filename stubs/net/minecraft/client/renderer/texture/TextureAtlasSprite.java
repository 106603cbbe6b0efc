// Stand-in for Minecraft's TextureAtlasSprite: a sprite over the whole 0..1 uv range.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    public TextureAtlasSprite(ResourceLocation name) {
    }

    /** getU0 */
    public float m_118409_() {
        return 0f;
    }

    /** getU1 */
    public float m_118410_() {
        return 1f;
    }

    /** getV0 */
    public float m_118411_() {
        return 0f;
    }

    /** getV1 */
    public float m_118412_() {
        return 1f;
    }
}
