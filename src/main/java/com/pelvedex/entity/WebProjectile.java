/*
 * A thrown web that flies under its own gravity and drag for up to 100 ticks and ends on its first
 * hit. Each tick it tests for a hit along its current motion, hands any hit to the Projectile
 * dispatch, then moves and updates its motion. On the server a hit on a living entity cuts its
 * speed and deals damage, and any hit plays a sound, tries to leave a cobweb block and removes the
 * projectile. Clients only draw a particle trail.
 */
package com.pelvedex.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/**
 * Spider Web Projectile
 * Slows and damages enemies and can trap them in webs
 */
public class WebProjectile extends Projectile {
    
    /**
     * Ticks flown; saved with the entity so a reloaded web keeps its remaining time.
     */
    private int life = 0;
    private static final int MAX_LIFE = 100; // 5 seconds
    
    public WebProjectile(EntityType<? extends WebProjectile> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false; // Collides with blocks
    }
    
    @Override
    protected void m_8097_() {
        // No synced data needed
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        this.life++;
        // life reaches 101 on the 101st tick, so the projectile flies for 100 ticks at most.
        if (this.life > MAX_LIFE) {
            this.m_146870_();
            return;
        }
        
        // Current motion
        Vec3 motion = this.m_20184_();
        
        // Check for block or entity collision
        HitResult hitResult = ProjectileUtil.m_278158_(
            this, 
            entity -> this.m_5603_(entity)
        );
        
        // The hit is handled before the move, using this tick's motion; the server-side handlers
        // remove the projectile, though the position update below still runs this tick.
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            this.m_6532_(hitResult);
        }
        
        // Move
        double x = this.m_20185_() + motion.f_82479_;
        double y = this.m_20186_() + motion.f_82480_;
        double z = this.m_20189_() + motion.f_82481_;
        
        this.m_6034_(x, y, z);
        
        // Apply gravity and friction
        if (!this.m_20068_()) {
            // Gravity and drag apply from the next tick, since the move above used the old motion:
            // a motion of (1, 0, 0) becomes (0.99, -0.05, 0).
            this.m_20334_(motion.f_82479_ * 0.99, motion.f_82480_ - 0.05, motion.f_82481_ * 0.99);
        }
        
        // Particles
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(
                ParticleTypes.f_123796_,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                0, 0, 0
            );
        }
    }
    
    @Override
    protected void m_5790_(EntityHitResult result) {
        super.m_5790_(result);
        
        if (!this.m_9236_().f_46443_) {
            // Slow and damage the entity
            if (result.m_82443_() instanceof LivingEntity living) {
                // Scales the target's current velocity to 20% horizontally and 50% vertically, a
                // one-time cut rather than a lasting effect.
                living.m_20256_(living.m_20184_().m_82542_(0.2, 0.5, 0.2)); // Heavy slow
                // 2 damage, with a source built from this projectile and its owner.
                living.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), 2.0f);
            }
            
            this.m_9236_().m_6263_(
                null,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                SoundEvents.f_12392_,
                SoundSource.NEUTRAL,
                0.5f,
                1.2f
            );
            
            // Place cobweb at impact site
            placeWebBlock(result.m_82450_());
            
            this.m_146870_();
        }
    }
    
    @Override
    protected void m_8060_(BlockHitResult result) {
        super.m_8060_(result);
        
        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_6263_(
                null,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                SoundEvents.f_12392_,
                SoundSource.NEUTRAL,
                0.5f,
                1.2f
            );
            
            // Place cobweb in the cell in front of the face that was hit
            placeWebBlock(Vec3.m_82512_(result.m_82425_().m_121945_(result.m_82434_())));
            
            this.m_146870_();
        }
    }
    
    /**
     * Place cobweb block at impact site
     */
    private void placeWebBlock(Vec3 location) {
        // Flooring maps the point to the block that contains it, also for negative values where a
        // plain int cast would round toward zero: x = -0.3 gives block -1.
        BlockPos pos = new BlockPos((int) Math.floor(location.f_82479_), (int) Math.floor(location.f_82480_), (int) Math.floor(location.f_82481_));
        
        // Only place if air or replaceable
        BlockState currentState = this.m_9236_().m_8055_(pos);
        // An occupied block is never replaced.
        if (currentState.m_60795_() || currentState.m_247087_()) {
            // Flag 3 both notifies neighbours and sends the change to clients.
            this.m_9236_().m_7731_(pos, Blocks.f_50033_.m_49966_(), 3);
        }
    }
    
    @Override
    protected void m_7378_(CompoundTag tag) {
        // The parent reads its own saved data before the lifetime is restored.
        super.m_7378_(tag);
        this.life = tag.m_128451_("Life");
    }
    
    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Life", this.life);
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
