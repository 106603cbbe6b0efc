package com.pelvedex.entity;

import com.pelvedex.explosion.NuclearExplosionManager;
import com.pelvedex.init.ModEntities;
import com.pelvedex.init.ModSounds;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Missile with two flights. A launched missile climbs straight up, then spawns a strike copy above
 * the target and removes itself. The copy dives and detonates through NuclearExplosionManager. In
 * this class strikePhase only becomes true on that copy, on its client copy (from STRIKE_TARGET)
 * or when loaded from a tag.
 */
public class NuclearMissileEntity extends Projectile implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /** The diving missile's target (x, targetY, z), synced so its client copy dives with it. */
    private static final EntityDataAccessor<Optional<BlockPos>> STRIKE_TARGET = SynchedEntityData.m_135353_(NuclearMissileEntity.class, EntityDataSerializers.f_135039_);
    private int lifeTime = 0;
    /**
     * Detonation also happens at lifeTime 598, from the failsafe further down the tick.
     */
    private static final int MAX_LIFETIME = 600;        // maximum flight time in ticks
    private float acceleration = 0.0F;                  // current liftoff climb speed
    private int targetX = 0;
    private int targetZ = 0;
    private double targetY = 64.0;                      // ground-level target
    private Vec3 targetPos = Vec3.f_82478_;
    private boolean hasTarget = false;
    private boolean hasReachedCruiseAltitude = false;
    private boolean strikePhase = false;    // true when diving onto target
    private boolean strikeDeployed = false; // ensure we only spawn a single strike shell
    /**
     * NaN means the launch height has not been captured yet. It is not saved to the tag, so a
     * reloaded missile captures its height again on its first tick.
     */
    private double launchBaseY = Double.NaN; // initial launch altitude reference
    /**
     * warningPlayed and warningStartTick are not saved, so a missile reloaded past tick 100 sends
     * its first warning, with sound, again.
     */
    private boolean warningPlayed = false; // Track if warning system has been activated
    private int warningStartTick = -1; // Tick when warning was first triggered
    
    public NuclearMissileEntity(EntityType<? extends NuclearMissileEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = false;  // enable collision
        this.m_20242_(true); // we will manage vertical motion manually
    }
    
    @Override
    protected void m_8097_() {
        this.f_19804_.m_135372_(STRIKE_TARGET, Optional.empty());
    }
    
    /**
     * This resets the phase flags, so calling it on a strike-phase missile sends it back into
     * liftoff. The target is the block centre (x = 10 gives 10.5). Without a level, the ground
     * height stays at 64.0.
     */
    public void setTargetCoordinates(int x, int z) {
        this.targetX = x;
        this.targetZ = z;
        // Retrieve actual ground height at target column
        double groundY = 64.0;
        if (this.m_9236_() != null) {
            groundY = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
        }
        this.targetY = groundY;
        this.targetPos = new Vec3(x + 0.5, groundY, z + 0.5);
        this.hasTarget = true;
        this.hasReachedCruiseAltitude = false; // reset guidance stage
        this.strikePhase = false;
        this.strikeDeployed = false;
    }
    
    @Override
    public void m_8119_() {
        this.lifeTime++;

        // Remember initial Y for first tick for safety
        if (Double.isNaN(launchBaseY)) {
            launchBaseY = this.m_20186_();
        }

        // Despawn logic
        if (this.m_20186_() > 4096 || this.lifeTime > MAX_LIFETIME) {
            // Both despawn paths detonate rather than vanish quietly. The early return skips
            // movement, effects and rotation for this tick.
            if (!this.m_9236_().f_46443_) explodeAndRemove();
            return;
        }

        // Physics: vertical liftoff, then direct dive toward target in strike phase
        this.m_20184_();
        // The client copy takes the strike phase and target the server syncs.
        if (this.m_9236_().f_46443_ && this.f_19804_.m_135370_(STRIKE_TARGET).isPresent()) {
            BlockPos strikeTarget = this.f_19804_.m_135370_(STRIKE_TARGET).get();
            strikePhase = hasTarget = true;
            targetY = strikeTarget.m_123342_();
            targetPos = new Vec3(strikeTarget.m_123341_() + 0.5, targetY, strikeTarget.m_123343_() + 0.5);
        }
        Vec3 newMotion;
        if (strikePhase && hasTarget) {
            if (!this.m_9236_().f_46443_) {
                // A target set while its chunk was unloaded got the world's minimum height, so the
                // height is read again once the chunk is loaded; the client copy gets the target.
                if (this.m_9236_().m_46749_(BlockPos.m_274446_(targetPos))) {
                    targetY = this.m_9236_().m_6924_(Heightmap.Types.MOTION_BLOCKING, targetX, targetZ);
                }
                this.f_19804_.m_135381_(STRIKE_TARGET, Optional.of(new BlockPos(targetX, (int) targetY, targetZ)));
            }
            Vec3 current = this.m_20182_();
            // Calculate direction to target
            Vec3 aim = new Vec3(targetPos.f_82479_, targetY, targetPos.f_82481_);
            Vec3 toTarget = aim.m_82546_(current);
            double dist = toTarget.m_82553_();
            if (dist > 0.001) {
                // Speed grows with distance and caps at 5.6 from 160 blocks out. For example, 50
                // blocks gives 2.4 + 1.0 = 3.4.
                double desiredSpeed = Math.min(2.4 + dist * 0.02, 5.6); // kinetic strike speed scaling
                // The boost depends only on height above targetY, not on horizontal distance. At
                // 10 blocks away it gives 2.6 + 1.4 = 4.0.
                if (current.f_82480_ - targetY < 12) {
                    // Last meters: speed up the dive
                    desiredSpeed = Math.min(desiredSpeed + 1.4, 6.2);
                }
                newMotion = toTarget.m_82541_().m_82490_(desiredSpeed);
            } else {
                // The distance guard keeps the direction step away from a zero-length vector.
                // Inside it the missile just falls 3 blocks per tick.
                newMotion = new Vec3(0, -3.0, 0); // direct impact fallback
            }
        } else {
            // Liftoff acceleration
            double vy = Math.min(3.0 + this.lifeTime * 0.25, 12.0); // cap at 12 b/t
            acceleration = (float) vy;
            newMotion = new Vec3(0, vy, 0);
            // Handing off at tick 160 ends this tick early: no motion is applied and
            // deployStrikeProjectile removes this missile. Without a target, liftoff continues
            // until the altitude or lifetime limit.
            if (!this.m_9236_().f_46443_ && hasTarget && !strikeDeployed && lifeTime >= 160) {
                System.out.println("[NuclearMissile] Attempting deployment at tick " + lifeTime + ", Y=" + this.m_20186_());
                deployStrikeProjectile();
                return;
            }
        }
        this.m_20256_(newMotion);
        
        // Always enable hasImpulse for immediate velocity effect
        this.f_19812_ = true;
        // Launch phase passes through terrain
        this.f_19794_ = !strikePhase && lifeTime < 40; // first 2 seconds allow passing terrain
        this.m_20242_(true);
        // Taken together with the line above, the flag is true whenever strikePhase is set or
        // lifeTime is under 40.
        this.f_19794_ = strikePhase || this.f_19794_; // during strike we also allow direct trajectory
        
        // Manually move position
        if (strikePhase) {
            this.m_6034_(this.m_20185_() + newMotion.f_82479_, this.m_20186_() + newMotion.f_82480_, this.m_20189_() + newMotion.f_82481_);
        } else {
            this.m_6034_(this.m_20185_() + newMotion.f_82479_, this.m_20186_() + newMotion.f_82480_, this.m_20189_() + newMotion.f_82481_);
        }

        super.m_8119_(); // vanilla movement/physics

        // Failsafe: if movement stalls early on, force displacement based on elapsed ticks
        if (!strikePhase && !this.m_9236_().f_46443_ && lifeTime <= 40) {
            // The position is only ever raised, never lowered. With launchBaseY 64, the missile is
            // at least at Y 70 by tick 40.
            double expectedY = launchBaseY + this.lifeTime * 0.15; // conservative
            if (this.m_20186_() < expectedY) {
                this.m_6034_(this.m_20185_(), expectedY, this.m_20189_());
            }
        }

        // Early diagnostic log (first 40 ticks)
        if (!this.m_9236_().f_46443_ && lifeTime <= 40 && lifeTime % 5 == 0) {
            System.out.println("[NukeTick] t=" + lifeTime + " pos=(" + this.m_20185_() + "," + this.m_20186_() + "," + this.m_20189_() + ") vel=" + this.m_20184_());
        }

        if (!this.m_9236_().f_46443_) {
            // Horizontal distance (ignore Y) to target
            double horizontalDist = hasTarget ? Math.sqrt(Math.pow(this.m_20185_() - targetPos.f_82479_,2)+Math.pow(this.m_20189_() - targetPos.f_82481_,2)) : Double.MAX_VALUE;
            
            // Trigger warning once from tick 100
            if (lifeTime >= 100 && hasTarget && !warningPlayed) {
                playWarningForPlayersInTargetArea(true);  // Play with sound
                warningPlayed = true;
                warningStartTick = lifeTime;
            }
            
            // Repeat warning every 40 ticks (2 seconds) while still above the target
            if (warningPlayed && (lifeTime - warningStartTick) % 40 == 0 && (lifeTime - warningStartTick) > 0 && this.m_20186_() > targetY + 5.0) {
                playWarningForPlayersInTargetArea(false);  // Play without sound (just chat message)
            }

            // Impact detection logic
            boolean reachedTarget = hasTarget && horizontalDist <= 3.0 && Math.abs(this.m_20186_() - targetY) <= 3.0;
            boolean strikeImpact = strikePhase && hasTarget && this.m_20186_() <= targetY + 2.5 && horizontalDist <= 6.0;
            // Only allow collision / impact handling after initial acceleration phase
            boolean landed = this.m_20096_() || reachedTarget || strikeImpact;
            // The tick-40 gate covers ground contact and both target checks. It does not cover the
            // fluid and lifetime checks below.
            if (this.lifeTime > 40 && landed) {
                explodeAndRemove();
                return;
            }
            // Water termination safeguard
            if (this.m_9236_().m_6425_(this.m_20183_()).m_205070_(FluidTags.f_13131_)) {
                explodeAndRemove();
                return;
            }
            if (this.lifeTime >= MAX_LIFETIME - 2) {
                // last-second safeguard: deploy warhead even if physics fail
                explodeAndRemove();
                return;
            }
                // Strike proximity logging
                if (strikePhase && lifeTime % 10 == 0) {
                    System.out.println("[NukeStrike] t=" + lifeTime + " pos=(" + this.m_20185_() + "," + this.m_20186_() + "," + this.m_20189_() + ") vel=" + this.m_20184_() + " targetY=" + targetY + " hd=" + horizontalDist);
                }
        }

        // Dynamic rotation to point missile toward velocity (makes visuals feel like flight)
        Vec3 vel = this.m_20184_();
        if (vel.m_82556_() > 0.000001) {
            // Yaw comes from atan2(x, z). Pitch is the negated climb angle, so straight up gives
            // -90 and straight down gives +90.
            float yaw = (float)(Math.toDegrees(Math.atan2(vel.f_82479_, vel.f_82481_)));
            float pitch = (float)(Math.toDegrees(-Math.atan2(vel.f_82480_, Math.sqrt(vel.f_82479_ * vel.f_82479_ + vel.f_82481_ * vel.f_82481_))));
            this.m_146922_(yaw);
            this.m_146926_(pitch);
        }

        // particle trail
        createParticleTrail();

        // sound cues (throttled)
        if (this.lifeTime % 10 == 0 && !this.m_9236_().f_46443_) {
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11702_, SoundSource.NEUTRAL, 2.0F, 0.5F);
            if (this.lifeTime < 60) { // early liftoff roar
                this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11936_, SoundSource.NEUTRAL, 1.5F, 0.3F);
            }
        }
    }

    private void createParticleTrail() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Send particles to each player in range
            for (ServerPlayer player : serverLevel.m_6907_()) {
                double dx = player.m_20185_() - this.m_20185_();
                double dy = player.m_20186_() - this.m_20186_();
                double dz = player.m_20189_() - this.m_20189_();
                double distSq = dx*dx + dy*dy + dz*dz;
                // 512 squared is 262144. Comparing squared distances avoids a square root per
                // player.
                if (distSq < 512*512) { // 512 block render distance culling
                    double yOffset = strikePhase ? 0.5 : -0.5; // below in cruise, above in strike for visible contrast
                    double tailOffset = strikePhase ? 0.8 : -0.8; // offset for wider particles
                    double mainOffset = strikePhase ? 1.2 : -1.2; // offset for main particles
                    serverLevel.m_8624_(player, ParticleTypes.f_123744_, true,
                        this.m_20185_(), this.m_20186_() + yOffset, this.m_20189_(), 3,
                        0.05, 0.05, 0.05, 0.02);
                    serverLevel.m_8624_(player, ParticleTypes.f_123778_, true,
                        this.m_20185_(), this.m_20186_() + tailOffset, this.m_20189_(), 2,
                        0.1, 0.1, 0.1, 0.01);
                    serverLevel.m_8624_(player, ParticleTypes.f_123755_, true,
                        this.m_20185_(), this.m_20186_() + mainOffset, this.m_20189_(), 5,
                        0.2, 0.2, 0.2, 0.02);
                }
            }

            // Expanded exhaust visuals
            for (ServerPlayer player : serverLevel.m_6907_()) {
                double dx = player.m_20185_() - this.m_20185_();
                double dy = player.m_20186_() - this.m_20186_();
                double dz = player.m_20189_() - this.m_20189_();
                double distSq = dx*dx + dy*dy + dz*dz;
                if (distSq < 512*512) {
                    double behindOffset = strikePhase ? 0.5 : -0.5; // spawn slightly behind (above in strike so it shows during dive)
                    double plumeOffset = strikePhase ? 1.0 : -1.0; // extended plume visibility
                    double ringOffset = strikePhase ? 1.2 : -1.2; // ring offset
                    if (this.lifeTime % 3 == 0) {
                        serverLevel.m_8624_(player, ParticleTypes.f_123810_, true,
                            this.m_20185_(), this.m_20186_() + behindOffset, this.m_20189_(), 1,
                            0.1, 0.1, 0.1, 0.02);
                    }
                    // The plume and ring run only in this entity's first 120 ticks. The strike
                    // copy restarts lifeTime at 0, so it shows them early in its dive too.
                    if (this.lifeTime < 120) {
                        for (int i = 0; i < 8; i++) {
                            double ox = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                            double oz = (this.f_19796_.m_188500_() - 0.5) * 0.3;
                            serverLevel.m_8624_(player, ParticleTypes.f_123744_, true,
                                this.m_20185_() + ox, this.m_20186_() + plumeOffset, this.m_20189_() + oz, 2,
                                0.0, strikePhase ? 0.3 : -0.3, 0.0, 0.1);
                        }
                        // Ring distortion
                        for (int i = 0; i < 5; i++) {
                            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
                            double radius = 0.4 + this.f_19796_.m_188500_() * 0.3;
                            double ox = Math.cos(angle) * radius;
                            double oz = Math.sin(angle) * radius;
                            serverLevel.m_8624_(player, ParticleTypes.f_123744_, true,
                                this.m_20185_() + ox, this.m_20186_() + ringOffset, this.m_20189_() + oz, 1,
                                ox * 0.1, strikePhase ? 0.4 : -0.4, oz * 0.1, 0.05);
                        }
                    }
                }
            }
        }
    }

    private void playWarningForPlayersInTargetArea(boolean playSound) {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Play world sound from target location ONLY if requested
            if (playSound) {
                // The (int) cast truncates targetY toward zero.
                BlockPos soundPos = new BlockPos(targetX, (int)targetY, targetZ);
                serverLevel.m_5594_(null, soundPos, ModSounds.NUCLEAR_MISSILE_WARNING.get(), SoundSource.HOSTILE, 15.0F, 1.0F);
            }

            // Heuristic flight time estimate from altitude above target
            double altitudeDelta = Math.max(0.0, this.m_20186_() - targetY);
            double approxSpeed = 20.0; // estimated blocks per second for missile terminal phase
            double secondsTo = Math.max(1.0, altitudeDelta / approxSpeed);
            for (ServerPlayer player : serverLevel.m_6907_()) {
                // Send overlay bar message to players within 150 blocks of the target
                double dx = player.m_20185_() - targetX;
                double dz = player.m_20189_() - targetZ;
                double distanceSq = dx * dx + dz * dz;
                // Only horizontal distance counts (150 squared is 22500), so players at any height
                // near the target column get the action-bar message.
                if (distanceSq < (150.0 * 150.0)) {
                    String msg = "\u26a0 NUCLEAR STRIKE INBOUND \u26a0";
                    player.m_5661_(
                        Component.m_237113_(msg).m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD),
                        true  // show in action bar overlay
                    );
                }
            }
        }
    }

    /**
     * The entity is removed even when the level is not a ServerLevel. There, it disappears without
     * explosion or effects.
     */
    private void explodeAndRemove() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            BlockPos explosionPos = this.m_20183_();
            
            // Trigger the nuclear explosion system
            NuclearExplosionManager.triggerNuclearExplosion(
                serverLevel,
                explosionPos,
                true
            );
            
            // Additional visual effects
            serverLevel.m_8767_(ParticleTypes.f_123812_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(), 5, 0.5, 0.5, 0.5, 0.0);
            
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_12089_,
                SoundSource.NEUTRAL, 5.0F, 0.5F);
        }

        this.m_146870_();
    }

    @Override
    protected void m_7380_(CompoundTag compound) {
        compound.m_128405_("LifeTime", lifeTime);
        compound.m_128405_("TargetX", targetX);
        compound.m_128405_("TargetZ", targetZ);
        compound.m_128347_("TargetY", targetY);
        compound.m_128379_("HasTarget", hasTarget);
        compound.m_128379_("ReachedCruiseAltitude", hasReachedCruiseAltitude);
        compound.m_128379_("StrikePhase", strikePhase);
        compound.m_128379_("StrikeDeployed", strikeDeployed);
    }

    @Override
    protected void m_7378_(CompoundTag compound) {
        this.lifeTime = compound.m_128451_("LifeTime");
        this.targetX = compound.m_128451_("TargetX");
        this.targetZ = compound.m_128451_("TargetZ");
        // The guard leaves the 64.0 default in place for tags without TargetY.
        if (compound.m_128441_("TargetY")) this.targetY = compound.m_128459_("TargetY");
        this.hasTarget = compound.m_128471_("HasTarget");
        // targetPos is rebuilt with the same +0.5 centring as setTargetCoordinates. Without a
        // target, it keeps its initial value.
        if (this.hasTarget) {
            this.targetPos = new Vec3(this.targetX + 0.5, this.targetY, this.targetZ + 0.5);
        }
        this.hasReachedCruiseAltitude = compound.m_128471_("ReachedCruiseAltitude");
        this.strikePhase = compound.m_128471_("StrikePhase");
        this.strikeDeployed = compound.m_128471_("StrikeDeployed");
    }

    /**
     * The copy gets strikeDeployed true and lifeTime 0, so it never deploys again and starts a
     * fresh 600-tick budget. This missile is removed only after the copy is added. If the copy
     * cannot be created, strikeDeployed stays false and the next tick retries, since lifeTime is
     * still at least 160.
     */
    private void deployStrikeProjectile() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (strikeDeployed || !hasTarget) return;
    NuclearMissileEntity child = ModEntities.NUCLEAR_MISSILE.get().m_20615_(serverLevel);
        if (child == null) return;
    // Launch the warhead from above the target column so it always enters and collides.
    // Add a safety buffer so we do not spawn inside the terrain.
    double deploymentAltitude = Math.max(targetY + 220.0, this.m_20186_());
        child.m_6034_(targetPos.f_82479_, deploymentAltitude, targetPos.f_82481_);
        // Aim the nuke straight down
    Vec3 dir = new Vec3(0, -2.4, 0); // downward insertion speed slightly slower for visibility
        child.m_20256_(dir);
        child.lifeTime = 0;
        child.targetX = this.targetX;
        child.targetZ = this.targetZ;
        child.targetY = this.targetY;
        child.targetPos = this.targetPos;
        child.hasTarget = true;
        child.hasReachedCruiseAltitude = true; // cruise deployed
        child.launchBaseY = deploymentAltitude;
        child.acceleration = 0.0F;
        child.strikePhase = true;
    child.strikeDeployed = true; // child is already strike, do nothing further
        child.f_19804_.m_135381_(STRIKE_TARGET, Optional.of(new BlockPos(targetX, (int) targetY, targetZ)));
        serverLevel.m_7967_(child);
        System.out.println("[NukeDeploy] Spawned strike shell at (" + targetPos.f_82479_ + "," + deploymentAltitude + "," + targetPos.f_82481_ + ") targeting (" + targetX + "," + targetY + "," + targetZ + ")");
        // Separation particles
        serverLevel.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 6, 0.4, 0.4, 0.4, 0.1);
        // Audio cue for separation
        this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.NEUTRAL, 3.0F, 0.8F);
        this.strikeDeployed = true;
        this.m_146870_(); // original cruise shell expends itself
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            // Play the activated animation - using setAndContinue to ensure it plays
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nuclear_missile.activated"));
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
