/*
 * Places a reactor, a powered furnace, a launch pad, a launch controller and a second furnace 101
 * blocks from the reactor, then sneak-uses the uplink remote on each of them. The remote must
 * first be bound to an active reactor. After that, each use on a machine stores the reactor's
 * position in that machine's block entity, unless the machine is over 100 blocks away. Every
 * result is read from the last message the player received, and a tick then confirms the power
 * state.
 */
package com.pelvedex.orbital;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.Reactors;
import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.block.entity.LaunchControllerBlockEntity;
import com.pelvedex.block.entity.LaunchPadBlockEntity;
import com.pelvedex.block.entity.PoweredFurnaceBlockEntity;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The uplink remote binds to an active reactor and links machines within 100 blocks. */
class UplinkRemoteTest {
    /**
     * Uses the held item on the top face of the block and returns the newest message the server
     * player received; it throws if none was sent.
     */
    private static String use(Host host, BlockPos pos) {
        host.useOn(pos, Direction.UP);
        return host.player.messages.get(host.player.messages.size() - 1).text();
    }

    @Test
    void uplinkBindsToAnActiveReactorThenLinksMachinesInRange() {
        Host host = Host.start();
        BlockPos reactor = new BlockPos(20, 1, 20);
        BlockPos furnace = new BlockPos(26, 1, 20), pad = new BlockPos(30, 1, 20), controller = new BlockPos(34, 1, 20);
        // This furnace is 101 blocks south of the reactor, one past the 100-block limit.
        BlockPos farFurnace = new BlockPos(20, 1, 121);
        host.setBlock(furnace, ModBlocks.POWERED_FURNACE.get().m_49966_());
        host.setBlock(farFurnace, ModBlocks.POWERED_FURNACE.get().m_49966_());
        // The pad is placed with its PART property set to 4, and the remote then links it like the
        // other machines.
        host.setBlock(pad, ModBlocks.LAUNCH_PAD.get().m_49966_().m_61124_(LaunchPadBlock.PART, 4));
        host.setBlock(controller, ModBlocks.LAUNCH_CONTROLLER.get().m_49966_());
        Reactors.build(host, reactor);
        Reactors.fuel(host, reactor, 16, 10);
        // A tick after fuelling, and the reactor stays off until it is toggled below.
        host.tick(1);

        host.hold(new ItemStack(ModItems.UPLINK_REMOTE.get()));
        host.sneak(true);
        // An unbound remote refuses machines, and binding fails while the reactor is off.
        assertEquals("Uplink not bound to a reactor", use(host, furnace));
        assertEquals("Reactor must be active to bind", use(host, reactor));
        Reactors.toggle(host, reactor, true);
        // Once the reactor is toggled on, binding succeeds without another tick.
        assertEquals("Uplink bound to reactor at 20, 1, 20", use(host, reactor));

        assertEquals("Furnace linked to reactor!", use(host, furnace));
        assertEquals("Launch pad linked to reactor!", use(host, pad));
        assertEquals("Launch controller linked to reactor!", use(host, controller));
        assertEquals("Furnace is too far from reactor (max 100 blocks)", use(host, farFurnace));
        // One tick after linking, each linked machine reports itself powered by the reactor, while
        // the out-of-range furnace holds no linked position.
        host.tick(1);
        assertTrue(((PoweredFurnaceBlockEntity) host.level.m_7702_(furnace)).isPoweredByReactor());
        assertTrue(((LaunchPadBlockEntity) host.level.m_7702_(pad)).isPoweredByReactor());
        assertTrue(((LaunchControllerBlockEntity) host.level.m_7702_(controller)).isPoweredByReactor());
        assertNull(((PoweredFurnaceBlockEntity) host.level.m_7702_(farFurnace)).getLinkedReactorPos());
        assertEquals(reactor, ((PoweredFurnaceBlockEntity) host.level.m_7702_(furnace)).getLinkedReactorPos());
    }
}
