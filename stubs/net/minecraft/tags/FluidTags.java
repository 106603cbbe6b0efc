// Stand-in for Minecraft's FluidTags: only the tags this mod checks, as plain sets.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class FluidTags {
    private static final ResourceKey<Registry<Fluid>> FLUID = ResourceKey.m_135788_(new ResourceLocation("minecraft", "fluid"));

    /** WATER: water and flowing water */
    public static final TagKey<Fluid> f_13131_ = TagKey.m_203882_(FLUID, new ResourceLocation("minecraft", "water"));

    static {
        f_13131_.values.add(Fluids.f_76193_);
        f_13131_.values.add(Fluids.f_76192_);
    }
}
