/*
 * Tests the missile block, the nuclear timer remote, the highly explosive TNT renderer and the
 * camera shake by acting as the host player, ticking the server and rendering client frames.
 * Results are read from what the host records: chat and action bar messages, entities in the
 * level, the last HUD graphics, the last render buffers and the camera angles. The tooltip helper
 * asks the item for its tooltip lines against the client level and returns them as plain strings.
 */
package com.pelvedex.missile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.Reactors;
import com.pelvedex.block.HighlyExplosiveTntBlock;
import com.pelvedex.block.entity.NuclearMissileBlockEntity;
import com.pelvedex.entity.NuclearMissileEntity;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.S2CCameraShakePacket;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import standin.Host;
import standin.RecordingBuffers;

/** The missile block, the timer remote, the TNT renderer and the camera shake. */
class MissileDevicesTest {

    private static List<String> tooltip(Host host, ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        stack.m_41720_().m_7373_(stack, host.clientLevel, lines, TooltipFlag.f_256752_);
        return lines.stream().map(Component::getString).toList();
    }

    /** Right-clicked, the missile block counts down 200 ticks, launches a missile and is gone. */
    @Test
    void missileBlockCountsDownAndLaunches() {
        Host host = Host.start();
        BlockPos pos = new BlockPos(3, 0, 3);
        host.setBlock(pos, ModBlocks.NUCLEAR_MISSILE.get().m_49966_());
        // The first use starts a 200-tick countdown.
        host.useOn(pos, Direction.UP);
        NuclearMissileBlockEntity block = (NuclearMissileBlockEntity) host.level.m_7702_(pos);
        assertEquals(200, block.getCountdownTicks());

        host.tick(100);
        // A second use with 100 ticks left neither restarts nor changes the countdown.
        host.useOn(pos, Direction.UP);
        assertEquals(100, block.getCountdownTicks());
        // After 99 more ticks one remains: the action bar has shown T-1... and the block still
        // stands. The next tick removes it and spawns exactly one missile.
        host.tick(99);
        assertTrue(host.player.messages.stream().anyMatch(m -> m.actionBar() && m.text().equals("T-1...")));
        assertFalse(host.level.m_8055_(pos).m_60795_());

        host.tick(1);
        assertTrue(host.level.m_8055_(pos).m_60795_());
        List<Entity> missiles = host.level.entities.stream().filter(e -> e instanceof NuclearMissileEntity).toList();
        assertEquals(1, missiles.size());
        // 3.5 is the block's x of 3 plus 0.5. After 40 more ticks the missile is above height 40.
        assertEquals(3.5, missiles.get(0).m_20185_(), 1e-6);
        host.tick(40);
        assertTrue(missiles.get(0).m_20186_() > 40);
    }

    /** Linked by sneak-use at a reactor, the remote's tooltip and HUD show the time, blinking under 60 s. */
    @Test
    void timerRemoteShowsTimeUntilCode() {
        Host host = Host.start();
        // The reactor is built but not fuelled or started before the remote is linked.
        BlockPos reactor = new BlockPos(4, 2, 6);
        Reactors.build(host, reactor);
        ItemStack remote = host.hold(new ItemStack(ModItems.NUCLEAR_TIMER_REMOTE.get()));
        assertTrue(tooltip(host, remote).contains("Shift + Right Click on reactor to link"));
        host.renderFrame();
        // Before linking, the HUD draws no timer.
        assertFalse(host.mc.lastHudGraphics.drew("REACTOR TIMER"));

        host.sneak(true);
        host.useOn(reactor, Direction.NORTH);
        host.sneak(false);
        // The message names 3, 2, 6, one less in x than the controller position 4, 2, 6 that was
        // used.
        assertEquals("Remote linked to reactor at 3, 2, 6", host.player.messages.get(host.player.messages.size() - 1).text());
        // 21 ticks after linking, the tooltip of the client player's held stack reads 0:58 and the
        // HUD shows the timer with ENTER CODE NOW!.
        host.tick(21);

        ItemStack linked = host.localPlayer.m_21205_();
        assertTrue(tooltip(host, linked).contains("Time until code: 0:58"));
        host.renderFrame();
        GuiGraphics hud = host.mc.lastHudGraphics;
        assertTrue(hud.drew("REACTOR TIMER") && hud.drew("ENTER CODE NOW!"));
        // Once a frame, though the HUD event fires once per overlay.
        assertEquals(1, hud.strings.stream().filter(s -> s.text().equals("REACTOR TIMER")).count());
        // Blinking shows as a change of colour: the same 0:58 text drawn ten ticks later must have
        // a different colour.
        int shown = hud.strings.stream().filter(s -> s.text().equals("0:58")).findFirst().orElseThrow().color();
        host.tick(10);
        host.renderFrame();
        int later = host.mc.lastHudGraphics.strings.stream().filter(s -> s.text().equals("0:58")).findFirst().orElseThrow().color();
        assertNotEquals(shown, later);
    }

    /** The TNT renderer draws the block, then the overlay quad on its FACING side. */
    @Test
    void tntRendererDrawsOnItsFacingSide() {
        Host host = Host.start();
        BlockPos pos = new BlockPos(2, 1, 4);
        // With FACING set to EAST, the overlay quad must lie on the block's east face, just
        // outside it.
        host.setBlock(pos, ModBlocks.HIGHLY_EXPLOSIVE_TNT.get().m_49966_().m_61124_(HighlyExplosiveTntBlock.FACING, Direction.EAST));
        host.renderFrame();

        RecordingBuffers drawn = host.mc.lastBuffers;
        assertTrue(drawn.blocks.contains(host.level.m_8055_(pos)));
        // Exactly one quad of four vertices, each with normal x 1 and x equal to the block's x
        // plus 1.001 minus the player's x. For the block at x 2 that is 3.001 minus the player's
        // x.
        assertEquals(4, drawn.vertices.size());
        for (RecordingBuffers.Vertex v : drawn.vertices) {
            assertEquals(1.0f, v.nx());
            assertEquals(pos.m_123341_() + 1.001 - host.localPlayer.m_20185_(), v.x(), 1e-4);
        }
    }

    /** On each side the overlay quad winds out of its face, its texture's U running to the viewer's right. */
    @Test
    void tntOverlayFacesOutTheRightWayRound() {
        Host host = Host.start();
        BlockPos pos = new BlockPos(2, 1, 4);
        // For each horizontal side, edges a and b come from the first three vertices. a cross b
        // must point along out, and U must grow along right, which is up cross out, or the texture
        // is mirrored. For SOUTH, out is (0, 0, 1) and right is (1, 0, 0).
        for (Direction side : new Direction[] {Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            host.setBlock(pos, ModBlocks.HIGHLY_EXPLOSIVE_TNT.get().m_49966_().m_61124_(HighlyExplosiveTntBlock.FACING, side));
            host.renderFrame();
            List<RecordingBuffers.Vertex> q = host.mc.lastBuffers.vertices;
            Vector3f a = new Vector3f(q.get(1).x() - q.get(0).x(), q.get(1).y() - q.get(0).y(), q.get(1).z() - q.get(0).z());
            Vector3f b = new Vector3f(q.get(2).x() - q.get(1).x(), q.get(2).y() - q.get(1).y(), q.get(2).z() - q.get(1).z());
            Vector3f out = new Vector3f(side.m_122429_(), 0, side.m_122431_()), right = new Vector3f(0, 1, 0).cross(out);
            assertTrue(new Vector3f(a).cross(b).dot(out) > 0, side + " winds inward");
            assertTrue((q.get(1).u() - q.get(0).u()) * a.dot(right) + (q.get(2).u() - q.get(1).u()) * b.dot(right) > 0, side + " mirrored");
        }
    }

    /** A shake packet moves the camera until it decays; so does the missile block's countdown. */
    @Test
    void shakeMovesTheCameraAndDecays() {
        Host host = Host.start();
        GameRenderer.Camera camera = host.mc.gameRenderer.camera;
        BlockPos source = new BlockPos(5, 1, 5);
        // The packet's final 10 matches the ten ticks after which every camera angle is exactly 0
        // again.
        ModNetworking.sendCameraShakeToNearbyPlayers(new S2CCameraShakePacket(source, 3.0f, 40.0f, 10), host.level, source, 40);
        host.renderFrame();
        assertTrue(camera.yaw != 0 || camera.pitch != 0 || camera.roll != 0);

        host.tick(10);
        host.renderFrame();
        assertEquals(0.0f, camera.yaw);
        assertEquals(0.0f, camera.pitch);
        assertEquals(0.0f, camera.roll);

        // The missile block at (-4, 0, 4) shakes the camera on its own, one tick after its
        // countdown starts, with no packet sent by the test.
        BlockPos missile = new BlockPos(-4, 0, 4);
        host.setBlock(missile, ModBlocks.NUCLEAR_MISSILE.get().m_49966_());
        host.useOn(missile, Direction.UP);
        host.tick(1);
        host.renderFrame();
        assertTrue(camera.yaw != 0 || camera.pitch != 0 || camera.roll != 0);
    }
}
