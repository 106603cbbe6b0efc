/*
 * Checks that the powered furnace smelts only while linked to an active reactor built with the
 * Reactors helper. The uplink remote is sneak-used first on the reactor controller and then on the
 * furnace, which binds and then links them. Input goes in by a menu shift-click or straight into
 * the item handler. Ticking then shows the output, the LIT state and the screen's speed text.
 * Turning the reactor off stops smelting, and removing the controller makes the furnace drop its
 * link and its powered flag.
 */
package com.pelvedex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.Reactors;
import com.pelvedex.block.PoweredFurnaceBlock;
import com.pelvedex.block.entity.PoweredFurnaceBlockEntity;
import com.pelvedex.client.screen.PoweredFurnaceScreen;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The powered furnace smelts only while linked to an active reactor, and shows it. */
class PoweredFurnaceTest {
    /** Menu index of the first hotbar slot (the held stack): after the 3 furnace and 27 inventory slots. */
    private static final int HELD = 30;

    private static void startReactor(Host host, BlockPos controller, boolean on) {
        // The assertion right after makes a toggle that didn't take stop the test here.
        Reactors.toggle(host, controller, on);
        assertEquals(on, Reactors.active(host, controller));
    }

    private static BlockPos activeReactor(Host host, BlockPos controller) {
        // Build, fuel, one tick, then start; startReactor asserts the reactor is active at once.
        Reactors.build(host, controller);
        Reactors.fuel(host, controller, 8, 10);
        host.tick(1);
        startReactor(host, controller, true);
        return controller;
    }

    /** Sneak-uses the uplink remote on the block and returns the last action bar text. */
    private static String uplink(Host host, BlockPos pos) {
        // Sneak is set for this use only and cleared after, so later uses are plain.
        host.sneak(true);
        host.useOn(pos, Direction.UP);
        host.sneak(false);
        // Returns the last message, which is the remote's reply when it sends one.
        return host.player.messages.get(host.player.messages.size() - 1).text();
    }

    private static IItemHandler items(Host host, BlockPos furnace) {
        return ((PoweredFurnaceBlockEntity) host.level.m_7702_(furnace)).getItemHandler();
    }

    @Test
    void smeltsWhileLinkedToActiveReactor() {
        Host host = Host.start();
        BlockPos reactor = activeReactor(host, new BlockPos(12, 3, 12));
        BlockPos furnace = new BlockPos(2, 1, 0);
        host.setBlock(furnace, ModBlocks.POWERED_FURNACE.get().m_49966_());

        host.hold(new ItemStack(ModItems.UPLINK_REMOTE.get()));
        // The remote must first bind to the reactor; only then does a use on the furnace link it.
        assertTrue(uplink(host, reactor).startsWith("Uplink bound to reactor"));
        assertEquals("Furnace linked to reactor!", uplink(host, furnace));

        host.hold(new ItemStack(Items.f_42620_, 3));
        host.useOn(furnace, Direction.UP);
        assertInstanceOf(PoweredFurnaceScreen.class, host.screen());
        // Shift-clicking the held slot moves all 3 items into furnace slot 0.
        host.player.f_36096_.m_150399_(HELD, 0, ClickType.QUICK_MOVE, host.player);
        assertEquals(3, items(host, furnace).getStackInSlot(0).m_41613_());

        // After 66 ticks nothing is out yet, though the block is LIT and the screen draws its
        // speed; tick 67 gives the first output, so one item takes 67 ticks.
        host.tick(66);
        assertTrue(items(host, furnace).getStackInSlot(2).m_41619_());
        assertTrue(host.level.m_8055_(furnace).m_61143_(PoweredFurnaceBlock.LIT));
        host.renderFrame();
        assertTrue(host.mc.lastScreenGraphics.drew("3x Speed"));
        host.tick(1);
        assertEquals(new ItemStack(Items.f_42674_).m_41720_(), items(host, furnace).getStackInSlot(2).m_41720_());
        // The input goes from 3 to 2.
        assertEquals(2, items(host, furnace).getStackInSlot(0).m_41613_());

        // With the reactor shut down it stops, and the screen no longer shows the power.
        startReactor(host, reactor, false);
        // 100 more ticks with the reactor off leave the output at 1.
        host.tick(100);
        assertEquals(1, items(host, furnace).getStackInSlot(2).m_41613_());
        assertFalse(host.level.m_8055_(furnace).m_61143_(PoweredFurnaceBlock.LIT));
        host.renderFrame();
        assertFalse(host.mc.lastScreenGraphics.drew("3x Speed"));
    }

    @Test
    void linkRulesAndUnlinking() {
        Host host = Host.start();
        BlockPos reactor = activeReactor(host, new BlockPos(12, 3, -12));
        BlockPos furnace = new BlockPos(-2, 1, 0);
        // far is about 100 blocks away in z and never linked.
        BlockPos far = new BlockPos(12, 1, 100);
        host.setBlock(furnace, ModBlocks.POWERED_FURNACE.get().m_49966_());
        host.setBlock(far, ModBlocks.POWERED_FURNACE.get().m_49966_());
        // Both furnaces hold the same single item, so only the link decides which one smelts.
        items(host, furnace).insertItem(0, new ItemStack(Items.f_151050_), false);
        items(host, far).insertItem(0, new ItemStack(Items.f_151050_), false);

        host.hold(new ItemStack(ModItems.UPLINK_REMOTE.get()));
        uplink(host, reactor);
        assertEquals("Furnace linked to reactor!", uplink(host, furnace));

        // The linked furnace smelts, the one left unlinked does not.
        host.tick(67);
        assertEquals(Items.f_42416_, items(host, furnace).getStackInSlot(2).m_41720_());
        assertTrue(items(host, far).getStackInSlot(2).m_41619_());

        // The reactor gone, the furnace unlinks.
        host.setBlock(reactor, Blocks.f_50016_.m_49966_());
        // Setting the controller to Blocks.f_50016_ and ticking once is enough for the furnace to
        // clear both its link and its powered flag.
        host.tick(1);
        assertNull(((PoweredFurnaceBlockEntity) host.level.m_7702_(furnace)).getLinkedReactorPos());
        assertFalse(((PoweredFurnaceBlockEntity) host.level.m_7702_(furnace)).isPoweredByReactor());
    }
}
