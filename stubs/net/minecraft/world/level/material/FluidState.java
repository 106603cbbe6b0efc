// Stand-in for Minecraft's FluidState: only the members this mod calls.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * A fluid state whose source, amount, emptiness, block and tag queries ask its owning fluid,
 * passing itself where the fluid reads the state.
 */
public final class FluidState extends StateHolder<Fluid, FluidState> {
    public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    /** getType */
    public Fluid m_76152_() {
        return f_61112_;
    }

    /** isSource */
    public boolean m_76170_() {
        return f_61112_.m_7444_(this);
    }

    /** isEmpty */
    public boolean m_76178_() {
        return f_61112_.m_6759_();
    }

    /** getAmount */
    public int m_76186_() {
        return f_61112_.m_7430_(this);
    }

    /** createLegacyBlock */
    public BlockState m_76188_() {
        return f_61112_.m_5804_(this);
    }

    /** is(fluid) */
    public boolean m_192917_(Fluid fluid) {
        return f_61112_ == fluid;
    }

    /** is(tag) */
    public boolean m_205070_(TagKey<Fluid> tag) {
        return f_61112_.m_205067_(tag);
    }
}
