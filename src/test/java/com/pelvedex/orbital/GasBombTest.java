/*
 * Drives a server and client through one chemical gas bomb launch, from a ready pad through
 * countdown, climb, dive and impact, to the poison gas cloud left behind. The bomb first rises
 * straight up over its pad. It then turns up over the target column and dives nose down, and its
 * impact leaves one cloud entity. Zombies placed at set distances from that cloud test the ranges
 * of its effects. Ticks must run in this order: the 200-tick countdown, the climb, the dive loop,
 * one 20-tick pulse and then enough ticks for the cloud to expire.
 */
package com.pelvedex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.entity.ChemicalGasBombEntity;
import com.pelvedex.entity.PoisonGasCloudEntity;
import com.pelvedex.init.ModItems;
import com.pelvedex.missile.Launches;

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

/** The chemical gas bomb's flight and impact, and the poison gas cloud it leaves. */
class GasBombTest {
    /**
     * Spawns a zombie at the given position in the server level and returns it, so the test can
     * read its effects later.
     */
    private static Zombie zombie(Host host, double x, double y, double z) {
        Zombie zombie = new Zombie(host.level);
        zombie.m_6034_(x, y, z);
        host.level.m_7967_(zombie);
        return zombie;
    }

    @Test
    void gasBombFliesToItsTargetAndLeavesAPoisonCloud() {
        Host host = Host.start();
        host.setBlock(new BlockPos(60, 0, 40), Blocks.f_50069_.m_49966_());
        // A pad at (-40, 0, 0) loaded with a chemical gas bomb launches it at (60, 40) after its countdown;
        // the player stands by its controller, whose screens it uses.
        host.moveTo(-39.5, 1, -4.5);
        // Launches.ready loads the pad centred at (-40, 0, 0) with the bomb item and returns its
        // controller, which Launches.launch then fires at x 60, z 40.
        Launches.launch(Launches.ready(host, new BlockPos(-40, 0, 0), ModItems.CHEMICAL_GAS_BOMB.get()), 60, 40);
        // 200 ticks is the whole countdown, so the bomb entity exists on the server after this
        // call and findFirst below cannot come up empty.
        host.tick(200);
        Entity bomb = host.level.entities.stream().filter(e -> e instanceof ChemicalGasBombEntity).findFirst().orElseThrow();
        host.tick(20);
        // Twenty ticks into the flight the bomb is above y 60 but still exactly over the pad
        // centre, so the climb is purely vertical.
        assertTrue(bomb.m_20186_() > 60);
        assertEquals(-39.5, bomb.m_20185_());
        boolean clientDives = false;
        // The loop ends at the first explosion or after 200 ticks, so the checks below see the
        // state right after impact.
        for (int i = 0; i < 200 && host.level.explosions.isEmpty(); i++) {
            host.tick(1);
            // The client's copy of the strike shell dives with it, nose down.
            for (Entity copy : host.clientLevel.entities) {
                // Only a copy already moved over the target column at x 60.5 counts as diving, and
                // its pitch must be positive there.
                if (copy instanceof ChemicalGasBombEntity && copy.m_20185_() == 60.5) {
                    assertTrue(copy.m_146909_() > 0, "client copy pitch " + copy.m_146909_());
                    clientDives = true;
                }
            }
        }
        assertTrue(clientDives);
        assertEquals(1, host.level.explosions.size());
        Explosion blast = host.level.explosions.get(0);
        assertEquals(Level.ExplosionInteraction.TNT, blast.interaction);
        // Impact may land up to 6 blocks horizontally from the target column centre (60.5, 40.5)
        // and within 3 blocks of y 1.5, just above the stone at y 0.
        assertTrue(Math.hypot(blast.x - 60.5, blast.z - 40.5) <= 6.0);
        assertTrue(Math.abs(blast.y - 1.5) <= 3.0);
        // The bomb entity is gone after impact and exactly one cloud replaces it.
        assertTrue(host.level.entities.stream().noneMatch(e -> e instanceof ChemicalGasBombEntity));
        List<PoisonGasCloudEntity> clouds = host.level.entities.stream()
                .filter(e -> e instanceof PoisonGasCloudEntity).map(e -> (PoisonGasCloudEntity) e).toList();
        assertEquals(1, clouds.size());
        PoisonGasCloudEntity cloud = clouds.get(0);

        // Every 20 ticks, living entities within 20 blocks; wither within 10.
        Zombie close = zombie(host, cloud.m_20185_() + 5, cloud.m_20186_(), cloud.m_20189_());
        // The three zombies sit 5, 15 and 25 blocks east of the cloud, which puts one inside the
        // 10-block wither range, one inside only the 20-block range and one outside both.
        Zombie edge = zombie(host, cloud.m_20185_() + 15, cloud.m_20186_(), cloud.m_20189_());
        Zombie outside = zombie(host, cloud.m_20185_() + 25, cloud.m_20186_(), cloud.m_20189_());
        // One 20-tick period is enough for the cloud's first pulse to reach all three.
        host.tick(20);
        assertTrue(close.m_21023_(MobEffects.f_19615_));
        assertTrue(close.m_21023_(MobEffects.f_19614_));
        assertTrue(edge.m_21023_(MobEffects.f_19614_));
        assertTrue(edge.m_21023_(MobEffects.f_19604_));
        // The edge zombie gets the same effect as the close one plus another, but no wither, since
        // wither is only applied inside 10 blocks.
        assertFalse(edge.m_21023_(MobEffects.f_19615_));
        assertFalse(outside.m_21023_(MobEffects.f_19614_));

        // 800 more ticks outlast the cloud, so by then it has been removed from the level.
        host.tick(800);
        assertTrue(cloud.m_213877_());
    }
}
