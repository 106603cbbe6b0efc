package com.pelvedex.client;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles camera shake effects for explosions and missile launches.
 */
@Mod.EventBusSubscriber(modid = "modern_missions", value = Dist.CLIENT)
public class CameraShakeHandler {

    /**
     * Shared by the tick and camera handlers; addShake keeps at most one entry per source
     * BlockPos.
     */
    private static final List<ShakeInstance> activeShakes = new ArrayList<>();

    public static class ShakeInstance {
        public final BlockPos source;
        public final float maxIntensity;
        public final float maxDistance;
        public int ticksRemaining;
        public int totalTicks;

        public ShakeInstance(BlockPos source, float intensity, float distance, int ticks) {
            this.source = source;
            this.maxIntensity = intensity;
            this.maxDistance = distance;
            this.ticksRemaining = ticks;
            this.totalTicks = ticks;
        }

        /**
         * Calculate shake intensity based on distance from player and remaining time.
         */
        public float getIntensity(double distance) {
            // At exactly maxDistance the distance factor is already 0, so the cutoff has no step.
            if (distance > maxDistance) {
                return 0.0f;
            }
            // Intensity decreases with distance
            float distanceFactor = 1.0f - (float)(distance / maxDistance);
            // Intensity decreases with time
            float timeFactor = (float)ticksRemaining / totalTicks;
            // Example: maxIntensity 2.5, distance 30 of 60, 15 of 30 ticks left gives 2.5 * 0.5 *
            // 0.5 = 0.625.
            return maxIntensity * distanceFactor * timeFactor;
        }
    }

    /**
     * Add a camera shake at a specific position.
     */
    public static void addShake(BlockPos source, float intensity, float maxDistance, int durationTicks) {
        // Remove existing shakes from same source
        activeShakes.removeIf(shake -> shake.source.equals(source));
        
        // A new shake from the same position replaces the old one and restarts its timer instead
        // of stacking.
        activeShakes.add(new ShakeInstance(source, intensity, maxDistance, durationTicks));
    }

    /**
     * Add shake for missile launch countdown (progressive).
     */
    public static void addMissileShake(BlockPos source, int countdownTicks) {
        // Intensity increases as countdown decreases
        float progress = 1.0f - (countdownTicks / 200.0f);
        // Examples: countdown 200 gives 0.5, 150 gives 0.5625, 80 gives 1.3, 40 gives 2.8, and
        // anything below 20 gives 3.0. Above 200, progress goes negative and intensity drops below
        // 0.5.
        float intensity;
        
        // Progressive intensified shake as launch approaches
        if (countdownTicks < 20) {
            // Last second - MAX intensity violent shake
            intensity = 3.0f;
        } else if (countdownTicks < 60) {
            // Last 3 seconds - heavy shaking
            intensity = 2.0f + (progress * 1.0f);
        } else if (countdownTicks < 100) {
            // Middle countdown - medium shaking
            intensity = 1.0f + (progress * 0.5f);
        } else {
            // Early countdown - gentle rumbling
            intensity = 0.5f + (progress * 0.25f);
        }
        
        // Only 5 ticks long, so the shake fades out unless it is re-added before then. Each call
        // replaces the previous one for this position.
        addShake(source, intensity, 50.0f, 5);
    }

    /**
     * Add massive shake when missile launches.
     */
    public static void addLaunchAfterShake(BlockPos source) {
        // Uses the same source key, so this replaces any countdown shake still running at this
        // position.
        addShake(source, 2.5f, 60.0f, 30);
    }

    /**
     * Add explosion shake.
     */
    public static void addExplosionShake(BlockPos source, float intensity, int durationTicks) {
        // Make explosion shake affect much wider area for nuclear explosions
        addShake(source, intensity, 150.0f, durationTicks);
    }

    /**
     * Count down active shakes and drop expired ones.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Counting only in the END phase makes each shake lose exactly one tick per client tick.
        if (event.phase != TickEvent.Phase.END) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // While either is null, timers pause instead of running out.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;

        // Update shake instances
        Iterator<ShakeInstance> it = activeShakes.iterator();
        while (it.hasNext()) {
            ShakeInstance shake = it.next();
            shake.ticksRemaining--;
            
            // A shake added with N ticks is removed on the Nth tick after it was added.
            if (shake.ticksRemaining <= 0) {
                it.remove();
            }
        }
    }

    /**
     * Apply camera shake to view.
     */
    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        // Skips the player position and distance work when nothing is shaking.
        if (activeShakes.isEmpty()) return;
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        Vec3 playerPos = new Vec3(mc.f_91074_.m_20185_(), mc.f_91074_.m_20186_() + mc.f_91074_.m_20192_(), mc.f_91074_.m_20189_());
        float totalShakeX = 0;
        float totalShakeY = 0;
        float totalShakeZ = 0;

        for (ShakeInstance shake : activeShakes) {
            // Distance is measured to the centre of the source block.
            Vec3 sourcePos = new Vec3(shake.source.m_123341_() + 0.5, shake.source.m_123342_() + 0.5, shake.source.m_123343_() + 0.5);
            double distance = playerPos.m_82554_(sourcePos);
            
            float intensity = shake.getIntensity(distance);
            // Near-zero contributions are skipped, including everything at or beyond maxDistance.
            if (intensity > 0.01f) {
                // Time-based oscillation
                float time = (System.currentTimeMillis() % 10000) / 100.0f;
                
                // Camera shaking with multiple frequencies
                float shakeX = (float)(Math.sin(time * 12.7) * intensity);
                shakeX += (float)(Math.sin(time * 18.3) * intensity * 0.3); // Secondary frequency
                
                // Each axis uses different frequencies so pitch, yaw and roll do not move in step.
                float shakeY = (float)(Math.cos(time * 14.1) * intensity * 0.7); // Vertical bias
                shakeY += (float)(Math.sin(time * 9.7) * intensity * 0.2); // Secondary vertical
                
                float shakeZ = (float)(Math.sin(time * 16.4) * intensity * 0.5);
                
                // Overlapping shakes add together. Only the sum is clamped below.
                totalShakeX += shakeX;
                totalShakeY += shakeY;
                totalShakeZ += shakeZ;
            }
        }

        // Apply shake to camera
        if (Math.abs(totalShakeX) > 0.01f || Math.abs(totalShakeY) > 0.01f || Math.abs(totalShakeZ) > 0.01f) {
            // Clamp to reasonable values for better visual balance
            totalShakeX = Mth.m_14036_(totalShakeX, -5.0f, 5.0f);
            // Limits apply to the combined sum: yaw ±5, pitch ±3, roll ±2.
            totalShakeY = Mth.m_14036_(totalShakeY, -3.0f, 3.0f);
            totalShakeZ = Mth.m_14036_(totalShakeZ, -2.0f, 2.0f);
            
            // Y feeds pitch, X feeds yaw and Z feeds roll.
            event.setPitch(event.getPitch() + totalShakeY);
            event.setYaw(event.getYaw() + totalShakeX);
            event.setRoll(event.getRoll() + totalShakeZ);
        }
    }
}
