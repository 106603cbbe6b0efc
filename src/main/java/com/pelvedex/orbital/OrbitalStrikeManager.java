/*
 * Queues orbital strikes aimed at a surface column and plays them out over server ticks.
 * requestStrike records a PendingStrike in the shared static list. onServerTick counts each strike
 * down: it shows warning effects, then fires a main explosion, then follow-up barrage blasts, and
 * drops the strike fifty ticks after impact. The requesting player is kept as a UUID and looked up
 * again at each blast, and each blast's strength comes from CommonConfig values.
 */
package com.pelvedex.orbital;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.S2CCameraShakePacket;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "modern_missions")
public class OrbitalStrikeManager {

    /**
     * Holds every strike in progress across all dimensions; requestStrike appends to it and
     * onServerTick removes entries through its iterator.
     */
    private static final List<PendingStrike> PENDING = new ArrayList<>();
    
    /**
     * The starting tick count. Each tick decrements before the checks run, so the main strike
     * fires on the fortieth END-phase tick after the request.
     */
    private static final int COUNTDOWN_TICKS = 40;
    private static final int BARRAGE_STAGES = 3;
    
    public static void requestStrike(ServerLevel level, int x, int z, int radius, StrikeType type, ServerPlayer requester) {
        // The target height is the top of the WORLD_SURFACE heightmap at (x, z), so the strike
        // lands on the highest surface in that column.
        int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);
        BlockPos targetPos = new BlockPos(x, y, z);
        
        // Radius is clamped to 4..16, so 2 becomes 4 and 25 becomes 16. This bounds every
        // radius-scaled effect and power below.
        PendingStrike strike = new PendingStrike(level.m_46472_(), targetPos, Math.max(4, Math.min(16, radius)), requester);
        PENDING.add(strike);
        
        level.m_6263_(null, x, y, z, SoundEvents.f_11736_, SoundSource.MASTER, 2.0f, 0.5f);
        level.m_6263_(null, x, y, z, SoundEvents.f_11739_, SoundSource.MASTER, 1.5f, 1.2f);
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each strike advances one step per server tick.
        if (event.phase != TickEvent.Phase.END || PENDING.isEmpty()) return;
        
        MinecraftServer server = event.getServer();
        
        var iterator = PENDING.iterator();
        while (iterator.hasNext()) {
            PendingStrike strike = iterator.next();
            ServerLevel level = server.m_129880_(strike.dimension);
            // A strike whose dimension lookup returns null is discarded without ever firing.
            if (level == null) {
                iterator.remove();
                continue;
            }
            
            strike.ticks--;
            
            // The timeline of a strike: ticks 39 to 1 show warnings, tick 0 fires the main strike,
            // ticks -10 and -20 fire barrage waves, and the entry is removed at -50.
            if (strike.ticks > 0) {
                renderPreStrikeEffects(level, strike);
            }
            
            if (strike.ticks == 0) {
                executeMainStrike(level, strike, server);
            }
            
            // Follow-up barrage waves every 10 ticks after the main impact
            if (strike.ticks < 0 && strike.ticks > -30) {
                // Integer division truncates toward zero, so -10 gives stage 1 and -20 gives stage
                // 2. -30 is excluded by the range test, so two waves fire.
                int stage = Math.abs(strike.ticks / 10);
                if (strike.ticks % 10 == 0 && stage > 0) {
                    executeBarrageWave(level, strike, stage);
                }
            }
            
            if (strike.ticks <= -50) {
                iterator.remove();
            }
        }
    }
    
    private static void renderPreStrikeEffects(ServerLevel level, PendingStrike strike) {
        BlockPos pos = strike.pos;
        
        // The warning sound plays on ticks 20, 16, 12, 8 and 4. At tick 20 the volume is 0 and the
        // pitch 1.0; at tick 4 the volume is 2.4 and the pitch 1.8, so both rise as impact nears.
        if (strike.ticks <= 20 && strike.ticks % 4 == 0) {
            float pitch = 2.0f - (strike.ticks / 20.0f);
            level.m_5594_(null, pos, SoundEvents.f_11886_, SoundSource.MASTER, 
                    3.0f * (1.0f - strike.ticks / 20.0f), pitch);
        }
        
        if (strike.ticks <= 10 && strike.ticks % 2 == 0) {
            // The particle column descends and shortens as the ticks fall. At tick 10 it spans 100
            // to 40 blocks above the target (30 steps of 2); at tick 2 it spans 60 to 16 above (22
            // steps).
            double yStart = pos.m_123342_() + 50 + (strike.ticks * 5);
            double yEnd = pos.m_123342_() + 10 + (strike.ticks * 3);
            
            for (double y = yStart; y > yEnd; y -= 2) {
                level.m_8767_(ParticleTypes.f_123744_, 
                        pos.m_123341_() + 0.5, y, pos.m_123343_() + 0.5, 
                        2, 0.05, 0, 0.05, 0.01);
                
                level.m_8767_(ParticleTypes.f_123762_, 
                        pos.m_123341_() + 0.5, y + 1, pos.m_123343_() + 0.5,
                        1, 0.1, 0, 0.1, 0.02);
            }
        }
        
        // Ticks 5 to 1 add a ground spread whose horizontal extent is 0.2 times the radius, for
        // example 3.2 blocks for radius 16.
        if (strike.ticks <= 5) {
            level.m_8767_(ParticleTypes.f_123757_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    5, strike.radius * 0.2, 0.1, strike.radius * 0.2, 0.01);
        }
    }
    
    private static void executeMainStrike(ServerLevel level, PendingStrike strike, MinecraftServer server) {
        BlockPos pos = strike.pos;
        // The requester is looked up by UUID at impact time. If the stored id is null or the
        // lookup returns null, the explosion has no source player.
        ServerPlayer source = strike.requesterId != null ? 
                server.m_6846_().m_11259_(strike.requesterId) : null;
        
        // Shake scales with radius: radius 4 gives intensity 10 over 190 blocks, and radius 16
        // gives intensity 16 over 310 blocks.
        float shakeIntensity = 8.0f + (strike.radius * 0.5f);
        float shakeDistance = 150.0f + (strike.radius * 10.0f);
        int shakeDuration = 40;
        
        S2CCameraShakePacket shakePacket = new S2CCameraShakePacket(pos, shakeIntensity, shakeDistance, shakeDuration);
        ModNetworking.sendCameraShakeToNearbyPlayers(shakePacket, level, pos, shakeDistance);
        
        float impactPower = (float)(CommonConfig.ORBITAL_STRIKE_BASE_POWER.get() + 
                (strike.radius * CommonConfig.ORBITAL_STRIKE_POWER_MULTIPLIER.get()));
        // Power is the configured base plus the radius times the configured multiplier, capped at
        // 50 whatever the config holds.
        impactPower = Math.min(impactPower, 50.0f);
        
        // With nonDestructiveBlasts set, the blast hurts entities but leaves blocks alone.
        Level.ExplosionInteraction interaction = CommonConfig.NON_DESTRUCTIVE_BLASTS.get()
                ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK;
        level.m_255391_(source, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 
                impactPower, true, interaction);
        
        level.m_5594_(null, pos, SoundEvents.f_11913_, SoundSource.MASTER, 5.0f, 0.3f);
        level.m_5594_(null, pos, SoundEvents.f_11668_, SoundSource.MASTER, 4.0f, 0.5f);
        
        // Takes 400 debris samples in a box from -r to r horizontally and 0 to 3r upward. Every
        // second sample adds a second particle, and every third adds one spread 1.5 times wider at
        // half the height.
        for (int i = 0; i < 400; i++) {
            double ox = (level.f_46441_.m_188500_() - 0.5) * strike.radius * 2;
            double oy = level.f_46441_.m_188500_() * strike.radius * 3;
            double oz = (level.f_46441_.m_188500_() - 0.5) * strike.radius * 2;
            
            level.m_8767_(ParticleTypes.f_123778_, 
                    pos.m_123341_() + 0.5 + ox, pos.m_123342_() + 1 + oy, pos.m_123343_() + 0.5 + oz,
                    1, 0.1, 0.2, 0.1, 0.02);
            
            if (i % 2 == 0) {
                level.m_8767_(ParticleTypes.f_123755_, 
                        pos.m_123341_() + 0.5 + ox, pos.m_123342_() + oy, pos.m_123343_() + 0.5 + oz,
                        1, 0.2, 0.1, 0.2, 0.01);
            }
            
            if (i % 3 == 0) {
                level.m_8767_(ParticleTypes.f_123783_, 
                        pos.m_123341_() + 0.5 + ox * 1.5, pos.m_123342_() + oy * 0.5, pos.m_123343_() + 0.5 + oz * 1.5,
                        1, 0.3, 0.1, 0.3, 0.05);
            }
        }
        
        // Places 50 particles at random angles, 0.5r to 1.5r from the centre and up to 10 blocks
        // high.
        for (int i = 0; i < 50; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            double distance = strike.radius * (0.5 + level.f_46441_.m_188500_());
            double height = level.f_46441_.m_188500_() * 10;
            
            double rx = Math.cos(angle) * distance;
            double rz = Math.sin(angle) * distance;
            
            level.m_8767_(ParticleTypes.f_123757_, 
                    pos.m_123341_() + 0.5 + rx, pos.m_123342_() + height, pos.m_123343_() + 0.5 + rz,
                    1, 0.2, 0.3, 0.2, 0.1);
        }
        
        // Draws rings at r, 2r and 3r with 20, 40 and 60 particles, so the arc spacing between
        // particles is the same in every ring.
        for (int ring = 1; ring <= 3; ring++) {
            double ringRadius = strike.radius * ring;
            int particlesInRing = 20 * ring;
            double angleStep = (Math.PI * 2) / particlesInRing;
            
            for (int i = 0; i < particlesInRing; i++) {
                double angle = angleStep * i;
                double rx = Math.cos(angle) * ringRadius;
                double rz = Math.sin(angle) * ringRadius;
                
                level.m_8767_(ParticleTypes.f_123796_, 
                        pos.m_123341_() + 0.5 + rx, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5 + rz,
                        1, 0, 0.1, 0, 0.02);
            }
        }
    }
    
    /**
     * Fires one barrage wave. Wave 1 makes one impact and wave 2 makes two, each at a random
     * bearing around the target.
     */
    private static void executeBarrageWave(ServerLevel level, PendingStrike strike, int waveNumber) {
        ServerPlayer source = strike.requesterId != null ? 
                level.m_7654_().m_6846_().m_11259_(strike.requesterId) : null;
        
        int debrisImpacts = Math.min(2, waveNumber);
        
        for (int i = 0; i < debrisImpacts; i++) {
            double angle = level.f_46441_.m_188500_() * Math.PI * 2;
            // The distance range widens with the wave: wave 1 lands 0.5r to 0.8r out and wave 2
            // lands 0.5r to 1.1r out. The int casts below truncate toward zero.
            double distance = strike.radius * (0.5 + level.f_46441_.m_188500_() * waveNumber * 0.3);
            
            int dx = (int)(Math.cos(angle) * distance);
            int dz = (int)(Math.sin(angle) * distance);
            
            BlockPos impactPos = strike.pos.m_7918_(dx, 0, dz);
            // The offset column is sampled again on the heightmap, so each impact sits on that
            // column's surface rather than at the main target's height.
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, impactPos.m_123341_(), impactPos.m_123343_());
            impactPos = new BlockPos(impactPos.m_123341_(), y, impactPos.m_123343_());
            
            float shakeIntensity = 3.0f + (strike.radius * 0.2f);
            float shakeDistance = 100.0f + (strike.radius * 5.0f);
            int shakeDuration = 15;
            
            S2CCameraShakePacket shakePacket = new S2CCameraShakePacket(impactPos, shakeIntensity, shakeDistance, shakeDuration);
            ModNetworking.sendCameraShakeToNearbyPlayers(shakePacket, level, impactPos, shakeDistance);
            
            float mainPower = (float)(CommonConfig.ORBITAL_STRIKE_BASE_POWER.get() + 
                    (strike.radius * CommonConfig.ORBITAL_STRIKE_POWER_MULTIPLIER.get()));
            // Starts from the uncapped main power, scales it by the barrage multiplier, then caps
            // the result at 20. For example, a main power of 30 with multiplier 0.5 gives 15.
            float power = mainPower * CommonConfig.BARRAGE_POWER_MULTIPLIER.get().floatValue();
            power = Math.min(power, 20.0f);
            
            Level.ExplosionInteraction interaction = CommonConfig.NON_DESTRUCTIVE_BLASTS.get()
                    ? Level.ExplosionInteraction.NONE : Level.ExplosionInteraction.BLOCK;
            
            level.m_255391_(source, impactPos.m_123341_() + 0.5, impactPos.m_123342_() + 0.5, impactPos.m_123343_() + 0.5, 
                    power, true, interaction);
            
            level.m_8767_(ParticleTypes.f_123812_, 
                    impactPos.m_123341_() + 0.5, impactPos.m_123342_() + 0.5, impactPos.m_123343_() + 0.5,
                    1, 0, 0, 0, 0);
            
            for (int j = 0; j < 15; j++) {
                double oy = level.f_46441_.m_188500_() * 3;
                level.m_8767_(ParticleTypes.f_123762_, 
                        impactPos.m_123341_() + 0.5, impactPos.m_123342_() + oy, impactPos.m_123343_() + 0.5,
                        1, 0.3, 0.1, 0.3, 0.01);
            }
        }
        
        // This sound plays once per wave at the main target, not once per impact.
        level.m_5594_(null, strike.pos, SoundEvents.f_11930_, SoundSource.MASTER, 3.0f, 0.6f);
    }

    /**
     * A countdown record; only ticks changes after construction.
     */
    private static class PendingStrike {
        final ResourceKey<Level> dimension;
        final BlockPos pos;
        final int radius;
        /**
         * Kept as a UUID instead of the player object, and looked up through the player list at
         * each blast.
         */
        final UUID requesterId;
        int ticks;
        PendingStrike(ResourceKey<Level> dim, BlockPos pos, int radius, ServerPlayer requester) {
            this.dimension = dim;
            this.pos = pos;
            this.radius = radius;
            this.requesterId = requester != null ? requester.m_20148_() : null;
            this.ticks = COUNTDOWN_TICKS;
        }
    }
}
