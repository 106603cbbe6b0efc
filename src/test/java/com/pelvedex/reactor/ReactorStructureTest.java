/*
 * Tests the structure check that a sneaking player triggers by using a reactor block. It reports a
 * valid reactor in two lines, or one line for the first mismatch, which gives the absolute
 * position of the part. Without sneaking the use reports nothing.
 */
package com.pelvedex.reactor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelvedex.Reactors;
import com.pelvedex.block.ReactorFuelPortBlock;
import com.pelvedex.init.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Sneak + right-click on a casing or the monitor checks the reactor around the controller. */
class ReactorStructureTest {

    /** Sneak-uses the block and returns the chat lines it sent. */
    private static List<String> check(Host host, BlockPos pos) {
        host.player.messages.clear();
        // Every use clicks the UP face; with sneaking on, it reports the structure instead of
        // opening anything.
        host.useOn(pos, Direction.UP);
        return host.player.messages.stream().map(Player.Message::text).toList();
    }

    @Test
    void sneakUseReportsTheStructureOrItsFirstMismatch() {
        Host host = Host.start();
        BlockPos controller = new BlockPos(2, 3, 2);
        Reactors.build(host, controller);
        host.moveTo(2.5, 3, -1.5);
        host.sneak(true);
        BlockPos backCasing = controller.m_7918_(0, 0, 2);

        List<String> valid = List.of("Reactor structure is valid!", "\u2713 Reactor structure is complete!");
        assertEquals(valid, check(host, backCasing));
        assertEquals(valid, check(host, controller.m_7918_(1, 0, 0)));

        host.setBlock(controller.m_7918_(-1, -1, 2), Blocks.f_50016_.m_49966_());
        // controller (2,3,2) plus (-1,-1,2) gives the reported (1,2,4).
        assertEquals(List.of("Missing Casing at (1, 2, 4)"), check(host, backCasing));
        host.setBlock(controller.m_7918_(-1, -1, 2), ModBlocks.REACTOR_CASING.get().m_49966_());

        host.setBlock(controller.m_7918_(0, 1, 1),
                ModBlocks.REACTOR_FUEL_PORT.get().m_49966_().m_61124_(ReactorFuelPortBlock.FACING, Direction.NORTH));
        // (2,3,2) plus (0,1,1) is (2,4,3); the fuel port there faces NORTH instead of UP.
        assertEquals(List.of("Fuel Port must face UP at (2, 4, 3)"), check(host, controller.m_7918_(1, 0, 0)));

        host.setBlock(controller.m_7918_(1, 0, 0), Blocks.f_50016_.m_49966_());
        // The fuel port is still facing NORTH here, yet only the missing monitor is reported, so
        // the monitor is checked before the fuel port.
        assertEquals(List.of("Expected Reactor Monitor at (3, 3, 2) but found: Block{minecraft:air}"), check(host, backCasing));

        BlockPos lone = controller.m_7918_(9, 0, 0);
        host.setBlock(lone, ModBlocks.REACTOR_CASING.get().m_49966_());
        // Nine blocks east is beyond the 5-block search, so this casing finds no controller.
        assertEquals("No Nuclear Controller found within 5 blocks", check(host, lone).get(0));

        host.sneak(false);
        assertEquals(List.of(), check(host, backCasing));
    }
}
