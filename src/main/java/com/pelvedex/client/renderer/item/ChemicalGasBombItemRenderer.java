/*
 * Draws the chemical gas bomb item through GeckoLib's item renderer with a ChemicalGasBombModel,
 * and keeps every inherited behaviour.
 */
package com.pelvedex.client.renderer.item;

import com.pelvedex.client.model.ChemicalGasBombModel;
import com.pelvedex.item.ChemicalGasBombItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class ChemicalGasBombItemRenderer extends GeoItemRenderer<ChemicalGasBombItem> {
    
    public ChemicalGasBombItemRenderer() {
        super(new ChemicalGasBombModel<>());
    }
}
