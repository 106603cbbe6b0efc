// Stand-in for Minecraft's BlockRenderDispatcher: records the block states it is asked to draw.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockState;
import standin.RecordingBuffers;

public class BlockRenderDispatcher {
    /** renderSingleBlock: a block whose render shape is MODEL is recorded in the buffers when they record */
    public void m_110912_(BlockState state, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (state.m_60734_().m_7514_(state) == RenderShape.MODEL && buffers instanceof RecordingBuffers r) r.blocks.add(state);
    }
}
