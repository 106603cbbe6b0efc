// Stand-in for Forge's IClientItemExtensions: an item's client-side hooks (its custom renderer).
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /** The renderer used to draw the item; null for none. */
    default BlockEntityWithoutLevelRenderer getCustomRenderer() {
        return null;
    }
}
