/*
 * Drives the launch controller as a player would. Launches places the pad and controller, then the
 * tests use the block, type into and click the open screen's widgets by label, and read back chat
 * messages, drawn text and the block entity's fields. press, lastMessage and drawn work on
 * whatever screen and messages the host holds at that moment, so each assertion depends on the
 * clicks before it. The last test sends packets directly instead, to show that distance and
 * ownership gate them.
 */
package com.pelvedex.missile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.block.LaunchControllerBlock;
import com.pelvedex.block.entity.LaunchControllerBlockEntity;
import com.pelvedex.block.entity.LaunchPadBlockEntity;
import com.pelvedex.client.screen.LaunchControllerScreen;
import com.pelvedex.client.screen.MissileAuthScreen;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SMissileAuthPacket;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The launch controller, its passcode and its launch panel. */
class LaunchControllerTest {

    /** Clicks the open screen's widget whose label is the given text. */
    private static void press(Host host, String label) {
        // Matching is on the whole label string, so a label that changes with state, such as
        // "LOCKED (60s)", must be given exactly as drawn. Only the first match is clicked.
        for (AbstractWidget w : host.screen().widgets()) {
            if (w.m_6035_().getString().equals(label)) {
                host.click(w.m_252754_() + 1, w.m_252907_() + 1);
                return;
            }
        }
        // A missing or relabelled button fails the test at this step rather than at a later, less
        // telling assertion.
        throw new AssertionError("no widget " + label);
    }

    private static String lastMessage(Host host) {
        // Throws IndexOutOfBoundsException while the player has no messages, so call it only after
        // a step that sends one.
        return host.player.messages.get(host.player.messages.size() - 1).text();
    }

    private static String drawn(Host host) {
        // A fresh frame is rendered first, so the returned text reflects the screen's current
        // state rather than an earlier frame.
        host.renderFrame();
        return host.mc.lastScreenGraphics.text();
    }

    /** Placing sets facing and owner; CONNECTED follows the pad behind it. */
    @Test
    void placingSetsFacingOwnerAndConnection() {
        Host host = Host.start();
        BlockPos centre = new BlockPos(0, 0, 5);
        BlockPos controller = Launches.padAndController(host, centre);

        BlockState state = host.level.m_8055_(controller);
        assertEquals(Direction.NORTH, state.m_61143_(LaunchControllerBlock.FACING));
        assertTrue(state.m_61143_(LaunchControllerBlock.CONNECTED));
        LaunchControllerBlockEntity be = (LaunchControllerBlockEntity) host.level.m_7702_(controller);
        assertTrue(be.isOwner(host.player));
        // The owner name comes from the host player, who placed the controller in
        // padAndController.
        assertEquals("Dev", be.getOwnerName());

        // Breaking the block on the controller's south side removes a pad cell behind it, which
        // clears CONNECTED. Using the controller then only sends a message and opens no screen.
        host.breakBlock(controller.m_121945_(Direction.SOUTH));
        assertFalse(host.level.m_8055_(controller).m_61143_(LaunchControllerBlock.CONNECTED));
        host.useOn(controller, Direction.UP);
        assertEquals("Controller not connected to launch pad!", lastMessage(host));
        assertNull(host.screen());
    }

    /** The owner sets a passcode; three wrong entries lock it for 60 s; the right one opens the panel. */
    @Test
    void passcodeSetupLockoutAndAuthentication() {
        Host host = Host.start();
        BlockPos controller = Launches.padAndController(host, new BlockPos(0, 0, 5));
        // The held item is swapped before the controller is used, so the uses below act on the
        // block.
        host.hold(ItemStack.f_41583_);

        host.useOn(controller, Direction.UP);
        assertInstanceOf(MissileAuthScreen.class, host.screen());
        assertTrue(drawn(host).contains("PASSCODE SETUP"));
        // Setup takes two entries: the first is confirmed and the second must match it, so "9999"
        // against CODE brings up the mismatch message.
        host.type(Launches.CODE);
        press(host, "Confirm");
        host.type("9999");
        press(host, "SET PASSCODE");
        assertTrue(drawn(host).contains("Passcodes do not match"));
        press(host, "Confirm");
        // Key 259 is pressed once for each digit of the rejected "9999" before CODE is typed
        // again.
        for (int i = 0; i < 4; i++) host.key(259);
        host.type(Launches.CODE);
        press(host, "SET PASSCODE");
        assertTrue(((LaunchControllerBlockEntity) host.level.m_7702_(controller)).hasPasscode());

        // Three wrong codes are entered. On attempt 1 no failed-attempts line is drawn, attempts 2
        // and 3 show 1/3 and 2/3, and the third failure sets the 60-second lock.
        for (int attempt = 1; attempt <= 3; attempt++) {
            host.useOn(controller, Direction.UP);
            assertInstanceOf(MissileAuthScreen.class, host.screen());
            String text = drawn(host);
            assertTrue(text.contains("AUTHENTICATION REQUIRED") && text.contains("Owner: Dev"));
            assertEquals(attempt > 1, text.contains("Failed attempts: " + (attempt - 1) + "/3"));
            host.type("4321");
            press(host, "AUTHENTICATE");
        }
        assertEquals("Too many failed attempts. Locked for 60 seconds.", lastMessage(host));

        // While locked, the button reads "LOCKED (60s)", and even the right code keeps the auth
        // screen open and repeats the lock message.
        host.useOn(controller, Direction.UP);
        host.type(Launches.CODE);
        press(host, "LOCKED (60s)");
        assertInstanceOf(MissileAuthScreen.class, host.screen());
        assertEquals("Too many failed attempts. Locked for 60 seconds.", lastMessage(host));
        // 1200 ticks cover the 60 seconds at 20 ticks a second. The same screen stays open and its
        // button reads AUTHENTICATE again, with the code typed before the lock still accepted.
        host.tick(1200);
        press(host, "AUTHENTICATE");
        assertEquals("Authentication successful!", lastMessage(host));
        assertInstanceOf(LaunchControllerScreen.class, host.screen());
    }

    /** The keypad types X, Z and the code into the focused field; LAUNCH checks code and range. */
    @Test
    void keypadTargetsArmsAndLaunches() {
        Host host = Host.start();
        BlockPos centre = new BlockPos(0, 0, 5);
        BlockPos controller = Launches.ready(host, centre);
        assertInstanceOf(LaunchControllerScreen.class, host.screen());
        LaunchControllerBlockEntity be = (LaunchControllerBlockEntity) host.level.m_7702_(controller);

        // Before any code is entered, the panel shows DISARMED and LAUNCH is refused because of
        // the code.
        assertTrue(drawn(host).contains("DISARMED"));
        press(host, "LAUNCH");
        assertEquals("Invalid launch code!", lastMessage(host));

        // X, Z and Code each focus a field, CLR empties it and the digit keys append to it. X
        // becomes 9999, Z becomes 40 and the code becomes 1234.
        press(host, "X");
        press(host, "CLR");
        for (String key : new String[] {"9", "9", "9", "9"}) press(host, key);
        press(host, "Z");
        press(host, "CLR");
        press(host, "4");
        press(host, "0");
        press(host, "Code");
        for (String key : new String[] {"1", "2", "3", "4"}) press(host, key);
        assertEquals(9999, be.getTargetX());
        assertEquals(40, be.getTargetZ());
        // Typing the matching code arms the controller without pressing LAUNCH. One tick later,
        // the drawn panel no longer shows DISARMED.
        assertTrue(be.isArmed());
        host.tick(1);
        assertFalse(drawn(host).contains("DISARMED"));

        // With X at 9999 the target is refused, so this press does not launch.
        press(host, "LAUNCH");
        assertEquals("Invalid target coordinates!", lastMessage(host));

        // Three DEL presses drop three digits of 9999, leaving 9, and appending 0 gives 90, which
        // the next LAUNCH accepts.
        press(host, "X");
        press(host, "DEL");
        press(host, "DEL");
        press(host, "DEL");
        press(host, "0");
        press(host, "LAUNCH");
        assertEquals(90, be.getTargetX());
        // A successful launch starts the pad's countdown, sets ACTIVATED, disarms the controller
        // and starts a 600-tick cooldown.
        assertTrue(((LaunchPadBlockEntity) host.level.m_7702_(centre)).isCountingDown());
        assertTrue(host.level.m_8055_(controller).m_61143_(LaunchControllerBlock.ACTIVATED));
        assertFalse(be.isArmed());
        assertEquals(600, be.getCooldownTicks());
    }

    /** The passcode and launch packets act only near the controller, the setup only for its owner. */
    @Test
    void packetsFromAfarOrFromANonOwnerChangeNothing() {
        Host host = Host.start();
        BlockPos controller = Launches.padAndController(host, new BlockPos(0, 0, 5));
        LaunchControllerBlockEntity be = (LaunchControllerBlockEntity) host.level.m_7702_(controller);
        // At x 100.5 the player is far from the controller at (0, 0, 3), so the setup packet is
        // ignored and no passcode is stored.
        host.moveTo(100.5, 1, 0.5);
        Launches.setPasscode(controller);
        assertFalse(be.hasPasscode());

        // Back near the controller the setup goes through. The auth and launch packets below can
        // then fail only on distance, not for lack of a passcode.
        host.moveTo(0.5, 1, 0.5);
        Launches.setPasscode(controller);
        host.moveTo(100.5, 1, 0.5);
        ModNetworking.CHANNEL.sendToServer(new C2SMissileAuthPacket(controller, Launches.CODE, false));
        assertFalse(be.isAuthenticated());
        Launches.launch(controller, 90, 5);
        // X still at 0 shows the 90 in the launch packet was never stored.
        assertEquals(0, be.getTargetX());
        assertFalse(be.isArmed());

        // A controller set by the world, not placed by a player, has no owner.
        host.moveTo(0.5, 1, 0.5);
        // The world-set controller at (3, 0, 0) is close to the player at (0.5, 1, 0.5), so the
        // refused setup comes from the missing owner, not from distance.
        BlockPos unowned = new BlockPos(3, 0, 0);
        host.setBlock(unowned, ModBlocks.LAUNCH_CONTROLLER.get().m_49966_());
        Launches.setPasscode(unowned);
        assertFalse(((LaunchControllerBlockEntity) host.level.m_7702_(unowned)).hasPasscode());
    }
}
