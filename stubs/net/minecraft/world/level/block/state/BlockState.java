// Stand-in for Minecraft's BlockState (with Forge's IForgeBlockState additions the mod uses): only the
// members this mod calls.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.HitResult;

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

    /** Forge: canDropFromExplosion */
    public boolean canDropFromExplosion(BlockGetter level, BlockPos pos, Explosion explosion) {
        return m_60734_().canDropFromExplosion(this, level, pos, explosion);
    }

    /** Forge: getLightEmission(level, pos) */
    public int getLightEmission(BlockGetter level, BlockPos pos) {
        return m_60734_().getLightEmission(this, level, pos);
    }

    /** Forge: getCloneItemStack */
    public ItemStack getCloneItemStack(HitResult target, BlockGetter level, BlockPos pos, Player player) {
        return m_60734_().getCloneItemStack(this, target, level, pos, player);
    }

    /** Forge: canHarvestBlock */
    public boolean canHarvestBlock(BlockGetter level, BlockPos pos, Player player) {
        return m_60734_().canHarvestBlock(this, level, pos, player);
    }
}
