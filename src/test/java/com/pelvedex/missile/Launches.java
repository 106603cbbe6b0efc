package com.pelvedex.missile;

import com.pelvedex.Reactors;
import com.pelvedex.init.ModItems;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SMissileAuthPacket;
import com.pelvedex.network.packet.C2SMissileControlPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import standin.Host;

/**
 * Test fixture for the missile tests: the player places a launch pad and its controller, loads the
 * pad, powers it from a running reactor through the uplink remote, and sends the controller's
 * passcode and launch packets as its screens do.
 */
public final class Launches {
    static final String CODE = "1234";

    private Launches() {
    }

    /**
     * The player places a pad around centre and a launch controller two blocks north of it; facing
     * south, the player sets the controller facing north, with the pad behind it. Returns the
     * controller's position.
     */
    static BlockPos padAndController(Host host, BlockPos centre) {
        host.hold(new ItemStack(ModItems.LAUNCH_PAD.get()));
        host.useOn(centre, Direction.UP);
        BlockPos controller = centre.m_5484_(Direction.NORTH, 2);
        host.hold(new ItemStack(ModItems.LAUNCH_CONTROLLER.get()));
        host.useOn(controller, Direction.UP);
        return controller;
    }

    /** The player loads a nuclear missile onto the pad. */
    static void load(Host host, BlockPos centre) {
        load(host, centre, ModItems.NUCLEAR_MISSILE.get());
    }

    /** The player loads the payload (a nuclear missile or a chemical gas bomb) onto the pad. */
    static void load(Host host, BlockPos centre, Item payload) {
        host.hold(new ItemStack(payload));
        host.useOn(centre, Direction.UP);
    }

    /** Builds and starts a reactor, binds the uplink remote to it and links the pad. */
    static void power(Host host, BlockPos centre, BlockPos reactor) {
        Reactors.build(host, reactor);
        Reactors.fuel(host, reactor, 4, 10);
        Reactors.toggle(host, reactor, true);
        host.hold(new ItemStack(ModItems.UPLINK_REMOTE.get()));
        host.sneak(true);
        host.useOn(reactor, Direction.NORTH);
        host.useOn(centre, Direction.UP);
        host.sneak(false);
        host.tick(1);
    }

    /** A pad loaded with a missile and powered by a running reactor, and its controller with the passcode set. */
    static BlockPos ready(Host host, BlockPos centre) {
        return ready(host, centre, ModItems.NUCLEAR_MISSILE.get());
    }

    /** The same with the given payload on the pad. */
    public static BlockPos ready(Host host, BlockPos centre, Item payload) {
        BlockPos controller = padAndController(host, centre);
        load(host, centre, payload);
        power(host, centre, new BlockPos(-20, 10, 0));
        setPasscode(controller);
        return controller;
    }

    /** The owner's passcode setup, as MissileAuthScreen sends it. */
    static void setPasscode(BlockPos controller) {
        ModNetworking.CHANNEL.sendToServer(new C2SMissileAuthPacket(controller, CODE, true));
    }

    /** Target, code and LAUNCH, as LaunchControllerScreen sends them. */
    public static void launch(BlockPos controller, int x, int z) {
        ModNetworking.CHANNEL.sendToServer(new C2SMissileControlPacket(controller, x, z, CODE, true));
    }
}
