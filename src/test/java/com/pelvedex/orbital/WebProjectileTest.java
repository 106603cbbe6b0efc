/*
 * Tests the web projectile in a Host world: summon creates one from its registered entity type,
 * places it, sets its motion and adds it to the level, and Host ticks then move it. The first test
 * drops one onto a block and fires one at a zombie, and the second aims one at each of the six
 * faces of a block.
 */
package com.pelvedex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.entity.WebProjectile;
import com.pelvedex.init.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The summoned web projectile flies, hits a block or a mob, leaves a cobweb, and is drawn. */
class WebProjectileTest {
    /**
     * Position and motion are set before the entity joins the level, so the first tick moves it
     * from the given point.
     */
    private static WebProjectile summon(Host host, double x, double y, double z, Vec3 motion) {
        WebProjectile web = ModEntities.WEB_PROJECTILE.get().m_20615_(host.level);
        web.m_6034_(x, y, z);
        web.m_20256_(motion);
        host.level.m_7967_(web);
        return web;
    }

    @Test
    void webProjectilePutsCobwebsWhereItHits() {
        Host host = Host.start();
        host.setBlock(new BlockPos(5, 0, 0), Blocks.f_50069_.m_49966_());
        WebProjectile web = summon(host, 5.5, 4.5, 0.5, new Vec3(0, -0.5, 0));
        host.tick(1);
        // After one tick the web is still falling, so the frame's block buffer holds the block
        // state the projectile is drawn with.
        host.renderFrame();
        assertTrue(host.mc.lastBuffers.blocks.contains(Blocks.f_50033_.m_49966_()));
        // Falling 0.5 a tick from y 4.5, it reaches the target's top face at y 1 within these 10
        // ticks, and the block appears in the space above at (5,1,0).
        host.tick(10);
        assertTrue(web.m_213877_());
        assertEquals(Blocks.f_50033_, host.level.m_8055_(new BlockPos(5, 1, 0)).m_60734_());

        Zombie zombie = new Zombie(host.level);
        zombie.m_6034_(-6.5, 1, 0.5);
        zombie.m_20256_(new Vec3(1, 0.4, 1));
        host.level.m_7967_(zombie);
        // Fired west at one block a tick while the zombie, starting six blocks west of it, moves
        // east toward it.
        WebProjectile shot = summon(host, -0.5, 2, 0.5, new Vec3(-1, 0, 0));
        host.tick(10);
        assertTrue(shot.m_213877_());
        assertEquals(18.0F, zombie.m_21223_());
        assertEquals(0.2, zombie.m_20184_().f_82479_, 1e-9);
        assertEquals(0.2, zombie.m_20184_().f_82480_, 1e-9);
        // Two such blocks in the level: one left by the block hit and one left by the mob hit.
        assertEquals(2, host.level.blockStates.values().stream().filter(s -> s.m_60713_(Blocks.f_50033_)).count());
    }

    @Test
    void blockHitPutsTheCobwebInFrontOfTheFace() {
        Host host = Host.start();
        for (Direction face : Direction.values()) {
            // Each trial's target sits 10 blocks further along x, so blocks from different faces
            // never land next to each other.
            BlockPos block = new BlockPos(10 * face.ordinal(), 5, 0), front = block.m_121945_(face);
            host.setBlock(block, Blocks.f_50069_.m_49966_());
            Vec3 at = Vec3.m_82512_(front);
            // Starts at the centre of the space in front of the face and moves 0.8 a tick against
            // the face's normal; for UP it falls from y 6.5 to the top face at y 6, which two
            // ticks cover.
            summon(host, at.f_82479_, at.f_82480_, at.f_82481_, new Vec3(-0.8 * face.m_122429_(), -0.8 * face.m_122430_(), -0.8 * face.m_122431_()));
            host.tick(2);
            assertEquals(Blocks.f_50033_, host.level.m_8055_(front).m_60734_(), face.toString());
        }
    }
}
