// Stand-in for Minecraft's DustColorTransitionOptions: only the members this mod calls.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustColorTransitionOptions implements ParticleOptions {
    public final Vector3f fromColor;
    public final Vector3f toColor;
    public final float scale;

    public DustColorTransitionOptions(Vector3f fromColor, Vector3f toColor, float scale) {
        this.fromColor = fromColor;
        this.toColor = toColor;
        // The scale is stored as given, whereas Minecraft clamps it to between 0.01 and 4.
        this.scale = scale;
    }

    @Override
    public String toString() {
        return "DustColorTransitionOptions[" + fromColor + " -> " + toColor + ", " + scale + "]";
    }
}
