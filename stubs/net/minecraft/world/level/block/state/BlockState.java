// Stand-in for Minecraft's BlockState (with Forge's IForgeBlockState additions the mod uses): only the
// members this mod calls.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    @Override
    protected BlockState m_7160_() {
        return this;
    }

    /** Forge: onBlockExploded */
    public void onBlockExploded(Level level, BlockPos pos, Explosion explosion) {
        m_60734_().onBlockExploded(this, level, pos, explosion);
    }
}
