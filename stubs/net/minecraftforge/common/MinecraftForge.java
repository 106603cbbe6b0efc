// Stand-in for Forge's MinecraftForge: the FORGE (game) event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The FORGE bus: game events (ticks, block events, HUD, camera...). */
    public static final IEventBus EVENT_BUS = new standin.EventBus("forge");
}
