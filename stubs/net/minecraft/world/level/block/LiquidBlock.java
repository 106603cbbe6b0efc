// Stand-in for Minecraft's LiquidBlock (Forge's supplier constructor): only the members this mod calls.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    /** LEVEL 0..15: 0 is the source, 1..7 flowing, 8+ falling */
    public static final IntegerProperty f_54688_ = IntegerProperty.m_61631_("level", 0, 15);

    private final Supplier<? extends FlowingFluid> fluid;

    public LiquidBlock(Supplier<? extends FlowingFluid> fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
        m_49959_(f_49792_.m_61090_().m_61124_(f_54688_, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54688_);
    }

    /** Forge: getFluid */
    public FlowingFluid getFluid() {
        return fluid.get();
    }

    /** getFluidState: source at level 0, else the flowing form with amount 8 - level (8 when falling) */
    @Override
    public FluidState m_5888_(BlockState state) {
        int level = state.m_61143_(f_54688_);
        FlowingFluid f = getFluid();
        if (level == 0) return f.m_76068_(false);
        return f.m_75953_(level >= 8 ? 8 : 8 - level, level >= 8);
    }
}
