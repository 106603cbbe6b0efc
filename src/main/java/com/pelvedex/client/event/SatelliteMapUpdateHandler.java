/*
 * Each client tick, in the END phase, keeps a MinimapTileCache alive only while background map
 * generation is enabled and SATELLITE_TRANSMITTER is found in f_91074_'s m_150109_(). Otherwise
 * the cache is dropped. While a cache exists, every MAP_UPDATE_INTERVAL ticks it calls tick() on
 * the cache, first invalidating fog tiles around the current chunk if the player's chunk moved.
 * Priming runs once for each new cache, then again only after four update intervals and a chunk
 * change. All state is static and carries over between ticks.
 */
package com.pelvedex.client.event;

import com.pelvedex.client.orbital.MinimapTileCache;
import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side handler to update the satellite minimap cache
 */
@Mod.EventBusSubscriber(modid = "modern_missions", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class SatelliteMapUpdateHandler {
    
    /**
     * Set to null whenever the feature is off or the transmitter is missing, so cached tiles do
     * not survive those gaps. A new instance is built on the next qualifying tick.
     */
    private static MinimapTileCache tileCache;
    private static int tickCounter = 0;
    private static int primeCounter = 0;
    /**
     * Integer.MIN_VALUE can never equal a coordinate shifted right by 4, so the first tick always
     * counts as a chunk change.
     */
    private static int lastPlayerChunkX = Integer.MIN_VALUE;
    private static int lastPlayerChunkZ = Integer.MIN_VALUE;
    private static boolean hasInitialPrimed = false;
    
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Filtering to one phase keeps the work to once per tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        
        // Check if the feature is enabled
        if (!CommonConfig.ENABLE_BACKGROUND_MAP_GENERATION.get()) {
            if (tileCache != null) {
                tileCache = null;
                hasInitialPrimed = false;
            }
            return;
        }
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        
        // Check if player has satellite transmitter
        boolean hasTransmitter = false;
        for (int i = 0; i < mc.f_91074_.m_150109_().m_6643_(); i++) {
            if (mc.f_91074_.m_150109_().m_8020_(i).m_41720_() == ModItems.SATELLITE_TRANSMITTER.get()) {
                hasTransmitter = true;
                break;
            }
        }
        
        if (!hasTransmitter) {
            if (tileCache != null) {
                tileCache = null;
            }
            return;
        }
        
        if (tileCache == null) {
            tileCache = new MinimapTileCache(mc);
            hasInitialPrimed = false;
            primeCounter = 0;
        }
        
        // The arithmetic shift rounds toward negative infinity: 17 >> 4 = 1 and -1 >> 4 = -1, so
        // negative coordinates land in the right chunk.
        int currentChunkX = mc.f_91074_.m_146903_() >> 4;
        int currentChunkZ = mc.f_91074_.m_146907_() >> 4;
        
        // The last chunk is recorded only inside the update branch, so a move stays "changed" on
        // every tick until the next update fires.
        boolean chunkChanged = (currentChunkX != lastPlayerChunkX) || (currentChunkZ != lastPlayerChunkZ);
        
        tickCounter++;
        primeCounter++;
        
        // Regular cache update
        int updateInterval = CommonConfig.MAP_UPDATE_INTERVAL.get();
        // For example, an interval of 20 allows priming at most every 80 ticks.
        int primeInterval = updateInterval * 4; // Prime less frequently than updates
        
        if (tickCounter >= updateInterval) {
            tickCounter = 0;
            
            // If chunk changed, invalidate some fog tiles around the new position
            if (chunkChanged) {
                lastPlayerChunkX = currentChunkX;
                lastPlayerChunkZ = currentChunkZ;
                int invalidateRadius = CommonConfig.MAP_INVALIDATE_RADIUS.get();
                if (invalidateRadius < 1) invalidateRadius = 1; // Minimum 1 ring
                tileCache.invalidateFogTilesAround(currentChunkX, currentChunkZ, invalidateRadius);
            }
            
            tileCache.tick();
        }
        
        // Prime cache once initially, then on chunk movement after the prime interval has passed
        if (!hasInitialPrimed || (primeCounter >= primeInterval && chunkChanged)) {
            // primeCounter keeps growing while the player stays put, so once it passes
            // primeInterval, the first chunk change primes at once.
            primeCounter = 0;
            hasInitialPrimed = true;
            tileCache.prime(currentChunkX, currentChunkZ);
        }
    }
}
