/*
 * Renders the missile block entity with the shared NuclearMissileModel. m_5932_ returns true for
 * every block entity, and m_142163_ returns a fixed 256.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.block.entity.NuclearMissileBlockEntity;
import com.pelvedex.client.model.NuclearMissileModel;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class NuclearMissileBlockRenderer extends GeoBlockRenderer<NuclearMissileBlockEntity> {

    public NuclearMissileBlockRenderer(BlockEntityRendererProvider.Context context) {
        super(new NuclearMissileModel<>());
    }

    @Override
    public boolean m_5932_(NuclearMissileBlockEntity blockEntity) {
        // Keep rendering even when the block itself is off screen
        return true;
    }

    @Override
    public int m_142163_() {
        // The same 256 the missile entity renderer uses as its forced-draw distance.
        return 256;
    }
}
