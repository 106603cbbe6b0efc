/*
 * Drives a reactor built by Reactors.build through the controller's screen, the way a player does:
 * near places the player north of the controller, Controls opens the screen and clicks its button,
 * and the assertions read chat messages, block states, the rendered GuiGraphics and the level's
 * explosions. The tests cover the readings on the screen, starting and stopping, refusal for an
 * incomplete structure or a distant sender, resource use, meltdown and recovery after refuelling.
 */
package com.pelvedex.reactor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.Reactors;
import com.pelvedex.block.NuclearReactorScreenBlock;
import com.pelvedex.block.ReactorCoolantPortBlock;
import com.pelvedex.block.ReactorMonitorBlock;
import com.pelvedex.block.entity.ReactorFuelPortBlockEntity;
import com.pelvedex.client.screen.ReactorControllerScreen;
import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModFluids;
import com.pelvedex.init.ModItems;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SToggleReactorPacket;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The controller screen, its start/stop button and the running reactor. */
class ReactorControllerTest {

    /** A world past the daily safety alarm, with the player just in front of the controller. */
    private static Host near(BlockPos controller) {
        Host host = Host.start();
        host.level.gameTime = 1000;
        // 2.5 blocks toward negative z, centred on the controller's x, so the player stands in
        // reach of the controller's NORTH face, which Controls.open clicks.
        host.moveTo(controller.m_123341_() + 0.5, controller.m_123342_(), controller.m_123343_() - 2.5);
        return host;
    }

    private static int water(Host host, BlockPos controller) {
        int count = 0;
        // Counts the 5 by 5 layer two blocks below the controller; a freshly built reactor has 25
        // blocks there, the 25/25 the screen shows.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -1; dz <= 3; dz++) {
                if (host.level.m_8055_(controller.m_7918_(dx, -2, dz)).m_60713_(ModFluids.PURIFIED_WATER_BLOCK.get())) count++;
            }
        }
        return count;
    }

    private static int monitor(Host host, BlockPos controller) {
        // Reads the monitor east of the controller; the tests expect 1 just after a start, 2 while
        // running and 3 after a stop or a shortage.
        return host.level.m_8055_(controller.m_7918_(1, 0, 0)).m_61143_(ReactorMonitorBlock.MONITOR_STATE);
    }

    private static List<String> messages(Host host) {
        return host.player.messages.stream().map(Player.Message::text).toList();
    }

    @Test
    void screenShowsTheReadingsOfTheReactor() {
        BlockPos controller = new BlockPos(2, 3, 2);
        Host host = near(controller);
        Reactors.build(host, controller);
        Reactors.fuel(host, controller, 8, 5);
        ReactorControllerScreen screen = Controls.open(host, controller);
        host.tick(2);
        // Centres a 176 by 185 panel on the screen; every coordinate that follows is an offset
        // from this corner.
        int left = (screen.f_96543_ - 176) / 2, top = (screen.f_96544_ - 185) / 2;
        // Hovering at offset (158, 26) produces the control rod tooltip checked below.
        host.mc.mouseX = left + 158;
        host.mc.mouseY = top + 26;
        host.renderFrame();

        GuiGraphics g = host.mc.lastScreenGraphics;
        // The fuel port burns its first cell on the first tick, leaving 7 of the 8.
        assertTrue(g.drew("7/16"), g.text());
        assertTrue(g.drew("25/25"));
        assertTrue(g.drew("5/10"));
        assertTrue(g.strings.stream().anyMatch(t -> t.text().equals("Lubricant")), g.text());
        assertEquals("Control Rod Bundles: 8 \u2014 Standby (Remaining: 100%)", g.tooltips.get(0).text());
        // An 8 by 8 indicator at offset (158, 6).
        assertTrue(g.fills.contains(new GuiGraphics.Fill(left + 158, top + 6, left + 166, top + 14, 0xFFFF5A5A)));
        // The full coolant bar fills the whole interior of its frame.
        assertTrue(g.fills.contains(new GuiGraphics.Fill(left + 66, top + 21, left + 80, top + 54, 0xFF87CEEB)));
    }

    @Test
    void buttonStartsAndStopsTheReactorButNotAnIncompleteOne() {
        BlockPos controller = new BlockPos(-20, 3, 2);
        Host host = near(controller);
        Reactors.build(host, controller);
        // A click on a middle slot of the first inventory row is no press of the button.
        ReactorControllerScreen screen = Controls.open(host, controller);
        int left = (screen.f_96543_ - 176) / 2, top = (screen.f_96544_ - 185) / 2;
        // x = 8 + 4 * 18 + 8 = 88 is the middle of the fifth 18-pixel slot, and y 97 is two pixels
        // into the row at 95.
        host.click(left + 8 + 4 * 18 + 8, top + 95 + 2);
        screen.m_7379_();
        assertFalse(Reactors.active(host, controller));

        BlockPos backCentre = controller.m_7918_(0, 0, 2);
        // The block two positions behind the controller is removed so the structure check fails
        // before activation.
        host.setBlock(backCentre, Blocks.f_50016_.m_49966_());
        Controls.pressButton(host, controller);
        assertFalse(Reactors.active(host, controller));
        assertEquals(List.of("Reactor structure incomplete!"), messages(host));

        host.setBlock(backCentre, ModBlocks.REACTOR_CASING.get().m_49966_());
        host.player.messages.clear();
        Controls.pressButton(host, controller);
        assertTrue(Reactors.active(host, controller));
        // A reactor starts without fuel or lubricant; it only warns about them.
        assertTrue(messages(host).containsAll(List.of("\u26a0 No fuel in reactor!", "\u26a0 No lubricant!", "Reactor activated")));
        assertEquals(NuclearReactorScreenBlock.ScreenState.ON,
                host.level.m_8055_(controller.m_7918_(-1, 0, 0)).m_61143_(NuclearReactorScreenBlock.STATE));
        assertEquals(1, monitor(host, controller));
        // The coolant port below and behind the controller is powered only while the reactor runs.
        assertTrue(host.level.m_8055_(controller.m_7918_(0, -1, 1)).m_61143_(ReactorCoolantPortBlock.POWERED));

        Controls.pressButton(host, controller);
        assertFalse(Reactors.active(host, controller));
        assertEquals("Reactor shutdown", messages(host).get(messages(host).size() - 1));
        assertEquals(NuclearReactorScreenBlock.ScreenState.OFF,
                host.level.m_8055_(controller.m_7918_(-1, 0, 0)).m_61143_(NuclearReactorScreenBlock.STATE));
        assertEquals(3, monitor(host, controller));
        assertFalse(host.level.m_8055_(controller.m_7918_(0, -1, 1)).m_61143_(ReactorCoolantPortBlock.POWERED));
    }

    @Test
    void buttonPacketsFromAfarLeaveTheReactorAsItIs() {
        BlockPos controller = new BlockPos(2, 3, 60);
        Host host = near(controller);
        Reactors.build(host, controller);
        host.moveTo(102.5, 3, 57.5);
        // Packet sent from 100 blocks east of the controller, so the server leaves the reactor as
        // it is.
        ModNetworking.CHANNEL.sendToServer(new C2SToggleReactorPacket(controller, true));
        assertFalse(Reactors.active(host, controller));

        host.moveTo(2.5, 3, 57.5);
        // The player has to be back in reach to start it; only then is the distant shutdown
        // request tested.
        Controls.pressButton(host, controller);
        host.moveTo(102.5, 3, 57.5);
        ModNetworking.CHANNEL.sendToServer(new C2SToggleReactorPacket(controller, false));
        assertTrue(Reactors.active(host, controller));
    }

    @Test
    void runningReactorUsesItsResourcesAndMeltsDownAfterAShortage() {
        // Both rates are set to 20 ticks per unit, giving the exact tick boundaries below.
        CommonConfig.REACTOR_COOLANT_CONSUMPTION_RATE.set(20);
        CommonConfig.REACTOR_LUBRICANT_CONSUMPTION_RATE.set(20);
        BlockPos controller = new BlockPos(40, 3, 2);
        Host host = near(controller);
        Reactors.build(host, controller);
        Reactors.fuel(host, controller, 2, 1);
        Controls.pressButton(host, controller);
        assertTrue(Reactors.active(host, controller));

        // One coolant block per configured interval, one lubricant unit per its interval.
        host.tick(19);
        assertEquals(25, water(host, controller));
        // The first coolant block goes on the 20th tick and not before; the next goes 20 ticks
        // later.
        host.tick(1);
        assertEquals(24, water(host, controller));
        host.tick(20);
        assertEquals(23, water(host, controller));
        assertEquals(2, monitor(host, controller));

        // By now both coolant and lubricant have run out, which produces the two countdown
        // warnings but no explosion yet.
        host.tick(1100);
        assertEquals(3, water(host, controller));
        assertEquals(3, monitor(host, controller));
        assertTrue(messages(host).contains("\u26a0 REACTOR WARNING: NO LUBRICANT (58s)"), messages(host).toString());
        assertTrue(messages(host).contains("\u26a0 REACTOR WARNING: NO COOLANT NO LUBRICANT (30s)"));
        assertEquals(List.of(), host.level.explosions);

        host.tick(100);
        assertTrue(messages(host).contains("\u26a0\u26a0\u26a0 REACTOR CRITICAL - EXPLOSION IMMINENT \u26a0\u26a0\u26a0"));
        Explosion blast = host.level.explosions.get(0);
        // The first recorded explosion has radius 45, and the meltdown records 21 in all.
        assertEquals(45.0f, blast.radius);
        assertEquals(21, host.level.explosions.size());
    }

    @Test
    void refuelingDuringTheWarningAvertsTheMeltdown() {
        BlockPos controller = new BlockPos(2, 3, 40);
        Host host = near(controller);
        Reactors.build(host, controller);
        // One cell, and the fuel port burns its first cell on the first tick, so the fuel warning
        // starts soon after the start.
        Reactors.fuel(host, controller, 1, 10);
        Controls.pressButton(host, controller);
        host.tick(100);
        assertTrue(messages(host).contains("\u26a0 REACTOR WARNING: NO FUEL (58s)"));

        host.hold(new ItemStack(ModItems.URANIUM_FUEL_CELL.get(), 4));
        host.useOn(controller.m_7918_(0, 1, 1), Direction.UP);
        // Shift-clicks the held cells from the open menu's slot 27 places past the selected hotbar
        // index into the fuel port.
        host.player.f_36096_.m_150399_(host.player.m_150109_().getSelectedSlot() + 27, 0, ClickType.QUICK_MOVE, host.player);
        host.tick(1);
        assertTrue(messages(host).contains("\u2713 REACTOR STABLE - Crisis averted"));
        // The port still holds all 4 cells a tick after refuelling, so none has burned yet.
        assertEquals(4, ((ReactorFuelPortBlockEntity) host.level.m_7702_(controller.m_7918_(0, 1, 1))).getItemHandler().getStackInSlot(0).m_41613_());

        host.tick(1200);
        assertTrue(Reactors.active(host, controller));
        // 1200 more ticks, longer than the 58-second countdown, still end with no explosion.
        assertEquals(List.of(), host.level.explosions);
    }
}
