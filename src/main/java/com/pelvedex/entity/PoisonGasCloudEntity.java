package com.pelvedex.entity;

import com.pelvedex.init.ModEntities;
import com.pelvedex.util.ExtendedParticleUtil;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.network.NetworkHooks;

/**
 * Poison Gas Cloud - a stationary gas cloud around a central point that poisons
 * living entities inside it. Lasts 40 seconds.
 */
public class PoisonGasCloudEntity extends Entity {
    private int lifeTime = 0;
    /**
     * Lifetime is counted in ticks. The count reaches 800 on the tick the cloud is removed, and
     * that tick applies no effects.
     */
    private static final int MAX_LIFETIME = 800; // 40 seconds (20 ticks per second)
    private static final double CLOUD_RADIUS = 20.0;
    private static final double CLOUD_HEIGHT = 10.0;
    private int particleSpawnCounter = 0;
    
    public PoisonGasCloudEntity(EntityType<? extends PoisonGasCloudEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }
    
    public PoisonGasCloudEntity(Level level, double x, double y, double z) {
        this(ModEntities.POISON_GAS_CLOUD.get(), level);
        this.m_6034_(x, y, z);
    }
    
    @Override
    protected void m_8097_() {
        // No synced data
    }
    
    @Override
    public void m_8119_() {
        // Removal on the last tick returns before any server work, so the last effect pulse comes
        // at lifeTime 780. That gives 39 pulses in all (20, 40, ... 780).
        super.m_8119_();
        
        // Update lifetime
        lifeTime++;
        
        // Remove after max lifetime
        if (lifeTime >= MAX_LIFETIME) {
            this.m_146870_();
            return;
        }
        
        // Only apply effects on server
        if (!this.m_9236_().f_46443_) {
            // Apply poison effect to entities in range every 20 ticks (1 second)
            if (lifeTime % 20 == 0) {
                // lifeTime is incremented before this check, so the first pulse lands on lifeTime
                // 20, not 0.
                applyPoisonEffects();
            }
            
            // Spawn particles on server
            particleSpawnCounter++;
            // particleSpawnCounter is separate from lifeTime and is not saved, so it restarts at 0
            // after a load. Streaks come every 6th spawn (18 ticks) and rim particles every 9th
            // spawn (27 ticks).
            if (particleSpawnCounter % 3 == 0) { // Every 3 ticks
                spawnGasParticles();
            }
        }
    }
    
    /**
     * Apply poison effect to all living entities in the cloud area
     */
    private void applyPoisonEffects() {
        // Create bounding box for the cloud
        AABB effectArea = new AABB(
            this.m_20185_() - CLOUD_RADIUS,
            this.m_20186_() - 2,
            this.m_20189_() - CLOUD_RADIUS,
            this.m_20185_() + CLOUD_RADIUS,
            this.m_20186_() + CLOUD_HEIGHT,
            this.m_20189_() + CLOUD_RADIUS
        );
        
        // Get all living entities in the area
        List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class, effectArea);
        
        // Apply effects
        for (LivingEntity entity : entities) {
            // The box is only a coarse filter. This 3D distance from the cloud's origin trims its
            // corners. Example: an entity 15 blocks out and 8 up is 17 away, which is inside the
            // cloud. An entity 18 out and 9 up is about 20.1 away, so it gets nothing.
            double distance = entity.m_20182_().m_82554_(this.m_20182_());
            
            // Distance-based effect strength
            if (distance <= CLOUD_RADIUS) {
                // Apply poison
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1, false, true)); // Poison II for 5 seconds
                
                // Apply nausea (confusion)
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 60, 0, false, true)); // Nausea for 3 seconds
                
                // Close range = Wither effect
                if (distance <= 10.0) {
                    // Every duration here is longer than the 20-tick pulse, so effects stay on
                    // while inside. Poison lingers up to 5 seconds after leaving.
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 80, 0, false, true)); // Wither I for 4 seconds
                }
            }
        }
    }
    
    /**
     * Spawn gas particles around the cloud area, fading in and out over the lifetime.
     */
    private void spawnGasParticles() {
        if (m_9236_() instanceof ServerLevel serverLevel) {
            // Example: lifeTime 40 gives progress 0.05 and intensity 0.5. lifeTime 720 gives 0.9,
            // so 1 - 0.1*5 = 0.5.
            float fadeProgress = lifeTime / (float) MAX_LIFETIME;
            float intensity;
            
            // Fade in first 10%, fade out last 20%
            if (fadeProgress < 0.1f) {
                intensity = fadeProgress * 10f;
            } else if (fadeProgress > 0.8f) {
                intensity = 1f - ((fadeProgress - 0.8f) * 5f);
            } else {
                intensity = 1f;
            }
            
            // Core cloud particles (spiral dispersing)
            int baseParticles = 25;
            // The floors of 3 core and 5 ground particles keep the cloud visible at near-zero
            // intensity. At intensity 0.5 the counts are 12 and 7.
            int particleCount = Math.max(3, (int)(baseParticles * intensity));
            
            for (int i = 0; i < particleCount; i++) {
                double t = i / (double) particleCount;
                // Along the spiral the angle makes three full turns while the radius grows from 0
                // to just under 20. Height follows one sine period, so y runs from 8 below to 12
                // above the entity.
                double angle = t * Math.PI * 2 * 3;
                double radius = t * CLOUD_RADIUS;
                double height = Math.sin(t * Math.PI * 2) * CLOUD_HEIGHT;
                
                double x = m_20185_() + Math.cos(angle) * radius;
                double y = m_20186_() + height + 2;
                double z = m_20189_() + Math.sin(angle) * radius;
                
                ExtendedParticleUtil.sendExtendedRangeParticles(serverLevel,
                    ParticleTypes.f_123778_, x, y, z, 2, 0.3, 0.2, 0.3, 0.005);
                
                if (i % 2 == 0) {
                    ExtendedParticleUtil.sendExtendedRangeParticles(serverLevel,
                        ParticleTypes.f_123749_, x, y + 0.5, z, 5, 0.3, 0.3, 0.3, 0.02);
                    ExtendedParticleUtil.sendExtendedRangeParticles(serverLevel,
                        ParticleTypes.f_123748_, x, y, z, 2, 0.4, 0.3, 0.4, 0.01);
                }
                if (i % 3 == 0) {
                    ExtendedParticleUtil.sendExtendedRangeParticles(serverLevel,
                        ParticleTypes.f_175833_, x, y + 1, z, 1, 0.5, 0.4, 0.5, 0.0);
                }
            }
            
            // Ground mist ring around the cloud edge
            int groundParticles = Math.max(5, (int)(15 * intensity));
            for (int g = 0; g < groundParticles; g++) {
                double gAngle = g / (double) groundParticles * Math.PI * 2;
                // The ring radius is random per particle between 16 and 24, so the mist straddles
                // the cloud edge.
                double gRadius = CLOUD_RADIUS * (0.8 + Math.random() * 0.4);
                double gx = m_20185_() + Math.cos(gAngle) * gRadius;
                double gy = m_20186_() - 0.5;
                double gz = m_20189_() + Math.sin(gAngle) * gRadius;
                ExtendedParticleUtil.sendExtendedRangeParticles(serverLevel,
                    ParticleTypes.f_123755_, gx, gy, gz, 2, 0.4, 0.1, 0.4, 0.002);
                if (g % 2 == 0) {
                    ExtendedParticleUtil.sendExtendedRangeParticles(serverLevel,
                        ParticleTypes.f_123749_, gx, gy + 0.2, gz, 2, 0.3, 0.05, 0.3, 0.01);
                }
            }
            
            // Vertical streaks at random spots inside the cloud, every 6th spawn
            if (particleSpawnCounter % 6 == 0) {
                for (int p = 0; p < 5; p++) { // number of columns
                    double pAngle = Math.random() * Math.PI * 2;
                    double pRadius = Math.random() * CLOUD_RADIUS * 0.7;
                    double px = m_20185_() + Math.cos(pAngle) * pRadius;
                    double pz = m_20189_() + Math.sin(pAngle) * pRadius;
                    // Only a few segments
                    for (int j = 0; j < 3; j++) {
                        // Segments sit at 0, 2 and 4 blocks up, regardless of CLOUD_HEIGHT.
                        double py = m_20186_() + (j * 2); // stacked upward from the entity
                        serverLevel.m_8767_(ParticleTypes.f_123778_, px, py, pz, 1, 0.1, 0.3, 0.1, 0.02);
                    }
                }
            }
            
            // Soft rim ring near top to make the cloud look full
            if (particleSpawnCounter % 9 == 0) {
                for (int d = 0; d < 8; d++) {
                    double dAngle = d / 8.0 * Math.PI * 2;
                    double dx = m_20185_() + Math.cos(dAngle) * CLOUD_RADIUS;
                    double dy = m_20186_() + CLOUD_HEIGHT;
                    double dz = m_20189_() + Math.sin(dAngle) * CLOUD_RADIUS;
                    serverLevel.m_8767_(ParticleTypes.f_175832_, dx, dy, dz, 1, 0.0, -0.2, 0.0, 0.05);
                }
            }
        }
    }
    
    @Override
    protected void m_7378_(CompoundTag tag) {
        // Only lifeTime is restored, so a loaded cloud keeps its remaining duration.
        this.lifeTime = tag.m_128451_("LifeTime");
    }
    
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("LifeTime", this.lifeTime);
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    @Override
    public boolean m_6783_(double distance) {
        // Render from further away since it's a large cloud
        return distance < 64.0 * 64.0;
    }
}
