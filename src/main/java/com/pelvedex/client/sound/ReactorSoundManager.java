package com.pelvedex.client.sound;

import com.pelvedex.PelveDex;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Centralized manager for holding references to active reactor ambient sounds.
 */
@OnlyIn(Dist.CLIENT)
public class ReactorSoundManager {
    /**
     * Holds at most one sound per position. The map is private, so entries leave it only through
     * the stop methods below. An entry stays until one of those methods runs.
     */
    private static final Map<BlockPos, SoundInstance> activeReactorSounds = new HashMap<>();

    /**
     * Start the reactor ambient sound for a given controller position.
     */
    public static void startReactorSound(BlockPos pos) {
        Minecraft mc = Minecraft.m_91087_();
        // Without a client level the sound has no level to read each tick, so nothing is created
        // or registered.
        if (mc.f_91073_ == null) {
            PelveDex.LOGGER.warn("Cannot start reactor sound - level is null");
            return;
        }
        
        // Stop any existing sound at this position first
        stopReactorSound(pos);
        
        // Create and register the new sound
        ReactorAmbientSound sound = new ReactorAmbientSound(pos, mc.f_91073_);
        // The earlier stop call means this put never replaces a sound that is still playing.
        activeReactorSounds.put(pos, sound);
        mc.m_91106_().m_120367_(sound);
        
        PelveDex.LOGGER.info("Started reactor ambient sound at {} (total active: {})", pos, activeReactorSounds.size());
    }

    /**
     * Stop the reactor ambient sound for a given controller position.
     */
    public static void stopReactorSound(BlockPos pos) {
        // remove returns null for a position with no sound, so stopping twice or stopping an
        // unknown position does nothing.
        SoundInstance sound = activeReactorSounds.remove(pos);
        if (sound != null) {
            Minecraft.m_91087_().m_91106_().m_120399_(sound);
            PelveDex.LOGGER.info("Stopped reactor ambient sound at {} (remaining: {})", pos, activeReactorSounds.size());
        }
    }

    /**
     * Stop all reactor sounds.
     */
    public static void stopAllReactorSounds() {
        Minecraft mc = Minecraft.m_91087_();
        // The count is read before clear so the log can report how many sounds were stopped.
        int count = activeReactorSounds.size();
        for (SoundInstance sound : activeReactorSounds.values()) {
            mc.m_91106_().m_120399_(sound);
        }
        // The map is cleared after the loop, not inside it. Removing entries while iterating
        // values() would throw ConcurrentModificationException.
        activeReactorSounds.clear();
        PelveDex.LOGGER.info("Stopped all {} reactor sounds", count);
    }
}
