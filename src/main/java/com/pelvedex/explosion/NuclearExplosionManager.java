/*
 * Stages nuclear and chemical blasts at a block position on the server. Each trigger fires one or
 * more explosions through level.m_255391_, damages and applies effects to living entities by
 * distance, plays sounds and spawns a cloud entity. Follow-up work is queued as TickTask objects
 * in a private list, which onServerTick drains at the end of each tick of the server that queued
 * them. That list drives the delayed blasts, the mushroom-cloud and gas-cloud particle frames, the
 * ground-zero block changes and the cleanup. Per-blast state lives in static collections: a UUID
 * marks a nuclear blast as active so its animation keeps running, a weak map and a counter let
 * other code ask whether an Explosion came from here, and a set of positions stops the same block
 * from triggering twice.
 */
package com.pelvedex.explosion;

import com.pelvedex.entity.NuclearMushroomCloudEntity;
import com.pelvedex.entity.PoisonGasCloudEntity;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.S2CNuclearExplosionPacket;
import com.pelvedex.util.ExtendedParticleUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for the modern_missions mod id, which is how onServerTick
 * receives server tick events; all state is static and shared by every level and every call.
 */
@Mod.EventBusSubscriber(modid = "modern_missions")
public class NuclearExplosionManager {
    /**
     * Maps each nuclear blast's id to the wall-clock milliseconds when it started; the presence of
     * the id is what keeps the mushroom-cloud tasks running, and cleanupExplosion removes it.
     */
    private static final Map<UUID, Long> activeExplosions = new HashMap<>();
    /**
     * Explosions marked as coming from this manager, checked by isNuclearExplosion; weak keys let
     * an entry vanish once the Explosion is no longer referenced elsewhere, so nothing here
     * removes them.
     */
    private static final WeakHashMap<Explosion, Boolean> nuclearExplosions = new WeakHashMap<>();
    /**
     * Above zero while the manager's own blasts run: m_255391_ hands back each Explosion only after
     * its blocks went through onBlockExploded, so the put comes too late for that.
     */
    private static int blastsRunning;

    /**
     * Positions that already triggered; both triggers return early for a position in this set. It
     * is synchronized because the clearer thread below empties it from outside the server thread.
     */
    private static final Set<BlockPos> recentExplosionSites = Collections.synchronizedSet(new HashSet<>());

    /**
     * The delayed work queued by tell, run by onServerTick of taskServer once its tick count
     * reaches each task's tick. The server's own task queue would run them as soon as it has spare
     * time, whatever their tick.
     */
    private static final List<TickTask> pendingTasks = new ArrayList<>();
    /**
     * The server whose tick events drain pendingTasks; tell replaces it when a task comes from a
     * different server object.
     */
    private static MinecraftServer taskServer;


    /**
     * Used for the damage zone in applyRadiationEffects, not for the blast itself, whose power
     * comes from basePower.
     */
    private static final int EXPLOSION_RADIUS = 30;
    /**
     * Radiation reach: the half-width of the entity search box and the distance at which effect
     * durations fall to zero.
     */
    private static final int RADIATION_RADIUS = 80;
    /**
     * Half-width of the player search box for the flash packet, and the distance at which its
     * intensity reaches zero.
     */
    private static final int FLASH_RADIUS = 200;
    /**
     * Chemical reach: the half-width of the search box and the distance at which effect durations
     * fall to zero.
     */
    private static final int CHEMICAL_RADIUS = 30;

    // Forget recent explosion sites every minute so they can be triggered again
    static {
        // This runs apart from the server tick loop, so a site can become usable again anywhere
        // from 0 to 60 seconds after it fires. As a daemon it does not keep the process alive.
        Thread siteClearer = new Thread(() -> {
            // An interrupt ends the loop and the thread quietly; after that, only the chemical
            // path's own scheduled removal frees sites.
            try {
                while (true) {
                    Thread.sleep(60000);
                    recentExplosionSites.clear();
                }
            } catch (InterruptedException e) {
            }
        });
        siteClearer.setDaemon(true);
        siteClearer.start();
    }

    /** Queues the task for its tick on this server; tasks left by an earlier server are dropped. */
    private static void tell(MinecraftServer server, TickTask task) {
        // Compared by identity: a new server object discards every queued task, since their ticks
        // and captured levels belong to the old one.
        if (server != taskServer) {
            pendingTasks.clear();
            taskServer = server;
        }
        pendingTasks.add(task);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase runs tasks, and only for the server that queued them; ticks of any
        // other server leave the list untouched.
        if (event.phase != TickEvent.Phase.END || event.getServer() != taskServer) return;
        // Tasks queued while this runs are reached in the same pass, so one due now runs now.
        for (int i = 0; i < pendingTasks.size(); i++) {
            TickTask task = pendingTasks.get(i);
            // A task runs once m_136254_, the tick it was built with, is at or below
            // taskServer.m_129921_; later tasks stay in the list for a later tick.
            if (task.m_136254_() <= taskServer.m_129921_()) {
                // Removing before running and stepping i back keeps the next entry at the same
                // index; a task that throws has already left the list.
                pendingTasks.remove(i--);
                task.run();
            }
        }
    }

    /**
     * True for an Explosion recorded in the weak map, and also for any explosion at all while
     * blastsRunning is above zero, because the counter covers the time inside this manager's own
     * m_255391_ calls, before their results can be recorded.
     */
    public static boolean isNuclearExplosion(Explosion explosion) {
        return nuclearExplosions.containsKey(explosion) || blastsRunning > 0;
    }

    /**
     * Does nothing on a level where f_46443_ is set or on a non-ServerLevel. The flash packets go
     * out first, then the immediate blasts run inside the blastsRunning span, then effects, block
     * work, sounds and the cloud entity follow in the same call; later stages are queued through
     * tell.
     */
    public static void triggerNuclearExplosion(Level level, BlockPos pos, boolean hasActiveMissile) {
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

        // A position stays blocked until the clearer thread empties the set; unlike the chemical
        // path, this path schedules no removal of its own.
        if (recentExplosionSites.contains(pos)) return;
        recentExplosionSites.add(pos);

        // The random id ties the queued mushroom-cloud tasks to this blast; they stop once
        // cleanupExplosion removes it.
        UUID explosionId = UUID.randomUUID();
        activeExplosions.put(explosionId, System.currentTimeMillis());

        sendFlashToNearbyPlayers(serverLevel, pos);

        // An active missile raises the main blast from 12 to 18. This value also scales the
        // secondary and delayed blasts and sets the ground-zero radius.
        float basePower = hasActiveMissile ? 18.0f : 12.0f;

        // Raised before the calls so that code reacting during each explosion already sees
        // isNuclearExplosion as true; it drops back after all seven blasts have run.
        blastsRunning++;
        Explosion mainExplosion = level.m_255391_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                basePower, true, Level.ExplosionInteraction.TNT);
        nuclearExplosions.put(mainExplosion, true);

        // Six secondary blasts sit on a circle of radius 5 around the block center, 60 degrees
        // apart, each at 0.6 of basePower: 10.8 with a missile, 7.2 without.
        for (int i = 0; i < 6; i++) {
            double angle = 2 * Math.PI * i / 6;
            double radius = 5.0;
            double x = pos.m_123341_() + 0.5 + Math.cos(angle) * radius;
            double z = pos.m_123343_() + 0.5 + Math.sin(angle) * radius;

            Explosion secondaryExplosion = level.m_255391_(null, x, pos.m_123342_() + 0.5, z,
                    basePower * 0.6f, true, Level.ExplosionInteraction.TNT);
            nuclearExplosions.put(secondaryExplosion, true);
        }
        blastsRunning--;

        // Three waves at 5, 10 and 15 ticks, each weaker and wider than the last. With basePower
        // 18, the first has power 18 × (0.8 − 5/30) ≈ 11.4 at radius 13, the second 8.4 at radius
        // 18 and the third 5.4 at radius 23.
        for (int delay = 5; delay <= 15; delay += 5) {
            // Copied into an effectively final local so each queued lambda keeps its own delay.
            int currentDelay = delay;
            float delayedPower = basePower * (0.8f - (currentDelay / 30.0f));
            tell(serverLevel.m_7654_(), new net.minecraft.server.TickTask(serverLevel.m_7654_().m_129921_() + currentDelay, () -> {
                // The count is 3 plus a value drawn from the level's f_46441_, so the number of
                // blasts varies from wave to wave.
                int explosionCount = 3 + serverLevel.f_46441_.m_188503_(2);
                double expandingRadius = 8.0 + currentDelay;

                // The wave's blasts count as this manager's for isNuclearExplosion, like the
                // immediate ones.
                blastsRunning++;
                for (int i = 0; i < explosionCount; i++) {
                    double angle = serverLevel.f_46441_.m_188500_() * Math.PI * 2;
                    // Each blast lands at a drawn angle and at 0.8 plus 0.2 times a drawn value of
                    // the wave radius; its height is the block's y plus 3 times a drawn value,
                    // minus 1.
                    double distance = expandingRadius * (0.8 + serverLevel.f_46441_.m_188500_() * 0.2);
                    double x = pos.m_123341_() + 0.5 + Math.cos(angle) * distance;
                    double z = pos.m_123343_() + 0.5 + Math.sin(angle) * distance;
                    double y = pos.m_123342_() + serverLevel.f_46441_.m_188500_() * 3.0 - 1.0;

                    Explosion delayedExplosion = serverLevel.m_255391_(null, x, y, z,
                            delayedPower, true, Level.ExplosionInteraction.TNT);
                    nuclearExplosions.put(delayedExplosion, true);

                    serverLevel.m_8767_(ParticleTypes.f_123812_, x, y, z, 2, 0.5, 0.5, 0.5, 0);
                    serverLevel.m_8767_(ParticleTypes.f_123756_, x, y, z, 20, 2.0, 2.0, 2.0, 0);
                }
                blastsRunning--;

                // One sound per wave at ground zero, after all of the wave's blasts, with pitch
                // 0.7 plus 0.3 times a drawn value.
                serverLevel.m_5594_(null, pos, SoundEvents.f_12090_, SoundSource.NEUTRAL,
                        4.0f, 0.7f + serverLevel.f_46441_.m_188501_() * 0.3f);
            }));
        }

        // The animation starts 5 ticks after the blast, the same tick as the first delayed wave;
        // that wave was queued earlier, so it runs first within that tick.
        tell(serverLevel.m_7654_(), new net.minecraft.server.TickTask(
                serverLevel.m_7654_().m_129921_() + 5,
                () -> startMushroomCloud(serverLevel, pos, explosionId)
        ));

        applyRadiationEffects(serverLevel, pos);

        // The cast truncates the power to a whole radius: 18 or 12 blocks.
        createGroundZeroBatched(serverLevel, pos, (int)basePower);

        playNuclearSounds(serverLevel, pos);

        // The mushroom cloud entity stands over ground zero while the cloud particles play.
        serverLevel.m_7967_(new NuclearMushroomCloudEntity(serverLevel, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5));

        // The cleanup is queued from a runnable handed to the server's executor, so its 600-tick
        // delay counts from when that runnable runs; until then activeExplosions keeps the id.
        serverLevel.m_7654_().execute(() -> {
            tell(serverLevel.m_7654_(), new net.minecraft.server.TickTask(
                    serverLevel.m_7654_().m_129921_() + 600,
                    () -> cleanupExplosion(explosionId)
            ));
        });
    }

    /**
     * Sends each ServerPlayer in the box around pos a flash packet whose intensity falls linearly
     * from 1 at the center to 0 at 200 blocks, clamped so that box corners beyond 200 get 0. A
     * player 50 blocks away gets intensity 0.75 and a third argument of (int)(0.75 × 120) = 90.
     */
    private static void sendFlashToNearbyPlayers(ServerLevel level, BlockPos pos) {
        AABB flashArea = new AABB(pos).m_82400_(FLASH_RADIUS);
        for (ServerPlayer player : level.m_45976_(ServerPlayer.class, flashArea)) {
            double distance = player.m_20182_().m_82554_(Vec3.m_82512_(pos));
            float intensity = (float) Math.max(0.0, 1.0 - (distance / FLASH_RADIUS));

            ModNetworking.sendToPlayer(new S2CNuclearExplosionPacket(pos, intensity, (int) (intensity * 120)), player);
        }
    }

    /**
     * The animation covers animation ticks 0 to 299, advanced in steps of 3.
     */
    private static void startMushroomCloud(ServerLevel level, BlockPos pos, UUID explosionId) {
        scheduleMushroomCloudUpdate(level, pos, explosionId, 0, 300);
    }

    /**
     * Queues up to 15 updates one server tick apart, each advancing the animation tick by 3, plus
     * one task 15 ticks later that queues the next batch from startTick + 45. For 0 to 300 the
     * batches start at 0, 45, …, 270, and the last stops at 297 after ten updates, giving 100
     * updates in all. It stops early once activeExplosions no longer holds the id.
     */
    private static void scheduleMushroomCloudUpdate(ServerLevel level, BlockPos pos, UUID explosionId, int startTick, int endTick) {
        if (startTick >= endTick || !activeExplosions.containsKey(explosionId)) return;

        int batchSize = 15;

        for (int i = 0; i < batchSize && startTick + i < endTick; i++) {
            // The animation tick runs three times faster than the server delay i, so each batch
            // covers 45 animation ticks in 15 server ticks.
            int currentTick = startTick + (i * 3);
            if (currentTick < endTick) {
                tell(level.m_7654_(), new net.minecraft.server.TickTask(
                        level.m_7654_().m_129921_() + i,
                        () -> updateMushroomCloud(level, pos, currentTick, explosionId)
                ));
            }
        }

        int nextStart = startTick + (batchSize * 3);
        if (nextStart < endTick) {
            tell(level.m_7654_(), new net.minecraft.server.TickTask(
                    level.m_7654_().m_129921_() + batchSize,
                    () -> scheduleMushroomCloudUpdate(level, pos, explosionId, nextStart, endTick)
            ));
        }
    }

    /**
     * Draws one frame of the cloud for an animation tick, which is always a multiple of 3 since
     * scheduleMushroomCloudUpdate is its only caller. For that reason the modulo tests below fire
     * on shared multiples: tick % 6 every second frame, tick % 4 on multiples of 12, and tick % 5
     * on multiples of 15.
     */
    private static void updateMushroomCloud(ServerLevel level, BlockPos pos, int tick, UUID explosionId) {
        if (!activeExplosions.containsKey(explosionId)) return;

        // With tick at most 297, progress stays below 1: the early phase covers ticks below 90,
        // the middle phase 90 to 207, and the late phase 210 onward.
        double progress = tick / 300.0;
        boolean isEarlyPhase = progress < 0.3;
        boolean isMidPhase = progress >= 0.3 && progress < 0.7;
        boolean isLatePhase = progress >= 0.7;

        double riseSpeed = Math.max(0, 1.0 - (progress * 0.8));
        // The column rises fast and then sinks as riseSpeed falls. At tick 150 (progress 0.5) the
        // height is 60 × (1 − e^−1.5) × 0.6 ≈ 28 blocks.
        double columnHeight = 60 * (1 - Math.exp(-progress * 3)) * riseSpeed;

        double columnRadius = 4 + Math.sin(progress * Math.PI * 2) * 2;
        double turbulence = progress * 360;

        double wobble = Math.sin(tick * 0.1) * 2;

        if (tick % 6 == 0) {
            // One ring of 3 points every 8 blocks of column height; each layer is widened by less
            // than 40% toward the top and twisted by turbulence plus 2 degrees per block.
            for (int y = 0; y < columnHeight; y += 8) {
                int particleCount = 3;
                double layerRadius = columnRadius * (1 + (y / columnHeight) * 0.4);

                for (int i = 0; i < particleCount; i++) {
                    double angle = 2 * Math.PI * i / particleCount + Math.toRadians(turbulence + y * 2);
                    double x = pos.m_123341_() + 0.5 + Math.cos(angle) * layerRadius + wobble;
                    double z = pos.m_123343_() + 0.5 + Math.sin(angle) * layerRadius;

                    // In the early phase only the lower 60% of the column gets particles here;
                    // layers above it get none in that phase.
                    if (isEarlyPhase && y < columnHeight * 0.6) {
                        ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123744_,
                                x, pos.m_123342_() + y, z, 2, 0.2, 0.2, 0.2, 0.03);

                        if (level.f_46441_.m_188501_() < 0.3) {
                            ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123756_,
                                    x, pos.m_123342_() + y, z, 1, 0, 0, 0, 0);
                        }
                    } else if (isMidPhase) {
                        ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123755_,
                                x, pos.m_123342_() + y, z, 3, 0.3, 0.2, 0.3, 0.01);

                        if (level.f_46441_.m_188501_() < 0.1) {
                            ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123762_,
                                    x, pos.m_123342_() + y, z, 1, 0.2, 0.1, 0.2, 0.02);
                        }
                    } else if (isLatePhase) {
                        ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123778_,
                                x, pos.m_123342_() + y, z, 2, 0.4, 0.1, 0.4, 0.005);
                    }
                }
            }
        }

        // The cap appears only once the column passes 25 blocks. capProgress grows from 0 to 1
        // over the next 35 blocks and sets the cap's width and thickness.
        if (columnHeight > 25) {
            double capProgress = Math.min(1.0, (columnHeight - 25) / 35.0);
            double capRadius = capProgress * 25;
            double capY = pos.m_123342_() + columnHeight;
            double capThickness = 8.0 + (capProgress * 10.0);

            int ringCount = Math.min(2, (int)(capProgress * 2));

            for (int ring = 0; ring < ringCount; ring++) {
                double ringProgress = ring / (double) Math.max(1, ringCount);
                double ringRadius = capRadius * Math.sin(ringProgress * Math.PI);

                int particleCount = Math.min(6, (int)(ringRadius * 1.5));

                double ringY = capY - (ringProgress * capThickness);

                for (int i = 0; i < particleCount; i++) {
                    double angle = 2 * Math.PI * i / particleCount + Math.toRadians(turbulence * 2);
                    double x = pos.m_123341_() + 0.5 + Math.cos(angle) * ringRadius;
                    double z = pos.m_123343_() + 0.5 + Math.sin(angle) * ringRadius;
                    double y = ringY;

                    if (isEarlyPhase) {
                        if (ringProgress < 0.3) {
                            ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123744_,
                                    x, y, z, 2, 0.5, 0.2, 0.5, 0.02);

                            if (level.f_46441_.m_188501_() < 0.3) {
                                ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123745_,
                                        x, y, z, 1, 0.3, 0.2, 0.3, 0.03);
                            }
                        }

                        ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123755_,
                                x, y, z, 2, 0.6, 0.3, 0.6, 0.02);
                    } else if (isMidPhase) {
                        ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123755_,
                                x, y, z, 3, 0.7, 0.3, 0.7, 0.015);

                        if (ringProgress < 0.2 && level.f_46441_.m_188501_() < 0.1) {
                            ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123762_,
                                    x, y, z, 1, 0.2, 0.1, 0.2, 0.01);
                        }
                    } else if (isLatePhase) {
                        ExtendedParticleUtil.sendExplosionParticles(level, pos, ParticleTypes.f_123778_,
                                x, y + level.f_46441_.m_188500_() * 3.0, z, 2, 0.8, 0.4, 0.8, 0.01);
                    }
                }
            }

            // A burst of 10 points on a sphere around the cap top, with height squeezed to 0.4 of
            // the radius.
            if (capProgress > 0.3 && tick % 4 == 0) {
                for (int i = 0; i < 10; i++) {
                    double theta = level.f_46441_.m_188500_() * Math.PI;
                    double phi = level.f_46441_.m_188500_() * Math.PI * 2;
                    double r = capRadius * 0.7;

                    double x = pos.m_123341_() + 0.5 + r * Math.sin(theta) * Math.cos(phi);
                    double y = capY + r * Math.cos(theta) * 0.4;
                    double z = pos.m_123343_() + 0.5 + r * Math.sin(theta) * Math.sin(phi);

                    if (isEarlyPhase && i < 3) {
                        // These points are pulled 70% of the way toward the column axis in x and
                        // z.
                        level.m_8767_(ParticleTypes.f_175827_,
                                x * 0.3 + pos.m_123341_() * 0.7,
                                y,
                                z * 0.3 + pos.m_123343_() * 0.7,
                                1, 0.1, 0.1, 0.1, 0.01);
                    } else {
                        level.m_8767_(ParticleTypes.f_123796_, x, y, z, 1, 0.2, 0.2, 0.2, 0.005);
                    }
                }
            }
        }

        // Since tick is a multiple of 3, this runs only at ticks 0 and 12. At 0 the radius and the
        // point count are both 0. At 12 the ring has radius 30, 15 points and height 1.6, which
        // gives two layers.
        if (tick < 20 && tick % 4 == 0) {
            double shockwaveRadius = tick * 2.5;
            double shockwaveHeight = Math.max(0, 4.0 - (tick * 0.2));

            int particleCount = Math.min(15, (int)(shockwaveRadius * 0.8));

            for (int i = 0; i < particleCount; i++) {
                double angle = 2 * Math.PI * i / particleCount;
                double x = pos.m_123341_() + 0.5 + Math.cos(angle) * shockwaveRadius;
                double z = pos.m_123343_() + 0.5 + Math.sin(angle) * shockwaveRadius;

                // Drop down to the first non-empty block below the ring point
                BlockPos groundPos = new BlockPos((int)x, pos.m_123342_() + 5, (int)z);
                // The walk stops at m_141937_, so an all-empty column cannot loop forever.
                while (level.m_46859_(groundPos) && groundPos.m_123342_() > level.m_141937_()) {
                    groundPos = groundPos.m_7495_();
                }

                for (int h = 0; h < shockwaveHeight; h++) {
                    if (level.f_46441_.m_188501_() < 0.8) {
                        level.m_8767_(ParticleTypes.f_123813_,
                                x + level.f_46441_.m_188583_() * 0.5,
                                groundPos.m_123342_() + h + 1,
                                z + level.f_46441_.m_188583_() * 0.5,
                                1, 0.3, 0.1, 0.3, 0.02);
                    }
                }

                level.m_8767_(ParticleTypes.f_123777_,
                        x, groundPos.m_123342_() + shockwaveHeight/2, z,
                        2, 0.5, shockwaveHeight/4, 0.5, 0.01);

                if (i % 3 == 0) {
                    level.m_8767_(ParticleTypes.f_123762_,
                            x, groundPos.m_123342_() + 0.5, z,
                            3, 0.3, 0.2, 0.3, 0.08);
                }
            }

            if (tick < 30) {
                // At tick 12 this ring has radius 60 and 120 points, drawn 10 blocks above the
                // block.
                double secondaryRadius = tick * 5;
                int secondaryCount = (int)(secondaryRadius * 2);

                for (int i = 0; i < secondaryCount; i++) {
                    double angle = 2 * Math.PI * i / secondaryCount;
                    double x = pos.m_123341_() + 0.5 + Math.cos(angle) * secondaryRadius;
                    double z = pos.m_123343_() + 0.5 + Math.sin(angle) * secondaryRadius;

                    level.m_8767_(ParticleTypes.f_123796_,
                            x, pos.m_123342_() + 10, z,
                            1, 0.1, 5.0, 0.1, 0.0);
                }
            }
        }

        // Runs at ticks 90, 105, …, 285. At tick 90 (progress 0.3) that is 24 points over a square
        // of half-width 72.
        if (tick > 80 && tick % 5 == 0) {
            int debrisCount = Math.min(30, 20 + (int)(progress * 15));
            double debrisRadius = 60 + (progress * 40);

            for (int i = 0; i < debrisCount; i++) {
                double x = pos.m_123341_() + (level.f_46441_.m_188500_() - 0.5) * debrisRadius * 2;
                double z = pos.m_123343_() + (level.f_46441_.m_188500_() - 0.5) * debrisRadius * 2;
                double y = pos.m_123342_() + 50 + (level.f_46441_.m_188500_() * 30);

                level.m_8767_(ParticleTypes.f_123783_, x, y, z, 3, 0.5, -0.8, 0.5, 0.15);

                if (tick > 150) {
                    level.m_8767_(ParticleTypes.f_123790_, x, y - 10, z,
                            2, 0.3, -0.3, 0.3, 0.1);
                }

                if (level.f_46441_.m_188501_() < 0.15) {
                    level.m_8767_(ParticleTypes.f_123801_,
                            x, y, z, 1, 0, -0.5, 0, 0);
                }

                if (level.f_46441_.m_188501_() < 0.2) {
                    level.m_8767_(ParticleTypes.f_175827_,
                            x, y - 5, z, 1, 0.2, -0.2, 0.2, 0.05);
                }
            }

            // With tick at most 297, this window holds ticks 210 through 285 of the 15-tick steps.
            if (tick > 200 && tick < 350) {
                int rainCount = 30;
                double rainRadius = 80;

                for (int i = 0; i < rainCount; i++) {
                    double x = pos.m_123341_() + (level.f_46441_.m_188500_() - 0.5) * rainRadius * 2;
                    double z = pos.m_123343_() + (level.f_46441_.m_188500_() - 0.5) * rainRadius * 2;
                    double y = pos.m_123342_() + 70;

                    level.m_8767_(ParticleTypes.f_123765_,
                            x, y, z, 1, 0, -2, 0, 0);

                    level.m_8767_(ParticleTypes.f_123787_,
                            x, y + 5, z, 1, 0.1, -1, 0.1, 0);
                }
            }
        }

        // A ring of 15 points whose radius grows from 30 by half a block per animation tick; each
        // point's distance is scaled by 0.8 plus 0.4 times a drawn value.
        if (tick < 200) {
            double heatRadius = 30 + (tick * 0.5);
            int shimmerCount = 15;

            for (int i = 0; i < shimmerCount; i++) {
                double angle = 2 * Math.PI * i / shimmerCount;
                double r = heatRadius * (0.8 + level.f_46441_.m_188500_() * 0.4);
                double x = pos.m_123341_() + 0.5 + Math.cos(angle) * r;
                double z = pos.m_123343_() + 0.5 + Math.sin(angle) * r;
                double y = pos.m_123342_() + level.f_46441_.m_188500_() * 20;

                if (level.f_46441_.m_188501_() < 0.3) {
                    level.m_8767_(ParticleTypes.f_123760_,
                            x, y, z, 1, 0, 0.5, 0, 0.1);
                }

                if (tick < 40 && level.f_46441_.m_188501_() < 0.1) {
                    level.m_8767_(ParticleTypes.f_175830_,
                            x, y + 10, z, 2, 1.0, 1.0, 1.0, 0.5);
                }
            }
        }
    }

    /**
     * Entities closer than 30 blocks take 100 damage from the source built by
     * m_269111_().m_269549_() and get no effects. The rest, out to 80 blocks, get four effects
     * whose length falls linearly with distance. At 40 blocks the duration is 600 × (1 − 40/80) =
     * 300, the second effect 150 and the fourth 600.
     */
    private static void applyRadiationEffects(ServerLevel level, BlockPos pos) {
        AABB radiationArea = new AABB(pos).m_82400_(RADIATION_RADIUS);

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, radiationArea)) {
            double distance = entity.m_20182_().m_82554_(Vec3.m_82512_(pos));

            // The search area is a cube; this keeps only entities within the 80-block sphere,
            // where the durations below stay positive.
            if (distance >= RADIATION_RADIUS) continue;

            if (distance < EXPLOSION_RADIUS) {
                entity.m_6469_(level.m_269111_().m_269549_(), 100.0f);
            } else {
                int duration = (int) (600 * (1 - (distance / RADIATION_RADIUS)));
                // Amplifier 2 below 45 blocks and 1 beyond; the second effect uses one less, so it
                // never goes below 0.
                int amplifier = distance < EXPLOSION_RADIUS * 1.5 ? 2 : 1;

                entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, duration, amplifier));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, duration / 2, amplifier - 1));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration, 0));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, duration * 2, amplifier));
            }
        }
    }

    /**
     * Queues one processGroundZeroColumn task per (x, z) offset inside the circle of the given
     * radius, visiting offsets row by row. The delay is index / 8 capped at 40, so from index 320
     * on every column shares delay 40.
     */
    private static void createGroundZeroBatched(ServerLevel level, BlockPos center, int radius) {
        int maxDelayPerBatch = 40;

        int batchIndex = 0;
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                double horizontalDistance = Math.sqrt(x * x + z * z);

                // Offsets exactly at the radius, such as (12, 0), pass this test and are kept.
                if (horizontalDistance > radius) continue;

                // Effectively final copies for the lambda.
                int fx = x;
                int fz = z;

                // Spread the column work over up to 40 ticks, 8 columns per tick
                int delay = Math.min(batchIndex / 8, maxDelayPerBatch);

                tell(level.m_7654_(), new net.minecraft.server.TickTask(
                        level.m_7654_().m_129921_() + delay,
                        () -> processGroundZeroColumn(level, center, radius, fx, fz)
                ));

                batchIndex++;
            }
        }
    }

    /**
     * Walks the column from −radius/2 to +radius/2 around center and keeps points within a sphere
     * of the radius. Within half the radius, a block in the BlockTags.f_13029_ tag becomes
     * Blocks.f_50058_ when a drawn float is below 0.2. Anywhere in the sphere, a position where
     * m_46859_ holds becomes Blocks.f_50083_ when a draw is below 0.02. Integer division makes the
     * span −6 to 6 for radius 12 and −9 to 9 for 18.
     */
    private static void processGroundZeroColumn(ServerLevel level, BlockPos center, int radius, int x, int z) {
        for (int y = -(radius/2); y <= radius/2; y++) {
            BlockPos pos = center.m_7918_(x, y, z);
            double distance = Math.sqrt(x*x + y*y + z*z);

            if (distance <= radius) {
                if (level.f_46441_.m_188501_() < 0.2f && distance < radius * 0.5) {
                    if (level.m_8055_(pos).m_204336_(BlockTags.f_13029_)) {
                        level.m_7731_(pos, Blocks.f_50058_.m_49966_(), 2);
                    }
                }

                if (level.f_46441_.m_188501_() < 0.02f && level.m_46859_(pos)) {
                    level.m_7731_(pos, Blocks.f_50083_.m_49966_(), 2);
                }
            }
        }
    }

    /**
     * Two sounds play at once; five more follow at 20-tick steps up to 100, with volume 5 minus
     * the step, falling from 4.0 to 0.0.
     */
    private static void playNuclearSounds(ServerLevel level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_11913_, SoundSource.BLOCKS,
                10.0f, 0.5f);
        level.m_5594_(null, pos, SoundEvents.f_12563_, SoundSource.BLOCKS,
                8.0f, 0.3f);

        for (int i = 1; i <= 5; i++) {
            int delay = i;
            tell(level.m_7654_(), new net.minecraft.server.TickTask(
                    level.m_7654_().m_129921_() + (delay * 20),
                    () -> level.m_5594_(null, pos, SoundEvents.f_11894_,
                            SoundSource.BLOCKS, 5.0f - delay, 0.5f)
            ));
        }
    }

    /**
     * Once the id is gone, queued mushroom-cloud updates and batch schedulers return at once.
     */
    private static void cleanupExplosion(UUID explosionId) {
        activeExplosions.remove(explosionId);
    }

    /**
     * Uses the same guards and recent-site check as the nuclear path, but fires a single blast of
     * power 10 and adds a gas cloud, effects and sounds. The site is freed again 100 ticks later
     * through the same executor-then-tell route.
     */
    public static void triggerChemicalExplosion(Level level, BlockPos pos) {
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) return;

        if (recentExplosionSites.contains(pos)) return;
        recentExplosionSites.add(pos);

        System.out.println("Triggering chemical explosion at " + pos);

        float explosionPower = 10.0f;

        // Here the result is recorded after the counter drops, so the counter covers only the time
        // inside m_255391_.
        blastsRunning++;
        Explosion explosion = level.m_255391_(null, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                explosionPower, true, Level.ExplosionInteraction.TNT);
        blastsRunning--;
        nuclearExplosions.put(explosion, true);

        createToxicCloud(serverLevel, pos);

        applyChemicalEffects(serverLevel, pos);

        playChemicalSounds(serverLevel, pos);

        // Without this removal the site would stay blocked until the clearer thread empties the
        // set.
        serverLevel.m_7654_().execute(() -> {
            tell(serverLevel.m_7654_(), new net.minecraft.server.TickTask(
                    serverLevel.m_7654_().m_129921_() + 100,
                    () -> recentExplosionSites.remove(pos)
            ));
        });
    }

    /**
     * Spawns the cloud entity one block above the center, then queues 60 particle frames one tick
     * apart; frame 0 is due at once and runs at the next drain.
     */
    private static void createToxicCloud(ServerLevel level, BlockPos pos) {
        PoisonGasCloudEntity gasCloud = new PoisonGasCloudEntity(level,
                pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
        level.m_7967_(gasCloud);

        for (int tick = 0; tick < 60; tick++) {
            final int currentTick = tick;
            tell(level.m_7654_(), new net.minecraft.server.TickTask(
                    level.m_7654_().m_129921_() + tick,
                    () -> updateToxicCloud(level, pos, currentTick)
            ));
        }
    }

    /**
     * The spread radius shrinks from 30 toward 21 over 60 frames, and the point count follows it.
     * Frame 30 gives radius 25.5 and (int)(76.5) = 76 points, each at an even angle but a drawn
     * distance, so the points fill a disc rather than a ring.
     */
    private static void updateToxicCloud(ServerLevel level, BlockPos pos, int tick) {
        double progress = tick / 60.0;
        double radius = 30.0 * (1 - progress * 0.3);

        int particleCount = (int)(radius * 3);

        for (int i = 0; i < particleCount; i++) {
            double angle = 2 * Math.PI * i / particleCount;
            double distance = level.f_46441_.m_188500_() * radius;
            double x = pos.m_123341_() + 0.5 + Math.cos(angle) * distance;
            double z = pos.m_123343_() + 0.5 + Math.sin(angle) * distance;
            double y = pos.m_123342_() + level.f_46441_.m_188500_() * 5;

            level.m_8767_(ParticleTypes.f_123748_, x, y, z, 2, 0.2, 0.2, 0.2, 0.02);

            if (level.f_46441_.m_188501_() < 0.5) {
                level.m_8767_(ParticleTypes.f_123749_, x, y + 0.5, z,
                        3, 0.1, 0.1, 0.1, 0.02);
            }

            if (level.f_46441_.m_188501_() < 0.3) {
                level.m_8767_(ParticleTypes.f_123755_, x, y, z, 1, 0.1, 0.1, 0.1, 0.01);
            }

            if (level.f_46441_.m_188501_() < 0.2) {
                level.m_8767_(ParticleTypes.f_175833_, x, y + 1, z,
                        1, 0.3, 0.3, 0.3, 0.0);
            }
        }

        // Ten extra points on the ground plane, spread over a square whose half-width is the
        // current radius.
        for (int i = 0; i < 10; i++) {
            double x = pos.m_123341_() + (level.f_46441_.m_188500_() - 0.5) * radius * 2;
            double z = pos.m_123343_() + (level.f_46441_.m_188500_() - 0.5) * radius * 2;
            level.m_8767_(ParticleTypes.f_123757_, x, pos.m_123342_() + 0.1, z,
                    3, 0.5, 0.1, 0.5, 0);
        }
    }

    /**
     * Living entities within 30 blocks get four effects, and those below 5 blocks also take 20
     * damage. At 15 blocks the duration is 400 × (1 − 15/30) = 200 with amplifier 1, since 15 lies
     * between 10 and 20; the second effect lasts 400 and the fourth 200 at amplifier 1.
     */
    private static void applyChemicalEffects(ServerLevel level, BlockPos pos) {
        AABB poisonArea = new AABB(pos).m_82400_(CHEMICAL_RADIUS);

        for (LivingEntity entity : level.m_45976_(LivingEntity.class, poisonArea)) {
            double distance = entity.m_20182_().m_82554_(Vec3.m_82512_(pos));

            if (distance < CHEMICAL_RADIUS) {
                if (distance < 5) {
                    entity.m_6469_(level.m_269111_().m_269425_(), 20.0f);
                }

                int duration = (int)(400 * (1 - distance / CHEMICAL_RADIUS));
                int amplifier = distance < 10 ? 2 : (distance < 20 ? 1 : 0);

                entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, duration, amplifier));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19604_, duration * 2, 0));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, duration, amplifier));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19612_, duration, 1));
            }
        }
    }

    /**
     * Two sounds play at once, then five more starting now at 20-tick steps up to 80, with volume
     * falling from 3.0 to 1.0 in steps of 0.5.
     */
    private static void playChemicalSounds(ServerLevel level, BlockPos pos) {
        level.m_5594_(null, pos, SoundEvents.f_11913_, SoundSource.BLOCKS,
                5.0f, 1.2f);

        level.m_5594_(null, pos, SoundEvents.f_11772_, SoundSource.BLOCKS,
                4.0f, 0.5f);

        for (int i = 0; i < 5; i++) {
            int delay = i;
            tell(level.m_7654_(), new net.minecraft.server.TickTask(
                    level.m_7654_().m_129921_() + (delay * 20),
                    () -> level.m_5594_(null, pos, SoundEvents.f_11937_,
                            SoundSource.BLOCKS, 3.0f - (delay * 0.5f), 1.5f)
            ));
        }
    }
}
