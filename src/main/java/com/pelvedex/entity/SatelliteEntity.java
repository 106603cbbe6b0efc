/*
 * A server-driven state machine that brings a satellite down over a target column, holds it there,
 * fires one orbital strike and then lifts it away before removing it. The tick runs the phase
 * handler on the server and client particles on the client, and both sides count phaseTicks. The
 * phase and target values sit in synced entity data, so clients can read PHASE to choose particles
 * and the GeckoLib animation. The spawning constructor must run for a real target and requester,
 * since the bare constructor leaves the defaults from m_8097_.
 */
package com.pelvedex.entity;

import com.pelvedex.init.ModEntities;
import com.pelvedex.orbital.OrbitalStrikeManager;
import com.pelvedex.orbital.StrikeType;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Satellite Entity - Strategic entity for orbital bombardment
 * Capabilities:
 * - Descend to operational altitude
 * - Hover above target at strike altitude
 * - Strike target area with visual effects (triggered by synced animation phase)
 * - Ascend away after strike complete
 */
public class SatelliteEntity extends Entity implements GeoEntity {
    
    /**
     * Per-instance animation state, handed to the animation library through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    // Synced data
    private static final EntityDataAccessor<Integer> TARGET_X = SynchedEntityData.m_135353_(SatelliteEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> TARGET_Z = SynchedEntityData.m_135353_(SatelliteEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> STRIKE_RADIUS = SynchedEntityData.m_135353_(SatelliteEntity.class, EntityDataSerializers.f_135028_);
    /**
     * PHASE is read on the client for the exhaust particles and by predicate, which is why it
     * lives in synced data rather than a plain field.
     */
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(SatelliteEntity.class, EntityDataSerializers.f_135028_);
    
    // Phases
    private static final int PHASE_DESCENDING = 0;
    private static final int PHASE_HOVERING = 1;
    private static final int PHASE_STRIKING = 2; // firing phase (150 ticks)
    private static final int PHASE_DEPARTING = 3;
    
    /**
     * Ticks since the last phase change; a handler that switches phase resets it to 0 and the
     * increment at the end of the tick makes it 1, so a threshold of N is met on the Nth tick of
     * the phase.
     */
    private int phaseTicks = 0;
    private Player requestingPlayer;
    /**
     * Added to the heightmap top at the target column, both for the spawn height and for the
     * descent goal.
     */
    private double hoverHeight = 80.0; // operational hover altitude
    
    // Cannon offset relative to the satellite
    private static final double CANNON_OFFSET_X = 0.0;
    private static final double CANNON_OFFSET_Z = 6.0;
    
    // Animation scheme: single shoot animation, idle otherwise
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.satellite.idle");
    private static final RawAnimation SHOOT = RawAnimation.begin().thenLoop("animation.satellite.shoot");
    
    public SatelliteEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20331_(true);
    }
    
    /**
     * Sets the synced values after the delegated constructor has defined them, then starts 100
     * blocks above the ground top: for a ground height of 64 that is Y 164, 20 above the hover
     * point at 144.
     */
    public SatelliteEntity(Level level, int targetX, int targetZ, int radius, Player player) {
        this(ModEntities.SATELLITE.get(), level);
        this.requestingPlayer = player;
        this.f_19804_.m_135381_(TARGET_X, targetX);
        this.f_19804_.m_135381_(TARGET_Z, targetZ);
        this.f_19804_.m_135381_(STRIKE_RADIUS, radius);
        this.f_19804_.m_135381_(PHASE, PHASE_DESCENDING);
        
        // Position entity above the target right away
        double targetGroundHeight = level.m_6924_(Heightmap.Types.MOTION_BLOCKING, targetX, targetZ);
        double startY = targetGroundHeight + hoverHeight + 20.0; // start 20 blocks above hover target
        
        // Spawn centered on the target block
        this.m_6034_(targetX + 0.5, startY, targetZ + 0.5);
        
        System.out.println("Satellite spawned at " + this.m_20182_() + " targeting (" + targetX + ", " + targetZ + ")");
        System.out.println("Ground height: " + targetGroundHeight + ", Hover target: " + (targetGroundHeight + hoverHeight));
    }
    
    @Override
    protected void m_8097_() {
        // Defaults in force until the spawning constructor overwrites them; a satellite built by
        // the entity-type constructor alone targets 0, 0 with radius 12.
        this.f_19804_.m_135372_(TARGET_X, 0);
        this.f_19804_.m_135372_(TARGET_Z, 0);
        this.f_19804_.m_135372_(STRIKE_RADIUS, 12);
        this.f_19804_.m_135372_(PHASE, PHASE_DESCENDING);
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        if (!this.m_9236_().f_46443_) {
            serverTick();
        } else {
            // Client particles only when not shooting
            int currentPhase = this.f_19804_.m_135370_(PHASE);
            // On average one tick in five, and never while striking, a particle drifts down from
            // half a block below the satellite.
            if (currentPhase != PHASE_STRIKING && this.f_19796_.m_188503_(5) == 0) {
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123762_,
                    this.m_20185_(),
                    this.m_20186_() - 0.5,
                    this.m_20189_(),
                    0.0, -0.05, 0.0
                );
            }
        }
        
        phaseTicks++;
    }
    
    private void serverTick() {
        int currentPhase = this.f_19804_.m_135370_(PHASE);
        int targetX = this.f_19804_.m_135370_(TARGET_X);
        int targetZ = this.f_19804_.m_135370_(TARGET_Z);
        
        // A PHASE value outside 0 to 3, such as one read from a saved tag, matches no case and the
        // satellite stays where it is.
        switch (currentPhase) {
            case PHASE_DESCENDING:
                handleDescending(targetX, targetZ);
                break;
            case PHASE_HOVERING:
                handleHovering();
                break;
            case PHASE_STRIKING:
                handleStriking(targetX, targetZ);
                break;
            case PHASE_DEPARTING:
                handleDeparting();
                break;
        }
    }
    
    /**
     * Steps 0.3 blocks per tick toward the hover point, re-reading the ground height each tick so
     * the goal follows changes in that column. The distance test uses the position from before the
     * step, and because 0.3 is far below the 2-block threshold the phase switches before the goal
     * can be passed; from the 20-block start that is about 60 ticks.
     */
    private void handleDescending(int targetX, int targetZ) {
        double groundHeight = this.m_9236_().m_6924_(
            Heightmap.Types.MOTION_BLOCKING, targetX, targetZ);
        double targetY = groundHeight + hoverHeight;
        
        Vec3 targetPos = new Vec3(targetX + 0.5, targetY, targetZ + 0.5);
        Vec3 currentPos = this.m_20182_();
        Vec3 direction = targetPos.m_82546_(currentPos).m_82541_();
        
        double speed = 0.3;
        Vec3 newPos = currentPos.m_82549_(direction.m_82490_(speed));
        
        this.m_6034_(newPos.f_82479_, newPos.f_82480_, newPos.f_82481_);
        if (!this.m_9236_().f_46443_) this.m_20256_(direction.m_82490_(speed));
        
        if (phaseTicks % 20 == 0) {
            System.out.println("Satellite descending: " + currentPos + " -> " + targetPos + " (distance: " + currentPos.m_82554_(targetPos) + ")");
        }
        
        if (currentPos.m_82554_(targetPos) < 2.0) {
            this.f_19804_.m_135381_(PHASE, PHASE_HOVERING);
            phaseTicks = 0;
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11739_, SoundSource.HOSTILE, 2.0f, 0.8f);
            System.out.println("Satellite reached hover position");
        }
    }
    
    private void handleHovering() {
        if (phaseTicks >= 20) {
            this.f_19804_.m_135381_(PHASE, PHASE_STRIKING);
            phaseTicks = 0;
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11767_, SoundSource.HOSTILE, 3.0f, 0.5f);
            System.out.println("Satellite beginning strike sequence");
        }
    }
    
    /**
     * The equality test fires exactly once, on the 25th tick of the phase; the phase runs on to
     * its 150th tick while clients play SHOOT.
     */
    private void handleStriking(int targetX, int targetZ) {
        if (phaseTicks == 25) { // fire 25 ticks into the strike phase
            int radius = this.f_19804_.m_135370_(STRIKE_RADIUS);
            // The strike is requested only on a ServerLevel with a ServerPlayer requester; the
            // launch sound plays either way.
            if (this.m_9236_() instanceof ServerLevel serverLevel && requestingPlayer instanceof ServerPlayer serverPlayer) {
                OrbitalStrikeManager.requestStrike(serverLevel, targetX, targetZ, radius,
                    StrikeType.CINEMATIC_BOMBARDMENT, serverPlayer);
            }
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11892_, SoundSource.HOSTILE, 4.0f, 0.3f);
            System.out.println("Satellite launched orbital strike at (" + targetX + ", " + targetZ + ")");
        }
        if (phaseTicks >= 150) { // after visual animation done depart
            this.f_19804_.m_135381_(PHASE, PHASE_DEPARTING);
            phaseTicks = 0;
        }
    }
    
    /**
     * Climbs one block per tick with no collision test and is removed on the 60th tick, about 60
     * blocks above the hover point.
     */
    private void handleDeparting() {
        Vec3 currentPos = this.m_20182_();
        this.m_6034_(currentPos.f_82479_, currentPos.f_82480_ + 1.0, currentPos.f_82481_);
        if (phaseTicks >= 60) {
            this.m_146870_();
            System.out.println("Satellite departed");
        }
    }
    
    public int getCurrentPhase() {
        return this.f_19804_.m_135370_(PHASE);
    }
    
    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(TARGET_X, tag.m_128451_("TargetX"));
        this.f_19804_.m_135381_(TARGET_Z, tag.m_128451_("TargetZ"));
        this.f_19804_.m_135381_(STRIKE_RADIUS, tag.m_128451_("StrikeRadius"));
        this.f_19804_.m_135381_(PHASE, tag.m_128451_("Phase"));
        this.phaseTicks = tag.m_128451_("PhaseTicks");
    }
    
    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("TargetX", this.f_19804_.m_135370_(TARGET_X));
        tag.m_128405_("TargetZ", this.f_19804_.m_135370_(TARGET_Z));
        tag.m_128405_("StrikeRadius", this.f_19804_.m_135370_(STRIKE_RADIUS));
        tag.m_128405_("Phase", this.f_19804_.m_135370_(PHASE));
        tag.m_128405_("PhaseTicks", this.phaseTicks);
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The 5 is the transition length in ticks used when switching between IDLE and SHOOT.
        controllers.add(new AnimationController<>(this, "controller", 5, this::predicate));
    }
    
    /**
     * Chooses SHOOT in phase 2 and IDLE otherwise, calling setAnimation only when no animation is
     * queued or the raw animation differs by reference from the wanted static one.
     */
    private PlayState predicate(AnimationState<SatelliteEntity> animationState) {
        int phase = getCurrentPhase();
        AnimationController<SatelliteEntity> controller = animationState.getController();
        AnimationProcessor.QueuedAnimation currentAnim = controller.getCurrentAnimation();
        
        if (phase == PHASE_STRIKING) {
            // force shoot
            if (currentAnim == null || controller.getCurrentRawAnimation() != SHOOT) {
                controller.setAnimation(SHOOT);
            }
        } else {
            // idle everywhere else
            if (currentAnim == null || controller.getCurrentRawAnimation() != IDLE) {
                controller.setAnimation(IDLE);
            }
        }
        
        return PlayState.CONTINUE;
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
    public boolean m_6087_() { return false; }
    public boolean m_6094_() { return false; }
}
