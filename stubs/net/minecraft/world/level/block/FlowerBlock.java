// Stand-in for Minecraft's FlowerBlock: only the members this mod calls (the mod only tests instanceof).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends BushBlock {
    public FlowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
