/*
 * Short-lived cloud entity whose tick counter drives two synced values: scale grows linearly from
 * 0.5 toward 3.5 over the first 164 ticks, and opacity falls linearly from 1 starting at tick 120,
 * so the two overlap from tick 120 to 163. While opacity stays above 0.3, the server spawns
 * particles every other tick, with count and spread taken from the current scale. Renderers read
 * both values through the public getters. The animation controller plays the explosion clip once,
 * until the counter reaches 164. The entity discards itself once it has faded, or at 200 ticks.
 */
package com.pelvedex.entity;

import com.pelvedex.init.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Nuclear Mushroom Cloud Entity
 * Displays a nuclear explosion animation that grows and then fades out
 */
public class NuclearMushroomCloudEntity extends Entity implements GeoEntity {
    
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    // Synced data
    private static final EntityDataAccessor<Float> SCALE = 
        SynchedEntityData.m_135353_(NuclearMushroomCloudEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Float> OPACITY = 
        SynchedEntityData.m_135353_(NuclearMushroomCloudEntity.class, EntityDataSerializers.f_135029_);
    
    private int lifeTime = 0;
    /**
     * Opacity reaches 0.05 at tick 196 (fadeProgress 76/80 = 0.95), so the fade discards the cloud
     * a few ticks before this limit unless a loaded tag puts lifeTime at or past it.
     */
    private static final int MAX_LIFETIME = 200; // Total lifetime in ticks
    /**
     * Scale grows only while lifeTime is below this value, and the animation predicate plays only
     * below it too, so growth and animation stop on the same tick.
     */
    private static final float ANIMATION_DURATION = 164.0f; // Animation length in ticks
    private static final float FADE_START = 120.0f; // Start fading around 3/5 through
    
    public NuclearMushroomCloudEntity(EntityType<? extends NuclearMushroomCloudEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }
    
    public NuclearMushroomCloudEntity(Level level, double x, double y, double z) {
        this(ModEntities.NUCLEAR_MUSHROOM_CLOUD.get(), level);
        this.m_6034_(x, y, z);
    }
    
    @Override
    protected void m_8097_() {
        // A starting scale of 0.5 equals the growth formula at lifeTime 0, so the first growth
        // tick brings no visible jump.
        this.f_19804_.m_135372_(SCALE, 0.5f);
        this.f_19804_.m_135372_(OPACITY, 1.0f);
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        lifeTime++;
        
        // Remove entity after its lifetime ends
        if (lifeTime >= MAX_LIFETIME) {
            this.m_146870_();
            return;
        }
        
        // Fade out towards the end
        if (lifeTime >= FADE_START) {
            // FADE_START is a float, so this divides in floating point: at lifeTime 160 it gives
            // 40 / 80 = 0.5, and opacity becomes 0.5.
            float fadeProgress = (lifeTime - FADE_START) / (MAX_LIFETIME - FADE_START);
            float newOpacity = Math.max(0, 1.0f - fadeProgress);
            this.f_19804_.m_135381_(OPACITY, newOpacity);
            
            // Discard when fully faded
            if (newOpacity <= 0.05f) {
                this.m_146870_();
                return;
            }
        }
        
        // Grow during animation
        if (lifeTime < ANIMATION_DURATION) {
            float growthProgress = lifeTime / ANIMATION_DURATION;
            // At lifeTime 82 this gives 0.5 + 0.5 × 3 = 2.0. The last growth tick, 163, gives
            // about 3.48, so 3.5 itself is never set.
            float newScale = 0.5f + (growthProgress * 3.0f); // Grow from 0.5 to 3.5x
            this.f_19804_.m_135381_(SCALE, newScale);
        }
        
        // Server-side particle effects
        float currentOpacity = this.f_19804_.m_135370_(OPACITY);
        // Opacity falls to 0.3 at tick 176 (fadeProgress 0.7), so particles stop about 20 ticks
        // before the fade removes the cloud.
        if (!this.m_9236_().f_46443_ && lifeTime % 2 == 0 && currentOpacity > 0.3f) {
            spawnCloudParticles();
        }
    }
    
    private void spawnCloudParticles() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            float scale = this.f_19804_.m_135370_(SCALE);
            // The count truncates scale × 5: a scale of 2.0 gives 10 particles, and the starting
            // 0.5 gives 2.
            int particleCount = (int)(scale * 5);
            
            for (int i = 0; i < particleCount; i++) {
                double angle = Math.random() * Math.PI * 2;
                // Each particle lands within a horizontal radius of scale × 4 and within a height
                // band from −scale × 4 to +scale × 4 around the entity.
                double radius = Math.random() * scale * 4;
                double height = (Math.random() * scale * 8) - (scale * 4);
                
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double y = this.m_20186_() + height;
                double z = this.m_20189_() + Math.sin(angle) * radius;
                
                // Before tick 100 each point emits a column particle, and every even index adds a
                // second type. From tick 100 on, each point emits one cap particle instead.
                if (lifeTime < 100) {
                    // Rising column
                    serverLevel.m_8767_(
                        ParticleTypes.f_123755_,
                        x, y, z,
                        1, 0.1, 0.1, 0.1, 0.02
                    );
                    
                    if (i % 2 == 0) {
                        serverLevel.m_8767_(
                            ParticleTypes.f_123778_,
                            x, y, z,
                            1, 0.05, 0.05, 0.05, 0.01
                        );
                    }
                } else {
                    // Mushroom cap dispersing
                    serverLevel.m_8767_(
                        ParticleTypes.f_123796_,
                        x, y, z,
                        1, 0.2, 0.2, 0.2, 0.01
                    );
                }
                
                // Particles at the base
                if (lifeTime < 60 && i % 3 == 0) {
                    // For the first 60 ticks, every third point also drops a particle scale × 2
                    // below the entity, spread over a square with sides of scale × 2.
                    serverLevel.m_8767_(
                        ParticleTypes.f_123744_,
                        this.m_20185_() + (Math.random() - 0.5) * scale * 2,
                        this.m_20186_() - (scale * 2),
                        this.m_20189_() + (Math.random() - 0.5) * scale * 2,
                        1, 0.1, 0.1, 0.1, 0.05
                    );
                }
            }
        }
    }
    
    public float getScale() {
        return this.f_19804_.m_135370_(SCALE);
    }
    
    public float getOpacity() {
        return this.f_19804_.m_135370_(OPACITY);
    }
    
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.lifeTime = tag.m_128451_("LifeTime");
        // A loaded scale is overwritten on the next tick while lifeTime is below 164. A loaded
        // opacity stays until the fade begins at tick 120.
        this.f_19804_.m_135381_(SCALE, tag.m_128457_("Scale"));
        this.f_19804_.m_135381_(OPACITY, tag.m_128457_("Opacity"));
    }
    
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("LifeTime", this.lifeTime);
        tag.m_128350_("Scale", this.f_19804_.m_135370_(SCALE));
        tag.m_128350_("Opacity", this.f_19804_.m_135370_(OPACITY));
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }
    
    private PlayState predicate(AnimationState<NuclearMushroomCloudEntity> animationState) {
        // lifeTime is not synced, so each side's copy counts its own ticks and switches the
        // animation off when its own counter reaches 164.
        if (lifeTime < ANIMATION_DURATION) {
            animationState.getController().setAnimation(
                RawAnimation.begin().thenPlay("animation.nuclear_mushroom_cloud.explosion")
            );
            return PlayState.CONTINUE;
        }
        return PlayState.STOP;
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
    @Override
    public boolean m_6783_(double distance) {
        // Render from very far away for large explosions
        return distance < 65536.0; // 256 blocks
    }
}
