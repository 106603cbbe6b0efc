// Stand-in for Minecraft's RenderType: a name and, for entity types, a texture.
package net.minecraft.client.renderer;

import java.util.Objects;
import net.minecraft.resources.ResourceLocation;

/**
 * Keeps only a name and texture; Minecraft's RenderType also holds vertex format, draw mode and
 * render state.
 */
public class RenderType {
    public final String name;
    public final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static final RenderType CUTOUT = new RenderType("cutout", null);

    /** cutout */
    public static RenderType m_110463_() {
        return CUTOUT;
    }

    /** an entity render type for a texture */
    public static RenderType m_110458_(ResourceLocation texture) {
        return new RenderType("entity", texture);
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType r && r.name.equals(name) && Objects.equals(r.texture, texture);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, texture);
    }

    @Override
    public String toString() {
        return texture == null ? name : name + "(" + texture + ")";
    }
}
