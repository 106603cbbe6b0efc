// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer (item renderer base): draws nothing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.world.item.ItemStack;

public class BlockEntityWithoutLevelRenderer {
    /** Host: renderByItem (the display context is left out). */
    public void renderByItem(ItemStack stack, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
    }
}
