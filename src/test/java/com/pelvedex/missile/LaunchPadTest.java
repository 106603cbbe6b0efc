/*
 * Exercises the launch pad through player actions. The pad is placed from its item or by
 * completing a square of pressure plates, then loaded with payloads. It launches through the
 * controller only while its linked reactor runs. assertPad checks the shape every placement must
 * leave, and Launches and Reactors supply the setup steps shared with the other missile tests.
 */
package com.pelvedex.missile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.Reactors;
import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.block.entity.LaunchPadBlockEntity;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The launch pad, loading it, and its reactor power. */
class LaunchPadTest {

    /**
     * Each of the nine cells must be a pad block whose PART is x + 1 plus three times z + 1. That
     * makes the corner at -1, -1 part 0, the centre part 4 and the corner at 1, 1 part 8. Only the
     * centre has a block entity, and the corner at 1, 1 has none.
     */
    private static void assertPad(Host host, BlockPos centre) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                BlockState cell = host.level.m_8055_(centre.m_7918_(x, 0, z));
                assertTrue(cell.m_60713_(ModBlocks.LAUNCH_PAD.get()), "cell " + x + "," + z);
                assertEquals((x + 1) + (z + 1) * 3, cell.m_61143_(LaunchPadBlock.PART));
            }
        }
        assertInstanceOf(LaunchPadBlockEntity.class, host.level.m_7702_(centre));
        assertNull(host.level.m_7702_(centre.m_7918_(1, 0, 1)));
    }

    /** The pad item places the 3x3 and is used up; a blocked cell refuses the whole pad. */
    @Test
    void padItemPlacesNineCellsOrNone() {
        Host host = Host.start();
        host.hold(new ItemStack(ModItems.LAUNCH_PAD.get(), 2));

        BlockPos centre = new BlockPos(0, 0, 5);
        host.useOn(centre, Direction.UP);
        assertPad(host, centre);
        // Placing one pad from a stack of two leaves one, so a pad uses up one item.
        assertEquals(1, host.player.m_21205_().m_41613_());

        // blocked is six blocks east of the first centre, so the two 3x3 squares do not touch. One
        // block at its corner 1, 1 must stop every cell, which is checked at the centre and the
        // opposite corner, and the item must not be used up.
        BlockPos blocked = new BlockPos(6, 0, 5);
        host.setBlock(blocked.m_7918_(1, 0, 1), Blocks.f_50069_.m_49966_());
        host.useOn(blocked, Direction.UP);
        assertTrue(host.level.m_8055_(blocked).m_60795_());
        assertTrue(host.level.m_8055_(blocked.m_7918_(-1, 0, -1)).m_60795_());
        assertEquals(1, host.player.m_21205_().m_41613_());
    }

    /** The heavy weighted pressure plate that completes a 3x3 of them forms a pad. */
    @Test
    void heavyPlatesCompletingASquareFormAPad() {
        Host host = Host.start();
        // A BlockItem made here for Blocks.f_50327_, so the host player can hold and place the
        // plates; nine fill the square.
        Item plate = new BlockItem(Blocks.f_50327_, new Item.Properties());
        host.hold(new ItemStack(plate, 9));

        BlockPos centre = new BlockPos(-10, 0, 5);
        // Eight plates go around the centre first, skipping 0, 0. The corner check shows they stay
        // plates while the square is incomplete.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x != 0 || z != 0) host.useOn(centre.m_7918_(x, 0, z), Direction.UP);
            }
        }
        assertTrue(host.level.m_8055_(centre.m_7918_(-1, 0, -1)).m_60713_(Blocks.f_50327_));

        // The ninth plate, at the centre, completes the square and turns all nine cells into the
        // pad.
        host.useOn(centre, Direction.UP);
        assertPad(host, centre);
    }

    /** A missile or gas bomb used on any cell loads the centre and is used up, once. */
    @Test
    void missileAndGasBombLoadTheCentre() {
        Host host = Host.start();
        BlockPos nuclear = new BlockPos(0, 0, 5), chemical = new BlockPos(5, 0, 5);
        host.hold(new ItemStack(ModItems.LAUNCH_PAD.get(), 2));
        host.useOn(nuclear, Direction.UP);
        host.useOn(chemical, Direction.UP);

        // With two missiles in hand, using one on a corner cell loads the centre's block entity
        // and sets HAS_MISSILE on the centre state. It leaves one missile in hand.
        host.hold(new ItemStack(ModItems.NUCLEAR_MISSILE.get(), 2));
        host.useOn(nuclear.m_7918_(-1, 0, -1), Direction.UP);
        LaunchPadBlockEntity pad = (LaunchPadBlockEntity) host.level.m_7702_(nuclear);
        assertTrue(pad.hasMissile());
        assertEquals("nuclear", pad.getMissileType());
        assertTrue(host.level.m_8055_(nuclear).m_61143_(LaunchPadBlock.HAS_MISSILE));
        assertEquals(1, host.player.m_21205_().m_41613_());

        // A second use on another cell of the loaded pad keeps the count at 1, so a pad takes only
        // one payload.
        host.useOn(nuclear.m_7918_(1, 0, 0), Direction.UP);
        assertEquals(1, host.player.m_21205_().m_41613_());

        // Used away from any pad, the missile is refused with a chat message and is still not used
        // up.
        host.useOn(new BlockPos(0, 0, -5), Direction.UP);
        assertTrue(host.player.messages.get(host.player.messages.size() - 1).text().contains("only be placed on launch pads"));
        assertEquals(1, host.player.m_21205_().m_41613_());

        // The chemical pad is loaded through its corner at 1, 1, which has no block entity of its
        // own, and the single gas bomb is used up.
        host.hold(new ItemStack(ModItems.CHEMICAL_GAS_BOMB.get()));
        host.useOn(chemical.m_7918_(1, 0, 1), Direction.UP);
        assertEquals("chemical", ((LaunchPadBlockEntity) host.level.m_7702_(chemical)).getMissileType());
        assertTrue(host.player.m_21205_().m_41619_());
    }

    /** The uplink remote links the pad to an active reactor; it launches only while that reactor runs. */
    @Test
    void padLaunchesOnlyWhileItsReactorIsActive() {
        Host host = Host.start();
        BlockPos centre = new BlockPos(0, 0, 5), reactor = new BlockPos(-20, 10, 0);
        BlockPos controller = Launches.padAndController(host, centre);
        Launches.load(host, centre);
        Launches.setPasscode(controller);
        LaunchPadBlockEntity pad = (LaunchPadBlockEntity) host.level.m_7702_(centre);

        // The pad is loaded and the passcode is set but no reactor is linked, so the launch is
        // refused and no countdown starts.
        Launches.launch(controller, 40, 5);
        assertTrue(host.player.messages.get(host.player.messages.size() - 1).text().contains("linked to an active nuclear reactor"));
        assertFalse(pad.isCountingDown());

        // power builds, fuels and starts the reactor and links the pad with the uplink remote. The
        // pad then stores the reactor's position and reports being powered.
        Launches.power(host, centre, reactor);
        assertEquals(reactor, pad.getLinkedReactorPos());
        assertTrue(pad.isPoweredByReactor());

        // After shutdown and one tick, the same launch is refused with the same message.
        Reactors.toggle(host, reactor, false);
        host.tick(1);
        Launches.launch(controller, 40, 5);
        assertTrue(host.player.messages.get(host.player.messages.size() - 1).text().contains("linked to an active nuclear reactor"));
        assertFalse(pad.isCountingDown());

        // Restarting the reactor and ticking once is enough for the same launch packet to start
        // the countdown.
        Reactors.toggle(host, reactor, true);
        host.tick(1);
        Launches.launch(controller, 40, 5);
        assertTrue(pad.isCountingDown());
    }
}
