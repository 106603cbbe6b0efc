// Stand-in for Minecraft's AmethystClusterBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public class AmethystClusterBlock extends AmethystBlock {
    /** WATERLOGGED */
    public static final BooleanProperty f_152005_ = BooleanProperty.m_61465_("waterlogged");
    /** FACING */
    public static final DirectionProperty f_152006_ = DirectionProperty.m_156003_("facing", Direction.values());

    /**
     * Height and offset are ignored here, unlike Minecraft, which shapes the cluster from them;
     * with no placement override, every placed cluster faces up and is dry.
     */
    public AmethystClusterBlock(int height, int offset, BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_152005_, false).m_61124_(f_152006_, Direction.UP));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_152005_, f_152006_);
    }

    /** getFluidState: a water source when waterlogged */
    @Override
    public FluidState m_5888_(BlockState state) {
        return state.m_61143_(f_152005_) ? Fluids.f_76193_.m_76145_() : super.m_5888_(state);
    }
}
