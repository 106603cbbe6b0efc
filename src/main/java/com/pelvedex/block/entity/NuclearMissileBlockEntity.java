/*
 * Runs a 200-tick launch countdown for a placed missile block and, when it reaches zero, replaces
 * it with a flying NuclearMissileEntity. startCountdown sets countdownTicks. The static tick
 * method runs on both sides and lowers that value each tick. On the ServerLevel side it sends
 * countdown text, sounds and per-player particles. On the f_46443_ side it spawns matching local
 * particles and feeds CameraShakeHandler. launchMissile runs when the value hits zero. The
 * countdown is the only state: it is saved under "Countdown" and sent to clients through the
 * update tag and data packet, so the GeckoLib controller can loop the activated animation while it
 * is positive.
 */
package com.pelvedex.block.entity;

import com.pelvedex.client.CameraShakeHandler;
import com.pelvedex.entity.NuclearMissileEntity;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModEntities;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class NuclearMissileBlockEntity extends BlockEntity implements GeoBlockEntity {
    /**
     * GeckoLib animation state for this block entity, handed out through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * -1 means not started, positive values are ticks left, and 0 is the value on the launch tick.
     * Only a negative value lets startCountdown begin.
     */
    private int countdownTicks = -1;
    /**
     * 200 ticks, ten seconds at the game's 20 ticks per second. It is also the divisor for the
     * thermal ramp in tick.
     */
    private static final int COUNTDOWN_DURATION = 200;

    public int getCountdownTicks() {
        return countdownTicks;
    }

    /**
     * True only for positive values, so both the unstarted -1 and the final 0 read as not counting
     * down.
     */
    public boolean isCountingDown() {
        return countdownTicks > 0;
    }

    public NuclearMissileBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.NUCLEAR_MISSILE.get(), pos, state);
    }

    /**
     * Only a negative countdown starts, so repeat calls during or after a countdown are ignored.
     * After setting the value it calls m_6596_. When the level is present and f_46443_ is false,
     * it also calls m_7260_ with the same old and new state and flag 3, pushing the new value out.
     */
    public void startCountdown() {
        if (countdownTicks < 0) {
            countdownTicks = COUNTDOWN_DURATION;
            m_6596_();
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
    }

    @Override
    public void m_142466_(CompoundTag compound) {
        super.m_142466_(compound);
        // Reads the tick count back from the "Countdown" key written by m_183515_.
        countdownTicks = compound.m_128451_("Countdown");
    }

    @Override
    protected void m_183515_(CompoundTag compound) {
        super.m_183515_(compound);
        // Stores the current value, including -1, under "Countdown".
        compound.m_128405_("Countdown", countdownTicks);
    }

    @Override
    public CompoundTag m_5995_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    @Override
    public void handleUpdateTag(CompoundTag tag) {
        m_142466_(tag);
    }

    /**
     * Builds the packet from this entity via m_195640_, whose tag comes from m_5995_; m_58483_
     * returns this same packet.
     */
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt) {
        CompoundTag tag = pkt.m_131708_();
        if (tag != null) {
            m_142466_(tag);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The predicate is re-run each animation frame: a positive countdown loops
        // "animation.nuclear_missile.activated", and anything else sets an empty animation.
        controllers.add(new AnimationController<>(this, "controller", 0, state -> {
            if (countdownTicks > 0) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nuclear_missile.activated"));
            }
            return state.setAndContinue(RawAnimation.begin());
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }


    @Override
    public AABB getRenderBoundingBox() {
        BlockPos pos = m_58899_();
        return new AABB(
            pos.m_123341_() - 0.5, pos.m_123342_() - 0.5, pos.m_123343_() - 0.5,
            pos.m_123341_() + 1.5, pos.m_123342_() + 4.5, pos.m_123343_() + 1.5
        );
    }

    /**
     * Called every tick on both sides. The value is decremented before any check, so the first
     * pass after startCountdown sees 199 and the launch happens on the pass that reaches 0, 200
     * ticks after the start.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, NuclearMissileBlockEntity blockEntity) {
        if (blockEntity.countdownTicks > 0) {
            blockEntity.countdownTicks--;

            if (level.f_46443_) {
                // Hands the remaining tick count to the shake handler on every countdown tick,
                // only on the f_46443_ side.
                CameraShakeHandler.addMissileShake(pos, blockEntity.countdownTicks);
            }

            // Fires on whole-second boundaries: ticks 180, 160, ..., 20 and 0. For example, tick
            // 60 gives secondsLeft 3.
            if (blockEntity.countdownTicks % 20 == 0) {
                int secondsLeft = blockEntity.countdownTicks / 20;

                if (!level.f_46443_) {
                    List<Player> nearbyPlayers = level.m_45976_(Player.class, new AABB(pos).m_82400_(30));
                    for (Player player : nearbyPlayers) {
                        // Tick 0 gives secondsLeft 0 and sends nothing, so players within the
                        // 30-block box see T-9 down to T-1. T-10 never appears, because the first
                        // boundary after 200 is 180.
                        if (secondsLeft > 0) {
                            player.m_5661_(Component.m_237113_("T-" + secondsLeft + "..."), true);
                        }
                    }

                    // Seconds 1 to 3 (ticks 60, 40, 20) play the two-sound cue, seconds 4 to 9
                    // play the single sound, and tick 0 plays neither.
                    if (secondsLeft <= 3 && secondsLeft > 0) {
                        level.m_5594_(null, pos, SoundEvents.f_12210_.get(), SoundSource.BLOCKS, 2.0F, 1.0F);
                        level.m_5594_(null, pos, SoundEvents.f_11701_, SoundSource.BLOCKS, 1.5F, 0.3F);
                    } else if (secondsLeft > 0) {
                        level.m_5594_(null, pos, SoundEvents.f_12215_.get(), SoundSource.BLOCKS, 1.0F, 1.0F);
                    }

                    // At tick 100 this extra pair is layered on top of the regular per-second
                    // sound.
                    if (secondsLeft == 5) {
                        level.m_5594_(null, pos, SoundEvents.f_11739_, SoundSource.BLOCKS, 2.0F, 0.5F);
                        level.m_5594_(null, pos, SoundEvents.f_11767_, SoundSource.BLOCKS, 1.5F, 0.7F);
                    }
                }
            }

            // Each player within 512 blocks receives a separate m_8624_ call with the force flag
            // true. Distance is measured from the block's x/z center and its base y, and compared
            // squared to avoid a square root.
            if (!level.f_46443_ && level instanceof ServerLevel serverLevel) {
                double centerX = pos.m_123341_() + 0.5;
                double centerZ = pos.m_123343_() + 0.5;
                for (ServerPlayer player : serverLevel.m_6907_()) {
                    double dx = player.m_20185_() - centerX;
                    double dy = player.m_20186_() - pos.m_123342_();
                    double dz = player.m_20189_() - centerZ;
                    double distanceSq = dx * dx + dy * dy + dz * dz;

                    if (distanceSq < 512.0 * 512.0) {
                        // Thermal rises from 0 toward 1 as the countdown falls: tick 150 gives
                        // 0.25 and tick 100 gives 0.5.
                        float thermal = 1.0f - (blockEntity.countdownTicks / (float) COUNTDOWN_DURATION);

                        if (blockEntity.countdownTicks < 180) {
                            if (blockEntity.countdownTicks % 2 == 0) {
                                // Steam runs every other tick below 180. Tick 178 gives 3 + 0.11*7
                                // = 3.77, truncated to 3; tick 100 gives 6; tick 2 gives 3 + 6.93,
                                // truncated to 9.
                                int steamCount = (int)(3 + thermal * 7);
                                for (int i = 0; i < steamCount; i++) {
                                    double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2;
                                    // Each steam puff lands on a ring 0.8 to 1.2 blocks from the
                                    // center at a random angle.
                                    double radius = 0.8 + serverLevel.f_46441_.m_188500_() * 0.4;
                                    double offsetX = Math.cos(angle) * radius;
                                    double offsetZ = Math.sin(angle) * radius;

                                    serverLevel.m_8624_(player, ParticleTypes.f_123796_, true,
                                        centerX + offsetX,
                                        pos.m_123342_() + 0.1,
                                        centerZ + offsetZ,
                                        1,
                                        0.1, 0.05, 0.1,
                                        0.02);
                                }
                            }
                        }

                        if (blockEntity.countdownTicks % 3 == 0) {
                            // Integer division makes the count step up as launch nears: ticks
                            // 160-199 give 1, 120-159 give 2, 80-119 give 3, 40-79 give 4, and
                            // 0-39 give 5.
                            int particleCount = Math.max(1, 5 - blockEntity.countdownTicks / 40);
                            for (int i = 0; i < particleCount; i++) {
                                serverLevel.m_8624_(player, ParticleTypes.f_123755_, true,
                                    centerX,
                                    pos.m_123342_() + 0.2,
                                    centerZ,
                                    2,
                                    0.15, 0.1, 0.15,
                                    0.01);
                            }
                        }

                        // During the last five seconds (below tick 100), every 5 ticks, five
                        // particles are scattered 0.5 to 2.5 blocks from the center just above the
                        // base.
                        if (blockEntity.countdownTicks < 100 && blockEntity.countdownTicks % 5 == 0) {
                            for (int i = 0; i < 5; i++) {
                                double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2;
                                double dist = 0.5 + serverLevel.f_46441_.m_188500_() * 2.0;
                                serverLevel.m_8624_(player, ParticleTypes.f_123762_, true,
                                    centerX + Math.cos(angle) * dist,
                                    pos.m_123342_() + 0.05,
                                    centerZ + Math.sin(angle) * dist,
                                    1,
                                    0.1, 0.02, 0.1,
                                    0.01);
                            }
                        }

                        // These stages apply only in the last three seconds: sparks every 4 ticks
                        // below 60, then bursts on every tick below 20.
                        if (blockEntity.countdownTicks < 60) {
                            if (blockEntity.countdownTicks % 4 == 0) {
                                for (int i = 0; i < 3; i++) {
                                    serverLevel.m_8624_(player, ParticleTypes.f_123810_, true,
                                        centerX + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4,
                                        pos.m_123342_() + 0.3,
                                        centerZ + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.4,
                                        1,
                                        0.05, 0.1, 0.05,
                                        0.02);
                                }
                            }

                            // In the final second, each tick adds five two-count bursts with speed
                            // 0.15 near the center, plus a spark cluster at the base and one
                            // rising burst half a block up.
                            if (blockEntity.countdownTicks < 20) {
                                for (int i = 0; i < 5; i++) {
                                    serverLevel.m_8624_(player, ParticleTypes.f_123744_, true,
                                        centerX + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.2,
                                        pos.m_123342_() + 0.1,
                                        centerZ + (serverLevel.f_46441_.m_188500_() - 0.5) * 0.2,
                                        2,
                                        0.1, 0.0, 0.1,
                                        0.15);
                                }
                                serverLevel.m_8624_(player, ParticleTypes.f_123810_, true,
                                    centerX, pos.m_123342_() + 0.1, centerZ,
                                    3, 0.05, 0.0, 0.05, 0.1);
                                serverLevel.m_8624_(player, ParticleTypes.f_123778_, true,
                                    centerX, pos.m_123342_() + 0.5, centerZ,
                                    2, 0.2, 0.3, 0.2, 0.05);
                            }
                        }

                        // Fires at ticks 32, 24, 16, 8 and 0. Eight points 45 degrees apart form a
                        // circle of radius 1.5 one block up, in red-to-orange dust of size 1.5.
                        if (blockEntity.countdownTicks < 40 && blockEntity.countdownTicks % 8 == 0) {

                            for (int i = 0; i < 8; i++) {
                                double angle = (Math.PI * 2 * i) / 8.0;
                                serverLevel.m_8624_(player,
                                    new DustColorTransitionOptions(
                                        new Vector3f(1.0f, 0.0f, 0.0f),
                                        new Vector3f(1.0f, 0.5f, 0.0f),
                                        1.5f),
                                    true,
                                    centerX + Math.cos(angle) * 1.5,
                                    pos.m_123342_() + 1.0,
                                    centerZ + Math.sin(angle) * 1.5,
                                    1, 0.0, 0.0, 0.0, 0.0);
                            }
                        }
                    }
                }
            }

            // Local copies of the same stages, using m_7106_ with explicit velocities. Random
            // gating via m_188503_ replaces some of the tick-modulo gates, and the steam and smoke
            // run every tick here.
            if (level.f_46443_) {
                double centerX = pos.m_123341_() + 0.5;
                double centerZ = pos.m_123343_() + 0.5;

                // Same ramp as the ServerLevel branch, so both sides scale steam identically.
                float thermal = 1.0f - (blockEntity.countdownTicks / (float) COUNTDOWN_DURATION);

                if (blockEntity.countdownTicks < 180) {
                    int steamCount = (int)(3 + thermal * 7);
                    for (int i = 0; i < steamCount; i++) {
                        double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                        double radius = 0.8 + level.f_46441_.m_188500_() * 0.4;
                        double offsetX = Math.cos(angle) * radius;
                        double offsetZ = Math.sin(angle) * radius;

                        // Velocity points outward along the same angle as the offset, at 0.08 to
                        // 0.12, so steam spreads away from the ring.
                        double velX = Math.cos(angle) * (0.08 + level.f_46441_.m_188500_() * 0.04);
                        double velZ = Math.sin(angle) * (0.08 + level.f_46441_.m_188500_() * 0.04);
                        double velY = 0.05 + level.f_46441_.m_188500_() * 0.03;

                        level.m_7106_(ParticleTypes.f_123796_,
                            centerX + offsetX,
                            pos.m_123342_() + 0.1,
                            centerZ + offsetZ,
                            velX, velY, velZ);
                    }
                }

                int particleCount = Math.max(1, 5 - blockEntity.countdownTicks / 40);
                for (int i = 0; i < particleCount; i++) {
                    double offsetX = (level.f_46441_.m_188500_() - 0.5) * 0.3;
                    double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 0.3;

                    double velX = offsetX * 0.02 + (level.f_46441_.m_188500_() - 0.5) * 0.01;
                    double velZ = offsetZ * 0.02 + (level.f_46441_.m_188500_() - 0.5) * 0.01;
                    // Vertical speed falls between -0.03 and -0.01, so this smoke sinks slightly
                    // instead of rising.
                    double velY = -0.03 + level.f_46441_.m_188500_() * 0.02;

                    level.m_7106_(ParticleTypes.f_123755_,
                        centerX + offsetX,
                        pos.m_123342_() + 0.2,
                        centerZ + offsetZ,
                        velX, velY, velZ);
                }

                // Uses the same below-100 window as the ServerLevel branch, but runs only when
                // m_188503_(3) returns 0 rather than every fifth tick, with three particles
                // instead of five.
                if (blockEntity.countdownTicks < 100 && level.f_46441_.m_188503_(3) == 0) {
                    for (int i = 0; i < 3; i++) {
                        double angle = level.f_46441_.m_188500_() * Math.PI * 2;
                        double dist = 0.5 + level.f_46441_.m_188500_() * 1.5;
                        double offsetX = Math.cos(angle) * dist;
                        double offsetZ = Math.sin(angle) * dist;

                        level.m_7106_(ParticleTypes.f_123762_,
                            pos.m_123341_() + 0.5 + offsetX,
                            pos.m_123342_() + 0.05,
                            pos.m_123343_() + 0.5 + offsetZ,
                            offsetX * 0.01, 0.01 + level.f_46441_.m_188500_() * 0.01, offsetZ * 0.01);
                    }
                }

                if (blockEntity.countdownTicks < 60) {
                    if (level.f_46441_.m_188503_(3) == 0) {
                        for (int i = 0; i < 2; i++) {
                            double sparkX = (level.f_46441_.m_188500_() - 0.5) * 0.4;
                            double sparkZ = (level.f_46441_.m_188500_() - 0.5) * 0.4;
                            level.m_7106_(ParticleTypes.f_123810_,
                                centerX + sparkX,
                                pos.m_123342_() + 0.3 + level.f_46441_.m_188500_() * 0.3,
                                centerZ + sparkZ,
                                sparkX * 0.02, 0.05 + level.f_46441_.m_188500_() * 0.02, sparkZ * 0.02);
                        }
                    }

                    // Flames here get a downward speed of -0.15 to -0.20, with sideways drift
                    // proportional to their small offset.
                    if (blockEntity.countdownTicks < 20) {
                        for (int i = 0; i < 3; i++) {
                            double flameX = (level.f_46441_.m_188500_() - 0.5) * 0.2;
                            double flameZ = (level.f_46441_.m_188500_() - 0.5) * 0.2;
                            level.m_7106_(ParticleTypes.f_123744_,
                                centerX + flameX,
                                pos.m_123342_() + 0.1,
                                centerZ + flameZ,
                                flameX * 0.1, -0.15 - level.f_46441_.m_188500_() * 0.05, flameZ * 0.1);
                        }

                        level.m_7106_(ParticleTypes.f_123810_,
                            centerX + (level.f_46441_.m_188500_() - 0.5) * 0.1,
                            pos.m_123342_() + 0.1,
                            centerZ + (level.f_46441_.m_188500_() - 0.5) * 0.1,
                            0, -0.08, 0);
                    }
                }

                // The ring shows on two ticks out of every four: ticks 37 and 36 draw it, while 39
                // and 38 do not.
                if (blockEntity.countdownTicks < 40 && blockEntity.countdownTicks % 4 < 2) {
                    for (int i = 0; i < 8; i++) {
                        double angle = (Math.PI * 2 * i) / 8.0;
                        level.m_7106_(
                            new DustColorTransitionOptions(
                                new Vector3f(1.0f, 0.0f, 0.0f),  // Rouge vif
                                new Vector3f(1.0f, 0.5f, 0.0f),  // Orange
                                1.5f),
                            centerX + Math.cos(angle) * 1.5,
                            pos.m_123342_() + 1.0,
                            centerZ + Math.sin(angle) * 1.5,
                            0, 0, 0);
                    }
                }
            }

            // On the launch tick the ServerLevel side spawns the missile and the other side adds
            // the after-launch shake. Because 0 is not positive, later ticks fall into the idle
            // branch instead.
            if (blockEntity.countdownTicks == 0) {
                if (!level.f_46443_) {
                    blockEntity.launchMissile(level, pos, state);
                } else {
                    CameraShakeHandler.addLaunchAfterShake(pos);
                }
            }

            // Runs after every countdown step on both sides, once all effects for that tick are
            // done.
            blockEntity.m_6596_();
        } else if (level.f_46443_) {
            if (level.f_46441_.m_188503_(10) == 0) {
                double x = pos.m_123341_() + 0.5;
                double y = pos.m_123342_() + 0.2;
                double z = pos.m_123343_() + 0.5;

                level.m_7106_(ParticleTypes.f_123762_,
                    x + (level.f_46441_.m_188500_() - 0.5) * 0.3,
                    y,
                    z + (level.f_46441_.m_188500_() - 0.5) * 0.3,
                    0, 0.01, 0);
            }
        }
    }

    /**
     * Only acts on a ServerLevel. The missile starts at the block center with (0, 0.5, 0) set
     * through m_20334_ and is added with m_7967_. Only after that is m_7471_(pos, false) called on
     * the block's own position, followed by three sounds and the ground particles.
     */
    private void launchMissile(Level level, BlockPos pos, BlockState state) {
        if (level instanceof ServerLevel) {
            NuclearMissileEntity missile = new NuclearMissileEntity(ModEntities.NUCLEAR_MISSILE.get(), level);

            missile.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            missile.m_20334_(0, 0.5, 0);
            level.m_7967_(missile);

            level.m_7471_(pos, false);

            level.m_5594_(null, pos, SoundEvents.f_11913_, SoundSource.BLOCKS, 3.0F, 0.5F);
            level.m_5594_(null, pos, SoundEvents.f_11705_, SoundSource.BLOCKS, 2.0F, 0.3F);
            level.m_5594_(null, pos, SoundEvents.f_11892_, SoundSource.BLOCKS, 1.5F, 0.7F);

            createLaunchParticles((ServerLevel) level, pos);
        }
    }

    /**
     * Draws three rings at radii 1.5, 3.0 and 4.5, each with 20 points 18 degrees apart, for 60
     * base particles. The innermost ring adds 20 more, and two final particles go at the block
     * center. These use m_8767_ without a target player, unlike the per-player m_8624_ calls in
     * tick.
     */
    private void createLaunchParticles(ServerLevel serverLevel, BlockPos pos) {
        for (int ring = 0; ring < 3; ring++) {
            double radius = 1.5 * (ring + 1);

            for (int i = 0; i < 20; i++) {
                double angle = (Math.PI * 2 * i) / 20.0;
                double x = pos.m_123341_() + 0.5 + Math.cos(angle) * radius;
                double z = pos.m_123343_() + 0.5 + Math.sin(angle) * radius;

                serverLevel.m_8767_(ParticleTypes.f_123796_, x, pos.m_123342_() + 0.1, z,
                    1, 0, 0.1, 0, 0.05);

                if (ring == 0) {
                    serverLevel.m_8767_(ParticleTypes.f_123778_, x, pos.m_123342_(), z,
                        1, 0, 0.3, 0, 0.02);
                }
            }
        }

        serverLevel.m_8767_(ParticleTypes.f_123812_,
            pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
            2, 0, 0, 0, 0);
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return getUpdatePacket();
    }
}
