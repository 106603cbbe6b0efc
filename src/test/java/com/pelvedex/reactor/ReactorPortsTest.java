/*
 * Tests the reactor's item and fluid ports through player actions: holding a stack, using a block,
 * shift-clicking from the open menu and ticking the world. The lubricant tank fills and drains by
 * buckets, loses a level per interval while the reactor runs and drops its contents when broken.
 * The fuel port burns a cell per interval even when placed alone, and the rod ports use a bundle
 * per interval only while their reactor runs. The rod items' tooltips are read from a rendered
 * frame.
 */
package com.pelvedex.reactor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.Reactors;
import com.pelvedex.block.ReactorLubricantTankBlock;
import com.pelvedex.block.entity.ReactorControlRodPortBlockEntity;
import com.pelvedex.block.entity.ReactorFuelPortBlockEntity;
import com.pelvedex.client.screen.ReactorControlRodPortScreen;
import com.pelvedex.client.screen.ReactorFuelPortScreen;
import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The lubricant tank, the fuel and control rod ports, the rod items' tooltips. */
class ReactorPortsTest {

    private static Host near(BlockPos pos) {
        Host host = Host.start();
        host.level.gameTime = 1000;
        // Puts the player 2.5 blocks toward negative z of the given block, in reach of the blocks
        // the tests use.
        host.moveTo(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() - 2.5);
        return host;
    }

    /** Shift-clicks the held stack from the open menu's hotbar slot into the port. */
    private static void shiftClickHeld(Host host) {
        // Slot index 27 plus the selected hotbar index; syncInventory follows so the held stack
        // the tests read reflects the move.
        host.player.f_36096_.m_150399_(27 + host.player.m_150109_().getSelectedSlot(), 0, ClickType.QUICK_MOVE, host.player);
        host.syncInventory();
    }

    private static Item held(Host host) {
        return host.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_();
    }

    private static int tankLevel(Host host, BlockPos tank) {
        // The tank's fill level, which counts buckets from 0 to 10 in these tests.
        return host.level.m_8055_(tank).m_61143_(ReactorLubricantTankBlock.FILL_LEVEL);
    }

    @Test
    void lubricantTankFillsDrainsRunsDownAndDropsItsBuckets() {
        CommonConfig.REACTOR_LUBRICANT_CONSUMPTION_RATE.set(20);
        BlockPos controller = new BlockPos(2, 3, 2), tank = controller.m_7494_();
        Host host = near(controller);
        Reactors.build(host, controller);
        // Each refined bucket raises the level by one and leaves an empty bucket in hand, so ten
        // fill the tank to 10.
        for (int i = 0; i < 10; i++) {
            host.hold(new ItemStack(ModItems.REFINED_OIL_BUCKET.get()));
            host.useOn(tank, Direction.NORTH);
            assertEquals(ModItems.OIL_BUCKET_EMPTY.get(), held(host));
        }
        assertEquals(10, tankLevel(host, tank));
        host.hold(new ItemStack(ModItems.REFINED_OIL_BUCKET.get()));
        // A full tank refuses an eleventh bucket, which stays in the hand unchanged.
        host.useOn(tank, Direction.NORTH);
        assertEquals(ModItems.REFINED_OIL_BUCKET.get(), held(host));
        assertEquals(10, tankLevel(host, tank));

        host.hold(new ItemStack(ModItems.OIL_BUCKET_EMPTY.get()));
        // An empty bucket takes one level back out and comes back refined: 10 becomes 9.
        host.useOn(tank, Direction.NORTH);
        assertEquals(ModItems.REFINED_OIL_BUCKET.get(), held(host));
        assertEquals(9, tankLevel(host, tank));

        Controls.pressButton(host, controller);
        // With a rate of 20, one running interval lowers the level from 9 to 8; after the stop, 40
        // more ticks leave it at 8.
        host.tick(20);
        assertEquals(8, tankLevel(host, tank));
        Controls.pressButton(host, controller);
        host.tick(40);
        assertEquals(8, tankLevel(host, tank));

        host.breakBlock(tank);
        int buckets = host.level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem())
                .filter(s -> s.m_41720_() == ModItems.REFINED_OIL_BUCKET.get()).mapToInt(ItemStack::m_41613_).sum();
        // Breaking the tank drops one refined bucket per remaining level, 8 in all.
        assertEquals(8, buckets);
    }

    @Test
    void fuelPortBurnsACellPerIntervalAndItsScreenShowsTheBurnTime() {
        CommonConfig.REACTOR_FUEL_CONSUMPTION_RATE.set(40);
        BlockPos pos = new BlockPos(-20, 3, 2);
        Host host = near(pos);
        host.setBlock(pos, ModBlocks.REACTOR_FUEL_PORT.get().m_49966_());
        ReactorFuelPortBlockEntity port = (ReactorFuelPortBlockEntity) host.level.m_7702_(pos);
        host.hold(new ItemStack(ModItems.RAW_URANIUM.get(), 5));
        host.useOn(pos, Direction.UP);
        assertTrue(host.screen() instanceof ReactorFuelPortScreen);
        shiftClickHeld(host);
        // Raw uranium is refused by the fuel port, so all 5 stay in the hand.
        assertEquals(5, host.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        host.hold(new ItemStack(ModItems.URANIUM_FUEL_CELL.get(), 3));
        shiftClickHeld(host);
        assertEquals(3, port.getItemHandler().getStackInSlot(0).m_41613_());

        host.tick(1);
        // The first tick burns a cell, 3 down to 2, and starts a 40-tick burn shown as 2 seconds
        // at 20 ticks a second.
        assertEquals(2, port.getItemHandler().getStackInSlot(0).m_41613_());
        host.renderFrame();
        assertTrue(host.mc.lastScreenGraphics.drew("Burn: 2s"), host.mc.lastScreenGraphics.text());
        host.tick(39);
        assertEquals(2, port.getItemHandler().getStackInSlot(0).m_41613_());
        host.renderFrame();
        // With one tick of the 40 left, the remaining time rounds down to 0 seconds.
        assertTrue(host.mc.lastScreenGraphics.drew("Burn: 0s"));
        host.tick(1);
        // The next cell burns on tick 41, exactly one interval after the first.
        assertEquals(1, port.getItemHandler().getStackInSlot(0).m_41613_());
    }

    @Test
    void rodPortUsesABundlePerIntervalWhileItsReactorRuns() {
        CommonConfig.REACTOR_CONTROL_ROD_CONSUMPTION_RATE.set(100);
        BlockPos controller = new BlockPos(40, 3, 2);
        Host host = near(controller);
        Reactors.build(host, controller);
        Reactors.fuel(host, controller, 8, 10);
        BlockPos west = controller.m_7918_(-1, 0, 1), east = controller.m_7918_(1, 0, 1);
        host.hold(new ItemStack(ModItems.URANIUM_FUEL_CELL.get(), 2));
        host.useOn(west, Direction.NORTH);
        shiftClickHeld(host);
        // A rod port refuses fuel cells, so both stay in the hand.
        assertEquals(2, host.player.m_21120_(InteractionHand.MAIN_HAND).m_41613_());
        host.hold(new ItemStack(ModItems.REACTOR_CONTROL_ROD_BUNDLE.get(), 2));
        shiftClickHeld(host);
        host.screen().m_7379_();
        ReactorControlRodPortBlockEntity westPort = (ReactorControlRodPortBlockEntity) host.level.m_7702_(west);
        ReactorControlRodPortBlockEntity eastPort = (ReactorControlRodPortBlockEntity) host.level.m_7702_(east);
        // 6 after adding 2, so the west port already held 4; the tooltip's total of 10 leaves 4 in
        // the east port.
        assertEquals(6, westPort.getControlRodCount());

        Controls.pressButton(host, controller);
        host.tick(50);
        var screen = Controls.open(host, controller);
        host.tick(1);
        host.mc.mouseX = (screen.f_96543_ - 176) / 2 + 158;
        host.mc.mouseY = (screen.f_96544_ - 185) / 2 + 26;
        host.renderFrame();
        // Halfway through the 100-tick interval the screen shows 50% remaining.
        assertEquals("Control Rod Bundles: 10 \u2014 Remaining: 50%", host.mc.lastScreenGraphics.tooltips.get(0).text());
        host.tick(49);
        assertEquals(5, westPort.getControlRodCount());
        // At 100 ticks after the start each port has used one bundle: 6 to 5 and 4 to 3.
        assertEquals(3, eastPort.getControlRodCount());

        screen.m_7379_();
        Controls.pressButton(host, controller);
        host.tick(150);
        assertEquals(5, westPort.getControlRodCount());
        // After the stop, 150 ticks, more than an interval, use no bundles.
        assertEquals(3, eastPort.getControlRodCount());
    }

    @Test
    void rodAndBundleShowTheirTooltips() {
        BlockPos pos = new BlockPos(2, 3, 40);
        Host host = near(pos);
        host.setBlock(pos, ModBlocks.REACTOR_CONTROL_ROD_PORT.get().m_49966_());
        host.hold(new ItemStack(ModItems.REACTOR_CONTROL_ROD_BUNDLE.get()));
        host.useOn(pos, Direction.NORTH);
        shiftClickHeld(host);
        host.hold(new ItemStack(ModItems.REACTOR_CONTROL_ROD.get()));
        ReactorControlRodPortScreen screen = (ReactorControlRodPortScreen) host.screen();
        host.tick(1);
        // The rod port panel is 166 high, unlike the controller's 185.
        int left = (screen.f_96543_ - 176) / 2, top = (screen.f_96544_ - 166) / 2;

        // Offset (88, 43) is over the port's slot holding the bundle.
        host.mc.mouseX = left + 88;
        host.mc.mouseY = top + 43;
        host.renderFrame();
        assertEquals(List.of("Bundle of control rods", "High-efficiency neutron absorption", "Contains 3 control rods"), tooltips(host));
        // Middle of the selected hotbar slot, whose row is at offset 150, where the control rod is
        // held.
        host.mc.mouseX = left + 8 + 18 * host.player.m_150109_().getSelectedSlot() + 8;
        host.mc.mouseY = top + 150;
        host.renderFrame();
        assertEquals(List.of("Neutron-absorbing control rod", "Used to regulate nuclear reactions"), tooltips(host));
    }

    private static List<String> tooltips(Host host) {
        return host.mc.lastScreenGraphics.tooltips.stream().map(GuiGraphics.Text::text).toList();
    }
}
