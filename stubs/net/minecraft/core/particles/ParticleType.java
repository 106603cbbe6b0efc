// Stand-in for Minecraft's ParticleType: only the members this mod calls.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    /** Stand-in host plumbing: the particle's name, for recordings */
    public final String name;

    protected ParticleType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ParticleType[" + name + "]";
    }
}
