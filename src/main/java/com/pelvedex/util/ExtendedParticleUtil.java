/*
 * Sends a particle burst to each player in a server level one player at a time, with a count that
 * shrinks with that player's distance and drops to nothing at 512 blocks.
 * sendExtendedRangeParticles measures from the particle point and fades the count linearly.
 * sendExplosionParticles measures from a block's centre and uses fixed tiers.
 */
package com.pelvedex.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class ExtendedParticleUtil {

    private static final int MAX_PARTICLE_DISTANCE = 512;
    /**
     * Squared once so the loop can compare squared distances without a square root: 512 * 512 =
     * 262144.
     */
    private static final int MAX_PARTICLE_DISTANCE_SQ = MAX_PARTICLE_DISTANCE * MAX_PARTICLE_DISTANCE;

    public static void sendExtendedRangeParticles(
            ServerLevel level,
            ParticleOptions particleType,
            double x, double y, double z,
            int count,
            double xSpeed, double ySpeed, double zSpeed,
            double speed) {

        for (ServerPlayer player : level.m_6907_()) {
            double dx = player.m_20185_() - x;
            double dy = player.m_20186_() - y;
            double dz = player.m_20189_() - z;
            double distanceSq = dx * dx + dy * dy + dz * dz;

            // The comparison is strict, so a player exactly 512 blocks away receives nothing.
            if (distanceSq < MAX_PARTICLE_DISTANCE_SQ) {
                int adjustedCount = count;
                // Beyond 256 blocks the count fades linearly towards the range limit, keeping at least one
                if (distanceSq > 256 * 256) {
                    // At 384 blocks the factor is 1 - (384 - 256) / 256 = 0.5, so a count of 20
                    // becomes 10. At 500 blocks it is about 0.047, so 20 truncates from 0.95 to 0
                    // and the floor of 1 applies.
                    double distanceFactor = 1.0 - (Math.sqrt(distanceSq) - 256) / 256.0;
                    adjustedCount = Math.max(1, (int)(count * distanceFactor));
                }

                level.m_8624_(
                        player,
                        particleType,
                        true,
                        x, y, z,
                        adjustedCount,
                        xSpeed, ySpeed, zSpeed,
                        speed
                );
            }
        }
    }

    public static void sendExplosionParticles(
            ServerLevel level,
            BlockPos pos,
            ParticleOptions particleType,
            double x, double y, double z,
            int baseCount,
            double xSpeed, double ySpeed, double zSpeed,
            double speed) {

        // Distance is measured from this centre of pos, while the particles themselves appear at
        // x, y, z.
        Vec3 explosionCenter = Vec3.m_82512_(pos);

        for (ServerPlayer player : level.m_6907_()) {
            double distance = player.m_20182_().m_82554_(explosionCenter);

            if (distance < MAX_PARTICLE_DISTANCE) {

                int particleCount;

                // With baseCount 10, a player at 300 blocks falls in the last tier and gets 2.
                // With baseCount 2, that tier gives 0.5, which truncates to 0 and is raised to 1.
                if (distance < 64) {

                    particleCount = baseCount;
                } else if (distance < 128) {

                    particleCount = Math.max(1, (int)(baseCount * 0.75));
                } else if (distance < 256) {

                    particleCount = Math.max(1, (int)(baseCount * 0.5));
                } else {

                    particleCount = Math.max(1, (int)(baseCount * 0.25));
                }

                level.m_8624_(
                        player,
                        particleType,
                        true,
                        x, y, z,
                        particleCount,
                        xSpeed, ySpeed, zSpeed,
                        speed
                );
            }
        }
    }
}
