// Stand-in for Minecraft's AmethystBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class AmethystBlock extends Block {
    public AmethystBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
