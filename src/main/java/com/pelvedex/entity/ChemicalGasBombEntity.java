package com.pelvedex.entity;

import com.pelvedex.explosion.NuclearExplosionManager;
import com.pelvedex.init.ModEntities;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Chemical Gas Bomb Entity - Aerial munition that releases chemical gas on impact
 * Uses Noclip shortly after launch and during the strike phase
 * Uses GeckoLib for animations
 */
public class ChemicalGasBombEntity extends Projectile implements GeoEntity {
    
    // GeckoLib (for animations)
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** The strike shell's target (x, targetY, z), synced so its client copy dives with it. */
    private static final EntityDataAccessor<Optional<BlockPos>> STRIKE_TARGET = SynchedEntityData.m_135353_(ChemicalGasBombEntity.class, EntityDataSerializers.f_135039_);
    
    // Missile variables
    private int lifeTime = 0;
    private final static int MAX_LIFETIME = 400; // 20 seconds max flight time
    private float acceleration = 0;
    
    // Targeting
    private int targetX = 0;
    private int targetZ = 0;
    private double targetY = 64.0;
    private Vec3 targetPos = Vec3.f_82478_;
    private boolean hasTarget = false;
    private boolean hasReachedCruiseAltitude = false;
    private boolean strikePhase = false;
    private boolean strikeDeployed = false;
    private double launchBaseY = Double.NaN;
    
    public ChemicalGasBombEntity(EntityType<? extends ChemicalGasBombEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false; // Will be toggled during flight phases
        this.m_20242_(true); // Algemeen licht; fase-specifieke juiste gedrag wordt binnen tick beheerd
    }
    
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(STRIKE_TARGET, Optional.empty());
    }
    
    /**
     * Set target coordinates for the missile
     */
    public void setTargetCoordinates(int x, int z) {
        this.targetX = x;
        this.targetZ = z;
        double groundY = 64.0;
        if (this.m_9236_() != null) {
            // Aims at the top motion-blocking surface at (x, z); without a level the height stays
            // at 64.
            groundY = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
        }
        this.targetY = groundY;
        // Offset by 0.5 to aim at the block centre.
        this.targetPos = new Vec3(x + 0.5, groundY, z + 0.5);
        this.hasTarget = true;
        // Resetting the phase flags makes a retargeted shell start its ascent and deployment logic
        // again.
        this.hasReachedCruiseAltitude = false;
        this.strikePhase = false;
        this.strikeDeployed = false;
    }
    
    @Override
    public void m_8119_() {
        this.lifeTime++;
        if (Double.isNaN(this.launchBaseY)) {
            // Captured once on the first tick (or left from the saved value) and used as the base
            // for the deployment altitude and the climb floor.
            this.launchBaseY = this.m_20186_();
        }
        
        // Safety check: prevent infinite lifetime
        if (this.m_20186_() > 512 || this.lifeTime > MAX_LIFETIME) {
            if (!this.m_9236_().f_46443_) {
                explodeAndRemove();
            }
            return;
        }
        
        // VERTICAL LAUNCH: Always start straight up regardless of target location
        // Fase 1: Launch omhoog (Y en velocity)
        // Fase 2: Trigger weapon payload deployment op 200 blokken boven doel
    // Steering logic
        
        this.m_20184_();
        // The client copy takes the strike phase and target the server syncs.
        if (this.m_9236_().f_46443_ && this.f_19804_.m_135370_(STRIKE_TARGET).isPresent()) {
            BlockPos strikeTarget = this.f_19804_.m_135370_(STRIKE_TARGET).get();
            this.strikePhase = this.hasTarget = true;
            this.targetY = strikeTarget.m_123342_();
            this.targetPos = new Vec3(strikeTarget.m_123341_() + 0.5, this.targetY, strikeTarget.m_123343_() + 0.5);
        }
        
        // Calculate velocity based on flight phase
        Vec3 motion;
        
        if (strikePhase && hasTarget) {
            if (!this.m_9236_().f_46443_) {
                // A target set while its chunk was unloaded got the world's minimum height, so the
                // height is read again once the chunk is loaded; the client copy gets the target.
                if (this.m_9236_().m_46749_(BlockPos.m_274446_(this.targetPos))) {
                    this.targetY = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, this.targetX, this.targetZ);
                }
                this.f_19804_.m_135381_(STRIKE_TARGET, Optional.of(new BlockPos(this.targetX, (int) this.targetY, this.targetZ)));
            }
            // STRIKE PHASE: Steer towards target coordinates for accurate aim
            Vec3 currentPos = this.m_20182_();
            Vec3 aimPoint = new Vec3(this.targetPos.f_82479_, this.targetY, this.targetPos.f_82481_);
            Vec3 toTarget = aimPoint.m_82546_(currentPos);
            double distance = toTarget.m_82553_();
            
            // Normalising a near-zero vector is avoided here; the shell drops straight down
            // instead.
            if (distance > 0.001) {
                // Accelerate as we get closer (terminal phase)
                double speed = Math.min(2.4 + distance * 0.02, 5.6); // Base 2.4 m/tick, up to 5.6
                // Boost speed when very close to target (terminal accuracy)
                if (currentPos.f_82480_ - this.targetY < 12.0) {
                    // Within 12 blocks above target height, a 100-block approach goes from 4.4 to
                    // 5.8, and speed never exceeds 6.2.
                    speed = Math.min(speed + 1.4, 6.2); // Accelerate during final dive
                }
                motion = toTarget.m_82541_().m_82490_(speed);
            } else {
                // At target - just fall
                motion = new Vec3(0, -3.0, 0);
            }
        } else {
            // ASCENSION PHASE: Vertical launch
            double climbSpeed = Math.min(3.0 + (this.lifeTime * 0.25), 12.0);
            this.acceleration = (float) climbSpeed;
            motion = new Vec3(0, climbSpeed, 0); // strakke omhooggang
            
            // Deploy nieuwe strike route op doelhoogte + 200
            if (!this.m_9236_().f_46443_ && this.hasTarget && !this.strikeDeployed) {
                // Deploys at lifeTime 100 whatever the height, so a climb that never reaches
                // deploymentAltitude still hands off.
                if (this.lifeTime >= 100) { // fallback als serverside hoogte te laat wordt bereikt
                    deployStrikeProjectile();
                    // This entity has been removed by deployStrikeProjectile, so the rest of the
                    // tick is skipped.
                    return;
                }
                // Deploys 200 blocks above the higher of launch height and target height, so a
                // target above the launch site still gets the full 200-block clearance.
                double deploymentAltitude = Math.max(this.launchBaseY + 200.0, this.targetY + 200.0);
                if (this.m_20186_() >= deploymentAltitude) {
                    deployStrikeProjectile();
                    return;
                }
            }
        }
        
        // Apply motion
    // Uniforme motion toepassen
        this.m_20256_(motion);
        this.f_19812_ = true;
        
        // Enable noclip shortly after launch
        this.f_19794_ = !strikePhase && lifeTime < 40; // noclip kort na launch
        this.m_20242_(true); // blijft altijd uit
        // During strike phase, noclip is enabled as well
        this.f_19794_ = strikePhase || this.f_19794_;
        
        // Move entity
        this.m_6034_(
            this.m_20185_() + motion.f_82479_,
            this.m_20186_() + motion.f_82480_,
            this.m_20189_() + motion.f_82481_
        );
        
        super.m_8119_();

        // Safety: require the missile to climb at least 0.15 blocks/tick until near travel handoff
        if (!strikePhase && !this.m_9236_().f_46443_ && this.lifeTime <= 40) {
            // The floor grows 0.15 blocks per tick, e.g. launchBaseY + 6 at lifeTime 40, and
            // applies only to the ascending shell.
            double minY = this.launchBaseY + (this.lifeTime * 0.15);
            if (this.m_20186_() < minY) {
                this.m_6034_(this.m_20185_(), minY, this.m_20189_());
            }
        }
        
        // Check for collision/impact
        if (!this.m_9236_().f_46443_) {
            // Calculate horizontal distance to target
            double horizontalDistance = hasTarget ? 
                Math.sqrt(Math.pow(this.m_20185_() - targetPos.f_82479_, 2) + Math.pow(this.m_20189_() - targetPos.f_82481_, 2)) : 
                Double.MAX_VALUE;
            
            // Target counts as reached only within 3 blocks horizontally and 3 blocks vertically
            // of the aim point.
            boolean reachedTarget = hasTarget && horizontalDistance <= 3.0 && Math.abs(this.m_20186_() - targetY) <= 3.0;
            
            // Accept horizontal + near vertical surface for strike phase
            boolean strikeImpact = strikePhase && hasTarget && this.m_20186_() <= targetY + 2.5 && horizontalDistance <= 6.0;
            
            // Safety: enforce minimum flight time before ground check triggers
            if (this.lifeTime > 40 && (this.m_20096_() || reachedTarget || strikeImpact)) {
                explodeAndRemove();
                return;
            }
            
            // Check if in water
            if (this.m_9236_().m_6425_(this.m_20183_()).m_205070_(FluidTags.f_13131_)) {
                explodeAndRemove();
                return;
            }
            
            // Check if exceeded max lifetime
            if (this.lifeTime >= MAX_LIFETIME - 2) {
                explodeAndRemove();
                return;
            }
        }
        
        // Update rotation to face movement direction
        Vec3 vel = this.m_20184_();
        if (vel.m_82556_() > 0.000001) {
            float yaw = (float) Math.toDegrees(Math.atan2(vel.f_82479_, vel.f_82481_));
            // Pitch is the negated elevation angle, so a straight vertical climb gives -90 and a
            // straight dive gives 90.
            float pitch = (float) Math.toDegrees(-Math.atan2(vel.f_82480_, Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_)));
            this.m_146922_(yaw);
            this.m_146926_(pitch);
        }
        
        // Spawn particle trail
        createParticleTrail();
        
        // Play flight sound effects every 10 ticks (~0.5 seconds)
        if (this.lifeTime % 10 == 0 && !this.m_9236_().f_46443_) {
            // Primary missile flight sound
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11702_, 
                SoundSource.NEUTRAL, 2.0f, 0.5f);
            
            // Secondary launch sound (first 3 seconds)
            if (this.lifeTime < 60) {
                // lifeTime is already incremented when this runs, so this fires at 10, 20, 30, 40
                // and 50, five times per shell.
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11936_, 
                    SoundSource.NEUTRAL, 1.5f, 0.3f);
            }
        }
    }
    
    /**
     * Create particle trail effect - varies by flight phase
     */
    private void createParticleTrail() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        // Send particles to every player within 512 blocks
        for (ServerPlayer player : serverLevel.m_6907_()) {
            double dx = player.m_20185_() - this.m_20185_();
            double dy = player.m_20186_() - this.m_20186_();
            double dz = player.m_20189_() - this.m_20189_();
            // Squared distance against 512² (262144) avoids a square root per player.
            if (dx * dx + dy * dy + dz * dz < 512.0 * 512.0) {
                // Visibility for this player confirmed -> spawn particles just for them
                
                double yOffset1 = strikePhase ? 0.2 : -0.2;
                double yOffset2 = strikePhase ? 0.4 : -0.4;
                double yOffset3 = strikePhase ? 0.6 : -0.6;
                
                // Main exhaust trail - always visible
                serverLevel.m_8624_(player, ParticleTypes.f_123744_, true,
                    this.m_20185_(), this.m_20186_() + yOffset1, this.m_20189_(),
                    3, 0.05, 0.05, 0.05, 0.02);
                
                // Secondary trail
                serverLevel.m_8624_(player, ParticleTypes.f_123778_, true,
                    this.m_20185_(), this.m_20186_() + yOffset2, this.m_20189_(),
                    2, 0.1, 0.1, 0.1, 0.01);
                
                // Wider trail puffs
                serverLevel.m_8624_(player, ParticleTypes.f_123755_, true,
                    this.m_20185_(), this.m_20186_() + yOffset3, this.m_20189_(),
                    5, 0.2, 0.2, 0.2, 0.02);
                
                // Periodic extra puff for visibility
                if (this.lifeTime % 3 == 0) {
                    serverLevel.m_8624_(player, ParticleTypes.f_123810_, true,
                        this.m_20185_(), this.m_20186_() - 0.2, this.m_20189_(),
                        1, 0.1, 0.1, 0.1, 0.02);
                }
                
                // Extra exhaust during the ascension phase
                if (this.lifeTime < 120) {
                    // Dense burst below missile
                    for (int i = 0; i < 8; i++) {
                        double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                        double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                        
                        serverLevel.m_8624_(player, ParticleTypes.f_123744_, true,
                            this.m_20185_() + offsetX, this.m_20186_() - 0.5, this.m_20189_() + offsetZ,
                            2, 0, -0.3, 0, 0.1);
                    }
                    
                    // Secondary rings
                    for (int i = 0; i < 5; i++) {
                        double angle = this.f_19796_.m_188500_() * Math.PI * 2;
                        double radius = 0.4 + (this.f_19796_.m_188500_() * 0.3);
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;
                        
                        serverLevel.m_8624_(player, ParticleTypes.f_123744_, true,
                            this.m_20185_() + offsetX, this.m_20186_() - 0.6, this.m_20189_() + offsetZ,
                            1, offsetX * 0.1, -0.4, offsetZ * 0.1, 0.05);
                    }
                }
            }
        }
    }

    /**
     * Trigger deployment of the strike projectile when reaching 200 blocks above target
     */
    private void deployStrikeProjectile() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // Re-checked here because this can be reached from the lifeTime fallback as well as the
        // altitude check.
        if (strikeDeployed || !hasTarget) return; // konservatief: voorkom dubbele deploy
        if (strikePhase) return; // guard tegen re-entrancy
        
        // Spawn a new entity as the strike shell; keep this one in cruise then remove
        ChemicalGasBombEntity strike = ModEntities.CHEMICAL_GAS_BOMB.get().m_20615_(serverLevel);
        // With no shell spawned, strikeDeployed stays false and this entity keeps climbing, so
        // deployment is tried again next tick.
        if (strike == null) return;
        
    // Spawn op (verse) hoogte 140 blokken boven het doel om altijd volledig boven terrein te beginnen
    double spawnY = Math.max(this.targetY + 140.0, this.m_20186_());
        // Placed directly over the block centre of the target, so the dive is near vertical.
        strike.m_6034_(this.targetPos.f_82479_, spawnY, this.targetPos.f_82481_);
        strike.m_20256_(new Vec3(0, -1.8, 0));
        strike.lifeTime = 0;
        strike.targetX = this.targetX;
        strike.targetZ = this.targetZ;
        strike.targetY = this.targetY;
        strike.targetPos = this.targetPos;
        strike.hasTarget = true;
        // All targeting state is copied explicitly because the new shell was created without
        // setTargetCoordinates.
        strike.hasReachedCruiseAltitude = true;
    // Voorkom onmiddellijke relocatie in tick(): stel launchBaseY gelijk aan huidige hoogte
    strike.launchBaseY = spawnY;
    strike.acceleration = 0.0f;
        strike.strikePhase = true;
        strike.strikeDeployed = true;
        strike.f_19804_.m_135381_(STRIKE_TARGET, Optional.of(new BlockPos(this.targetX, (int) this.targetY, this.targetZ)));
        
        serverLevel.m_7967_(strike);
        
    System.out.println("[ChemDeploy] Spawned strike shell at (" + this.targetPos.f_82479_ + "," + spawnY + "," + this.targetPos.f_82481_ + ") targeting (" + this.targetX + "," + this.targetY + "," + this.targetZ + ")");
        
        // Effects/sound
        serverLevel.m_8767_(ParticleTypes.f_123796_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 10, 0.3, 0.3, 0.3, 0.05);
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11772_, SoundSource.NEUTRAL, 2.0f, 0.4f);
        
        // Remove current cruise shell
        this.strikeDeployed = true;
        // The cruise shell is removed once the strike shell has been added to the level.
        this.m_146870_();
    }
    
    /**
     * Trigger explosion and remove entity
     */
    private void explodeAndRemove() {
        // On the client nothing is triggered; the entity is only removed.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Chemical explosion at the current position
            NuclearExplosionManager.triggerChemicalExplosion(serverLevel, this.m_20183_());
            
            // Visual effects
            serverLevel.m_8767_(ParticleTypes.f_123812_, 
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 
                3, 0.5, 0.5, 0.5, 0.0);
            
            // Play explosion sound effects
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, 
                SoundSource.NEUTRAL, 4.0f, 0.9f);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11772_, 
                SoundSource.NEUTRAL, 3.0f, 0.5f);
        }
        
        this.m_146870_();
    }
    
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.lifeTime = tag.m_128451_("LifeTime");
        this.targetX = tag.m_128451_("TargetX");
        this.targetZ = tag.m_128451_("TargetZ");
        // Without a saved TargetY the current value is kept, which is 64 on a fresh entity.
        if (tag.m_128441_("TargetY")) {
            this.targetY = tag.m_128459_("TargetY");
        }
        // Rebuilt from the integer coordinates with the same +0.5 centring as
        // setTargetCoordinates.
        this.targetPos = new Vec3(this.targetX + 0.5, this.targetY, this.targetZ + 0.5);
        this.hasTarget = tag.m_128471_("HasTarget");
        this.hasReachedCruiseAltitude = tag.m_128471_("HasReachedCruiseAltitude");
        this.strikePhase = tag.m_128471_("StrikePhase");
        this.strikeDeployed = tag.m_128471_("StrikeDeployed");
        // If absent, launchBaseY stays NaN and is recaptured from the current height on the next
        // tick.
        if (tag.m_128441_("LaunchBaseY")) {
            this.launchBaseY = tag.m_128459_("LaunchBaseY");
        }
        this.acceleration = tag.m_128457_("Acceleration");
    }
    
    @Override
    protected void m_7380_(CompoundTag tag) {
        // Key names must match those read back in m_7378_.
        tag.m_128405_("LifeTime", this.lifeTime);
        tag.m_128405_("TargetX", this.targetX);
        tag.m_128405_("TargetZ", this.targetZ);
        tag.m_128347_("TargetY", this.targetY);
        tag.m_128379_("HasTarget", this.hasTarget);
        tag.m_128379_("HasReachedCruiseAltitude", this.hasReachedCruiseAltitude);
        tag.m_128379_("StrikePhase", this.strikePhase);
        tag.m_128379_("StrikeDeployed", this.strikeDeployed);
    tag.m_128347_("LaunchBaseY", this.launchBaseY);
        tag.m_128350_("Acceleration", this.acceleration);
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // The Forge spawn packet is used so the client creates this modded entity type.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
    
    // GeckoLib Animation Methods
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with no transition time that always loops the "flight" animation.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            state.getController().setAnimation(RawAnimation.begin().thenLoop("flight"));
            return PlayState.CONTINUE;
        }));
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
    
    // Getters
    public float getAcceleration() { return acceleration; }
}
