package com.pelvedex.client.event;

import com.pelvedex.client.orbital.MinimapTileCache;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles world join/leave events to manage global cache
 */
@Mod.EventBusSubscriber(modid = "modern_missions", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class WorldCacheHandler {
    
    @SubscribeEvent
    public static void onPlayerJoinWorld(ClientPlayerNetworkEvent.LoggingIn event) {
        // Clear cache when joining a new world/server
        System.out.println("[MinimapCache] Player joining world - clearing cache");
        // The cache is cleared on both login and logout, so tiles from one world or server never
        // appear in another.
        MinimapTileCache.clearGlobalCache();
    }
    
    @SubscribeEvent 
    public static void onPlayerLeaveWorld(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clear cache when leaving world/server
        System.out.println("[MinimapCache] Player leaving world - clearing cache");
        MinimapTileCache.clearGlobalCache();
    }
}
