package com.pelvedex.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side nuclear explosion flash and delayed camera shakes.
 */
@OnlyIn(Dist.CLIENT)
public class NuclearExplosionRenderer {
    
    /**
     * All flash state is a single slot, so a new triggerFlash overwrites any flash still playing.
     */
    private static float flashIntensity = 0.0f;
    private static int flashDuration = 0;
    private static int flashTimer = 0;
    private static BlockPos explosionPos = null;
    
    // Queue for delayed shakes with intervals
    private static final List<PendingShake> PENDING_SHAKES = new ArrayList<>();
    
    /**
     * delayTicks counts down once per client tick. At zero, the shake is passed to
     * CameraShakeHandler and removed from the queue.
     */
    private static class PendingShake {
        final BlockPos pos;
        final float intensity;
        int delayTicks;
        final int duration;
        
        PendingShake(BlockPos pos, float intensity, int delayTicks, int duration) {
            this.pos = pos;
            this.intensity = intensity;
            this.delayTicks = delayTicks;
            this.duration = duration;
        }
    }
    
    /**
     * Trigger a massive explosion flash and shake effect
     */
    public static void triggerFlash(BlockPos pos, float intensity, int duration) {
        explosionPos = pos;
        flashIntensity = intensity;
        flashDuration = duration;
        // Resetting the timer restarts the flash from phase 1.
        flashTimer = 0;
        
        // Immediate shake plus delayed rumble and aftershock
        if (Minecraft.m_91087_().f_91074_ != null) {
            double distance = Minecraft.m_91087_().f_91074_.m_20182_().m_82554_(
                Vec3.m_82512_(pos)
            );
            
            // Close enough to feel it? Earthquake it!
            if (distance < 150.0) {
                // IMMEDIATE INITIAL SHOCKWAVE
                float initialIntensity = (float)(1.0 - distance / 150.0) * 3.0f;
                // All three shakes share pos, so each one replaces the previous one in
                // CameraShakeHandler. The rumble cuts the initial shake short at about tick 10,
                // and the aftershock replaces the rumble at about tick 40. CameraShakeHandler then
                // applies its own distance falloff on top. Example: at distance 75 the initial
                // intensity is 1.5, which is felt as 0.75 at the start.
                CameraShakeHandler.addExplosionShake(pos, initialIntensity, 20);
                
                // DELAYED RUMBLE
                int delayRumble = 10; // 0.5 seconds delay
                float rumbleIntensity = (float)(1.0 - distance / 150.0) * 1.5f;
                PENDING_SHAKES.add(new PendingShake(pos, rumbleIntensity, delayRumble, 100));
                
                // DELAYED AFTERSHOCK - After explosion settles
                int delayAftershock = 40; // 2 seconds delay
                float aftershockIntensity = (float)(1.0 - distance / 150.0) * 0.5f;
                PENDING_SHAKES.add(new PendingShake(pos, aftershockIntensity, delayAftershock, 40));
            }
        }
    }
    
    /**
     * Render nuclear explosion effects
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // The event fires once per HUD overlay; drawing on the last one only, over the whole HUD,
        // advances flashTimer once per frame, not per game tick, so duration counts frames.
        if (flashTimer < flashDuration && event.getOverlay() == VanillaGuiOverlay.PLAYER_LIST.type()) {
            Minecraft mc = Minecraft.m_91087_();
            GuiGraphics graphics = event.getGuiGraphics();
            
            // Nuclear explosion flash with 5 phases
            float progress = (float) flashTimer / flashDuration;
            float alpha;
            float colorShift = 1.0f;
            
            // Example: at 10% progress, alpha is 0.85 * flashIntensity and colorShift is 0.85. At
            // 15%, alpha is 0.75 and then phase 4 starts at 0.5. At 40%, phase 5 starts at 0.3.
            if (progress < 0.02f) {
                // PHASE 1: INSTANT SHOCK WHITE (0-2%)
                alpha = flashIntensity;
                colorShift = 1.0f; // Pure white
            } else if (progress < 0.05f) {
                // PHASE 2: BRIGHT EXPANSION (2-5%) - expanding fireball
                alpha = flashIntensity * 0.95f;
                colorShift = 1.0f; // Bright white
            } else if (progress < 0.15f) {
                // PHASE 3: FIREBALL FORMATION (5-15%)
                alpha = flashIntensity * (0.95f - (progress - 0.05f) * 2.0f);
                colorShift = 1.0f - (progress - 0.05f) * 3.0f; // Fade to orange
            } else if (progress < 0.4f) {
                // PHASE 4: FIRE & RADIATION (15-40%) - orange/yellow
                alpha = flashIntensity * 0.5f * (1.0f - (progress - 0.15f) / 0.25f);
                colorShift = 0.7f - (progress - 0.15f); // Dark orange/red
            } else {
                // PHASE 5: SMOKE & AFTERGLOW (40-100%) - dark smoke
                alpha = flashIntensity * 0.3f * (1.0f - (progress - 0.4f) / 0.6f);
                colorShift = 0.4f; // Dark red/brown smoke
            }
            
            // alpha * 255 fills the top colour byte, so flashIntensity must stay within 0..1.
            if (alpha > 0.01f) {
                RenderSystem.disableDepthTest();
                RenderSystem.depthMask(false);
                RenderSystem.enableBlend();
                RenderSystem.defaultBlendFunc();
                
                // Color based on phase
                int red = 255;
                // colorShift 1 gives white. 0.4 gives red 255, green 153, blue 102.
                int green = (int)(255 * Math.min(1.0f, colorShift + 0.2f));
                int blue = (int)(255 * colorShift);
                
                // Screen distortion during the first 10% of the flash
                if (progress < 0.1f && explosionPos != null) {
                    // Intense heat distortion effect
                    float distortion = (float)(Math.sin(flashTimer * 0.5) * 2.0);
                    // This push is paired with the pop below under the same condition. Nothing
                    // changes either value in between, so the pose stack stays balanced.
                    graphics.m_280168_().m_85836_();
                    graphics.m_280168_().m_252880_(
                        distortion, 
                        distortion * 0.5f, 
                        0
                    );
                }
                
                // Render the primary flash
                graphics.m_280509_(0, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_(), 
                    ((int)(alpha * 255) << 24) | (red << 16) | (green << 8) | blue);
                
                // PHASE 1 & 2: Add EXTRA brightness bursts (shockwave effect)
                if (progress < 0.05f) {
                    // The pulse alpha oscillates between 0 and 0.2 on top of the main flash.
                    float pulseAlpha = (float)(Math.sin(flashTimer * 0.8) * 0.1f + 0.1f);
                    graphics.m_280509_(0, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_(),
                        ((int)(pulseAlpha * 255) << 24) | 0xFFFFFF);
                }
                
                if (progress < 0.1f && explosionPos != null) {
                    graphics.m_280168_().m_85849_();
                }
                
                // Restore rendering state
                RenderSystem.depthMask(true);
                RenderSystem.enableDepthTest();
                RenderSystem.disableBlend();
            }
            
            // The timer advances even on frames where alpha is too low to draw.
            flashTimer++;
        }
    }
    
    public static void tick() {
    }
    
    /**
     * Handle delayed shaking queue on client tick
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (PENDING_SHAKES.isEmpty()) return;
        
        Iterator<PendingShake> it = PENDING_SHAKES.iterator();
        while (it.hasNext()) {
            PendingShake ps = it.next();
            // Delays are in client ticks. A delay of 10 fires on the tenth END-phase tick.
            ps.delayTicks--;
            
            if (ps.delayTicks <= 0) {
                // Time to shake!
                CameraShakeHandler.addExplosionShake(ps.pos, ps.intensity, ps.duration);
                it.remove();
            }
        }
    }
}
