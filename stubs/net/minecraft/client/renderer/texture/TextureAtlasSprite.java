// Stand-in for Minecraft's TextureAtlasSprite: a sprite id over the whole 0..1 uv range, and
// whether its texture file (assets/<ns>/textures/<path>.png) is on the classpath.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    public final ResourceLocation name;
    public final boolean missing;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
        String file = "assets/" + name.m_135827_() + "/textures/" + name.m_135815_() + ".png";
        this.missing = TextureAtlasSprite.class.getClassLoader().getResource(file) == null;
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
