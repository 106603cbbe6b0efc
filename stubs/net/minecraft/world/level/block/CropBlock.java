// Stand-in for Minecraft's CropBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class CropBlock extends BushBlock {
    /** AGE 0..7 */
    public static final IntegerProperty f_52244_ = IntegerProperty.m_61631_("age", 0, 7);

    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52244_);
    }

    /** getMaxAge */
    public int m_7419_() {
        return 7;
    }

    /** isMaxAge */
    public boolean m_52307_(BlockState state) {
        // Reads AGE directly, unlike Minecraft, which goes through the overridable getAgeProperty.
        return state.m_61143_(f_52244_) >= m_7419_();
    }
}
