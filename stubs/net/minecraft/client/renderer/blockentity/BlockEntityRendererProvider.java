// Stand-in for Minecraft's BlockEntityRendererProvider: only the members this mod calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Context gives only its own BlockRenderDispatcher, not Minecraft's shared one.
 */
@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** create */
    BlockEntityRenderer<T> m_173570_(Context context);

    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher = new BlockRenderDispatcher();

        /** getBlockRenderDispatcher */
        public BlockRenderDispatcher m_173584_() {
            return blockRenderDispatcher;
        }
    }
}
