// Stand-in for Minecraft's ClipContext: only the members this mod calls.
package net.minecraft.world.level;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    /** Stand-in host plumbing: the ray and what it stops at */
    public final Vec3 from;
    public final Vec3 to;
    public final Block block;
    public final Fluid fluid;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
    }

    public enum Block {
        /** only blocks with collision */
        COLLIDER,
        /** any non-air, non-liquid block */
        OUTLINE
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY
    }
}
