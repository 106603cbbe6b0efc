package com.pelvedex.missile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.block.LaunchControllerBlock;
import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.block.entity.LaunchPadBlockEntity;
import com.pelvedex.entity.NuclearMissileEntity;
import com.pelvedex.entity.NuclearMushroomCloudEntity;
import com.pelvedex.explosion.NuclearExplosionManager;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.S2CNuclearExplosionPacket;

import com.mojang.blaze3d.platform.Window;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Countdown and lift-off, flight, the nuclear explosion, sympathetic detonation. */
class MissileFlightTest {

    private static List<Entity> missiles(Host host) {
        return host.level.entities.stream().filter(e -> e instanceof NuclearMissileEntity).toList();
    }

    private static boolean hasCloud(Host host) {
        return host.level.entities.stream().anyMatch(e -> e instanceof NuclearMushroomCloudEntity);
    }

    /** 200 ticks of T-9..T-1, then the missile lifts off the pad and the controller resets. */
    @Test
    void countdownLaunchesTheMissile() {
        Host host = Host.start();
        BlockPos centre = new BlockPos(0, 0, 5);
        BlockPos controller = Launches.ready(host, centre);
        Launches.launch(controller, 60, 5);
        assertTrue(host.level.m_8055_(controller).m_61143_(LaunchControllerBlock.ACTIVATED));

        host.tick(199);
        assertTrue(missiles(host).isEmpty());
        List<String> countdown = host.player.messages.stream()
                .filter(m -> m.actionBar() && m.text().startsWith("T-")).map(m -> m.text()).toList();
        assertEquals(List.of("T-9...", "T-8...", "T-7...", "T-6...", "T-5...", "T-4...", "T-3...", "T-2...", "T-1..."), countdown);

        host.tick(1);
        assertEquals(1, missiles(host).size());
        Entity missile = missiles(host).get(0);
        assertEquals(0.5, missile.m_20185_(), 1e-6);
        assertEquals(5.5, missile.m_20189_(), 1e-6);
        assertFalse(((LaunchPadBlockEntity) host.level.m_7702_(centre)).hasMissile());
        assertFalse(host.level.m_8055_(centre).m_61143_(LaunchPadBlock.HAS_MISSILE));
        assertFalse(host.level.m_8055_(controller).m_61143_(LaunchControllerBlock.ACTIVATED));
        host.tick(20);
        assertTrue(missile.m_20186_() > 40);
    }

    /**
     * The missile climbs, hands off above the target, dives and explodes there:
     * blocks gone, a flash packet, radiation on a mob inside 80 blocks (not on one in the search
     * cube's corner), and the mushroom cloud.
     */
    @Test
    void missileFliesToTheTargetAndDetonates() {
        Host host = Host.start();
        BlockPos centre = new BlockPos(0, 0, 5), target = new BlockPos(60, 0, 10);
        BlockPos controller = Launches.ready(host, centre);
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) host.setBlock(target.m_7918_(x, 0, z), Blocks.f_50069_.m_49966_());
        }
        Zombie near = new Zombie(host.level), corner = new Zombie(host.level);
        near.m_6034_(60.5, 1, 55.5);
        corner.m_6034_(130.5, 1, 80.5);
        host.level.m_7967_(near);
        host.level.m_7967_(corner);
        Launches.launch(controller, target.m_123341_(), target.m_123343_());

        boolean handedOff = false, clientDives = false;
        for (int t = 0; t < 1000 && host.level.explosions.isEmpty(); t++) {
            host.tick(1);
            for (Entity m : missiles(host)) {
                handedOff |= m.m_20185_() == 60.5 && m.m_20189_() == 10.5 && m.m_20186_() > 200;
            }
            // The client's copy of the diving missile dives with it, nose down.
            for (Entity copy : host.clientLevel.entities) {
                if (copy instanceof NuclearMissileEntity && copy.m_20185_() == 60.5) {
                    assertTrue(copy.m_146909_() > 0, "client copy pitch " + copy.m_146909_());
                    clientDives = true;
                }
            }
        }
        assertTrue(handedOff);
        assertTrue(clientDives);
        Explosion blast = host.level.explosions.get(0);
        assertEquals(60.5, blast.x, 1e-6);
        assertEquals(10.5, blast.z, 1e-6);
        assertTrue(blast.y > -2 && blast.y < 4.5, "y " + blast.y);
        assertEquals(18.0f, blast.radius);
        assertTrue(host.level.m_8055_(target).m_60795_());
        assertTrue(missiles(host).isEmpty());

        assertTrue(ModNetworking.CHANNEL.deliveredToClient.stream().anyMatch(p -> p instanceof S2CNuclearExplosionPacket));
        assertTrue(near.m_21023_(MobEffects.f_19614_));
        assertFalse(corner.m_21023_(MobEffects.f_19614_));
        assertTrue(hasCloud(host));
        // The delayed waves wait for their ticks, and the cloud lives on to its rain, 70 blocks up.
        assertEquals(7, host.level.explosions.size());
        host.tick(20);
        assertTrue(host.level.explosions.size() > 7);
        host.tick(80);
        assertTrue(host.level.particles.stream().anyMatch(p -> p.y() == blast.y + 69.5));
    }

    /** The flash packet covers the HUD once a frame, for its duration in frames. */
    @Test
    void flashIsDrawnOncePerFrame() {
        Host host = Host.start();
        // 100 blocks away: intensity 0.5, about 60 frames.
        NuclearExplosionManager.triggerNuclearExplosion(host.level, new BlockPos(100, 0, 0), false);
        host.renderFrame();
        // The flash and its first-frame pulse.
        assertEquals(2, fullScreenFills(host));
        for (int i = 0; i < 29; i++) host.renderFrame();
        // Halfway through, the afterglow.
        assertEquals(1, fullScreenFills(host));
    }

    /** Fills the size of the window (the flash may shake them off the origin). */
    private static long fullScreenFills(Host host) {
        Window window = host.mc.m_91268_();
        return host.mc.lastHudGraphics.fills.stream()
                .filter(f -> f.x2() - f.x1() == window.m_85445_() && f.y2() - f.y1() == window.m_85446_())
                .count();
    }

    /** An explosion that hits a controller sets off the missile loaded on its pad. */
    @Test
    void explosionAtTheControllerSetsOffItsLoadedPad() {
        Host host = Host.start();
        BlockPos loaded = new BlockPos(-60, 0, 40), empty = new BlockPos(-60, 0, 80);
        BlockPos controller = Launches.padAndController(host, loaded);
        BlockPos idle = Launches.padAndController(host, empty);
        Launches.load(host, loaded);

        host.level.m_255391_(null, idle.m_123341_() + 0.5, 0.5, idle.m_123343_() + 0.5, 1.5f, false, Level.ExplosionInteraction.TNT);
        assertEquals(1, host.level.explosions.size());
        assertTrue(host.level.m_8055_(idle).m_60795_());

        host.level.m_255391_(null, controller.m_123341_() + 0.5, 0.5, controller.m_123343_() + 0.5, 1.5f, false, Level.ExplosionInteraction.TNT);
        Explosion nuclear = host.level.explosions.get(2);
        assertEquals(18.0f, nuclear.radius);
        assertEquals(loaded.m_123341_() + 0.5, nuclear.x, 1e-6);
        assertEquals(loaded.m_123343_() - 0.5, nuclear.z, 1e-6);
        assertTrue(host.level.m_8055_(loaded).m_60795_());
        assertTrue(hasCloud(host));
    }

    /** A nuclear blast at a controller does not set off its loaded pad. */
    @Test
    void nuclearBlastDoesNotSetOffALoadedPad() {
        Host host = Host.start();
        BlockPos centre = new BlockPos(-60, 0, 120);
        BlockPos controller = Launches.padAndController(host, centre);
        Launches.load(host, centre);
        NuclearExplosionManager.triggerNuclearExplosion(host.level, controller, false);
        assertTrue(host.level.explosions.stream().noneMatch(e -> e.radius == 18.0f));
    }
}
