/*
 * Draws the nuclear missile block item through GeckoLib's item renderer with a
 * NuclearMissileModel, and keeps every inherited behaviour.
 */
package com.pelvedex.client.renderer.item;

import com.pelvedex.client.model.NuclearMissileModel;
import com.pelvedex.item.NuclearMissileBlockItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class NuclearMissileItemRenderer extends GeoItemRenderer<NuclearMissileBlockItem> {
    
    public NuclearMissileItemRenderer() {
        super(new NuclearMissileModel<>());
    }
}
