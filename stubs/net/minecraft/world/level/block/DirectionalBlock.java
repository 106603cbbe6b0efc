// Stand-in for Minecraft's DirectionalBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public abstract class DirectionalBlock extends Block {
    /** FACING: all six directions */
    public static final DirectionProperty f_52588_ = DirectionProperty.m_156003_("facing", Direction.values());

    protected DirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
