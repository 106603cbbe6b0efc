/*
 * Client-only item property hook whose method is empty and registers nothing.
 */
package com.pelvedex.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ClientModEventHandler {
    
    public static void registerItemProperties() {
    }
}
