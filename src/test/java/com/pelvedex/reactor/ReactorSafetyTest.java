/*
 * Tests the daily safety alarm: a world started at game time 0 with a running reactor gives the
 * player 1200 ticks to enter a code on the reactor screen, otherwise the reactor shuts down. The
 * code goes through the screen's text field and submit widget or the Enter key, and a code packet
 * sent from afar is refused.
 */
package com.pelvedex.reactor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.Reactors;
import com.pelvedex.block.NuclearReactorScreenBlock;
import com.pelvedex.block.NuclearReactorScreenBlock.ScreenState;
import com.pelvedex.block.entity.NuclearReactorScreenBlockEntity;
import com.pelvedex.client.screen.NuclearReactorScreenScreen;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SReactorCodePacket;

import java.util.List;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The daily safety alarm of the reactor screen and its code screen. */
class ReactorSafetyTest {

    private static final String SHUTDOWN = "\u26a0 REACTOR EMERGENCY SHUTDOWN - SAFETY CODE NOT ENTERED \u26a0";

    /** A new world at game time 0, the start of a day, with a running reactor; its alarm started on the first tick. */
    private static Host running(BlockPos controller) {
        Host host = Host.start();
        host.moveTo(controller.m_123341_() + 0.5, controller.m_123342_(), controller.m_123343_() - 2.5);
        Reactors.build(host, controller);
        Reactors.fuel(host, controller, 8, 10);
        Controls.pressButton(host, controller);
        assertTrue(Reactors.active(host, controller));
        return host;
    }

    private static List<String> messages(Host host) {
        return host.player.messages.stream().map(Player.Message::text).toList();
    }

    private static void click(Host host, AbstractWidget widget) {
        // Clicks one pixel inside the widget's top-left corner.
        host.click(widget.m_252754_() + 1, widget.m_252907_() + 1);
    }

    @Test
    void alarmCountsDownAndThenShutsTheReactorDown() {
        BlockPos controller = new BlockPos(2, 3, 2);
        Host host = running(controller);
        host.tick(20);
        assertTrue(messages(host).contains("\u26a0 REACTOR SAFETY: Enter code in 59 seconds! \u26a0"), messages(host).toString());
        // 1 tick in pressButton plus 20 plus 1178 makes 1199 ticks, one short of the 60-second
        // limit.
        host.tick(1178);
        assertTrue(Reactors.active(host, controller));
        assertFalse(messages(host).contains(SHUTDOWN));

        // The 1200th tick shuts the reactor down and turns the screen block to DANGER.
        host.tick(1);
        assertFalse(Reactors.active(host, controller));
        assertTrue(messages(host).contains(SHUTDOWN));
        assertEquals(ScreenState.DANGER, host.level.m_8055_(controller.m_7918_(-1, 0, 0)).m_61143_(NuclearReactorScreenBlock.STATE));
    }

    @Test
    void rightCodeClearsTheAlarmAndAWrongOneIsRefused() {
        BlockPos controller = new BlockPos(-20, 3, 2), screenBlock = controller.m_7918_(-1, 0, 0);
        Host host = running(controller);
        NuclearReactorScreenBlockEntity alarm = (NuclearReactorScreenBlockEntity) host.level.m_7702_(screenBlock);
        // 1 + 199 = 200 ticks, 10 seconds, gone, so the screen shows 50 seconds remaining.
        host.tick(199);
        host.useOn(screenBlock, Direction.NORTH);
        NuclearReactorScreenScreen screen = (NuclearReactorScreenScreen) host.screen();
        host.renderFrame();
        assertTrue(host.mc.lastScreenGraphics.drew("\u26a0 WARNING: 50 seconds remaining! \u26a0"), host.mc.lastScreenGraphics.text());

        // Widget 0 takes the typed code and widget 1 submits it.
        click(host, screen.widgets().get(0));
        host.type("123-456-789");
        click(host, screen.widgets().get(1));
        host.renderFrame();
        assertTrue(host.mc.lastScreenGraphics.drew("Invalid code!"));
        assertTrue(alarm.isAlarmActive());

        host.type("684-253-958");
        // Submitting by key 257 instead of the widget; a right code closes the screen and clears
        // the alarm.
        host.key(257);
        assertNull(host.screen());
        assertFalse(alarm.isAlarmActive());
        // 1300 ticks in total pass the 1200-tick deadline with the reactor still running.
        host.tick(1100);
        assertTrue(Reactors.active(host, controller));
        assertFalse(messages(host).contains(SHUTDOWN));
    }

    @Test
    void codeSentFromAfarLeavesTheAlarmOn() {
        BlockPos controller = new BlockPos(2, 3, 40), screenBlock = controller.m_7918_(-1, 0, 0);
        Host host = running(controller);
        NuclearReactorScreenBlockEntity alarm = (NuclearReactorScreenBlockEntity) host.level.m_7702_(screenBlock);
        // About 100 blocks east of the screen block, so even the right code leaves the alarm on.
        host.moveTo(101.5, 3, 37.5);
        ModNetworking.CHANNEL.sendToServer(new C2SReactorCodePacket(screenBlock, "684-253-958"));
        assertTrue(alarm.isAlarmActive());
    }
}
