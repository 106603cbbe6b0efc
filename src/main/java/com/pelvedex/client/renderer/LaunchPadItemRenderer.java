/*
 * Renders the launch pad item through GeckoLib using LaunchPadItemModel, adding no behaviour of
 * its own.
 */
package com.pelvedex.client.renderer;

import com.pelvedex.client.model.LaunchPadItemModel;
import com.pelvedex.item.LaunchPadItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class LaunchPadItemRenderer extends GeoItemRenderer<LaunchPadItem> {
    public LaunchPadItemRenderer() {
        super(new LaunchPadItemModel());
    }
}
