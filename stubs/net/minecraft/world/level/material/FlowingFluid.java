// Stand-in for Minecraft's FlowingFluid: only the members this mod calls, plus what the Forge fluids
// implement. Stand-in fluids do not spread by themselves.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public abstract class FlowingFluid extends Fluid {
    /** FALLING */
    public static final BooleanProperty f_75947_ = BooleanProperty.m_61465_("falling");
    /** LEVEL 1..8 of the flowing form */
    public static final IntegerProperty f_75948_ = IntegerProperty.m_61631_("level", 1, 8);

    /** default state: not falling */
    protected FlowingFluid() {
        if (m_76145_().m_61138_(f_75947_)) m_76142_(m_76145_().m_61124_(f_75947_, false));
    }

    /** createFluidStateDefinition: FALLING */
    @Override
    protected void m_7180_(StateDefinition.Builder<Fluid, FluidState> builder) {
        builder.m_61104_(f_75947_);
    }

    /** getFlowing: the flowing form */
    public abstract Fluid m_5613_();

    /** getSource: the source form */
    public abstract Fluid m_5615_();

    /** getSource(falling): the source form's state */
    public FluidState m_76068_(boolean falling) {
        FluidState s = m_5615_().m_76145_();
        return s.m_61138_(f_75947_) ? s.m_61124_(f_75947_, falling) : s;
    }

    /** getFlowing(amount, falling): the flowing form's state */
    public FluidState m_75953_(int amount, boolean falling) {
        FluidState s = m_5613_().m_76145_();
        if (s.m_61138_(f_75948_)) s = s.m_61124_(f_75948_, Math.max(1, Math.min(8, amount)));
        if (s.m_61138_(f_75947_)) s = s.m_61124_(f_75947_, falling);
        return s;
    }

    /** getLegacyLevel: the LiquidBlock LEVEL of a fluid state (0 source, 8 - amount flowing, +8 falling) */
    protected static int m_76092_(FluidState state) {
        if (state.m_76170_()) return 0;
        return 8 - Math.min(state.m_76186_(), 8) + (state.m_61138_(f_75947_) && state.m_61143_(f_75947_) ? 8 : 0);
    }
}
