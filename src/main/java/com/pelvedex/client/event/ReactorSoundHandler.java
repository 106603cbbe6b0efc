package com.pelvedex.client.event;

import com.pelvedex.client.sound.ReactorSoundManager;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handler for managing reactor sounds
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "modern_missions", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ReactorSoundHandler {
    
    // Keep track of active reactors that need sound updates
    private static final Set<BlockPos> activeReactors = new HashSet<>();
    
    private static int tickCounter = 0;
    
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
    }
    
    /**
     * Handle player logout to stop all reactor sounds
     */
    @SubscribeEvent
    public static void onPlayerLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Stop all reactor sounds when player disconnects
        ReactorSoundManager.stopAllReactorSounds();
        // Sounds are stopped before the set is cleared, and clearing keeps stale positions from
        // carrying into the next session.
        activeReactors.clear();
    }
    
    /**
     * Handle chunk unload to stop reactor sounds in those chunks
     */
    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getLevel().m_5776_()) {
            // Find reactors in this chunk and stop their sounds
            Set<BlockPos> toRemove = new HashSet<>();
            
            // Matches are collected into toRemove and removed after the loop, because removing
            // from activeReactors while iterating it would throw ConcurrentModificationException.
            for (BlockPos pos : activeReactors) {
                // new ChunkPos(pos) gives the chunk holding the block, so each tracked reactor
                // inside the unloaded chunk has its sound stopped.
                if (event.getChunk().m_7697_().equals(new ChunkPos(pos))) {
                    toRemove.add(pos);
                    ReactorSoundManager.stopReactorSound(pos);
                }
            }
            
            activeReactors.removeAll(toRemove);
        }
    }
    
    /**
     * Add a reactor to the active reactors set
     */
    public static void addActiveReactor(BlockPos pos) {
        // Adding a position that is already tracked changes nothing, and removing an untracked one
        // does nothing either.
        activeReactors.add(pos);
    }
    
    /**
     * Remove a reactor from the active reactors set
     */
    public static void removeActiveReactor(BlockPos pos) {
        activeReactors.remove(pos);
    }
}
