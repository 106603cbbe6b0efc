/*
 * Builds and drives a nuclear reactor in a host world for tests. build places each block of the
 * multiblock relative to the controller and returns the controller's block entity. fuel then
 * reaches into block entities at fixed positions to stock fuel, lubricant and control rods, and
 * toggle and active send the on/off packet and read the result. fuel, toggle and active assume the
 * layout build makes, so build must run first for the same controller position.
 */
package com.pelvedex;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.block.ReactorCoolantPortBlock;
import com.pelvedex.block.ReactorFuelPortBlock;
import com.pelvedex.block.entity.NuclearControllerBlockEntity;
import com.pelvedex.block.entity.ReactorControlRodPortBlockEntity;
import com.pelvedex.block.entity.ReactorFuelPortBlockEntity;
import com.pelvedex.block.entity.ReactorLubricantTankBlockEntity;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModFluids;
import com.pelvedex.init.ModItems;
import com.pelvedex.network.ModNetworking;
import com.pelvedex.network.packet.C2SToggleReactorPacket;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

import standin.Host;

/**
 * Test fixture: a reactor laid out as ReactorMultiblock checks it, around a controller facing
 * NORTH, with its control rod ports, 25 purified water blocks under the coolant port, fuel cells,
 * lubricant and rod bundles.
 */
public final class Reactors {
    private Reactors() {
    }

    /** Builds the full reactor with the given controller position and returns the controller. */
    public static NuclearControllerBlockEntity build(Host host, BlockPos controller) {
        // front is fixed to NORTH, and back, right and left are all derived from it, so every
        // position below follows from this one direction.
        Direction front = Direction.NORTH, back = front.m_122424_();
        Direction right = front.m_122427_(), left = front.m_122428_();
        set(host, controller, ModBlocks.NUCLEAR_CONTROLLER.get());
        set(host, controller.m_121945_(right), ModBlocks.REACTOR_MONITOR.get());
        set(host, controller.m_121945_(left), ModBlocks.NUCLEAR_REACTOR_SCREEN.get());
        set(host, controller.m_7494_(), ModBlocks.REACTOR_LUBRICANT_TANK.get());
        // These five casings complete the front face around the controller, monitor, screen and
        // lubricant tank, giving a face of nine blocks.
        for (BlockPos p : new BlockPos[] {controller.m_7495_(), controller.m_7494_().m_121945_(left),
                controller.m_7494_().m_121945_(right), controller.m_7495_().m_121945_(left), controller.m_7495_().m_121945_(right)}) {
            set(host, p, ModBlocks.REACTOR_CASING.get());
        }
        // The middle layer, one step back from the controller, holds a casing at its centre with
        // the fuel port and coolant port on the vertical axis. It also has a control rod port on
        // each side and casings in its four corners.
        BlockPos middle = controller.m_121945_(back);
        set(host, middle, ModBlocks.REACTOR_CASING.get());
        // Both ports get an explicit FACING instead of the default state that set uses for every
        // other block.
        host.setBlock(middle.m_7494_(), ModBlocks.REACTOR_FUEL_PORT.get().m_49966_().m_61124_(ReactorFuelPortBlock.FACING, Direction.UP));
        host.setBlock(middle.m_7495_(), ModBlocks.REACTOR_COOLANT_PORT.get().m_49966_().m_61124_(ReactorCoolantPortBlock.FACING, Direction.DOWN));
        set(host, middle.m_121945_(left), ModBlocks.REACTOR_CONTROL_ROD_PORT.get());
        set(host, middle.m_121945_(right), ModBlocks.REACTOR_CONTROL_ROD_PORT.get());
        // dy takes only -1 and then 1, so this loop fills the four corners and leaves the rod
        // ports at dy 0 alone.
        for (int dy = -1; dy <= 1; dy += 2) {
            set(host, middle.m_7918_(0, dy, 0).m_121945_(left), ModBlocks.REACTOR_CASING.get());
            set(host, middle.m_7918_(0, dy, 0).m_121945_(right), ModBlocks.REACTOR_CASING.get());
        }
        // The back face, two steps behind the controller, is nine casings: three heights times the
        // centre, left and right columns.
        BlockPos backCentre = controller.m_5484_(back, 2);
        for (int dy = -1; dy <= 1; dy++) {
            set(host, backCentre.m_7918_(0, dy, 0), ModBlocks.REACTOR_CASING.get());
            set(host, backCentre.m_7918_(0, dy, 0).m_121945_(left), ModBlocks.REACTOR_CASING.get());
            set(host, backCentre.m_7918_(0, dy, 0).m_121945_(right), ModBlocks.REACTOR_CASING.get());
        }
        // The water square is centred on middle.m_7918_(0, -2, 0). dx and dz each run from -2 to
        // 2, so 5 times 5 gives the 25 purified water blocks.
        BlockPos water = middle.m_7918_(0, -2, 0);
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                set(host, water.m_7918_(dx, 0, dz), ModFluids.PURIFIED_WATER_BLOCK.get());
            }
        }
        // If the block at controller made some other kind of block entity, this cast throws
        // ClassCastException.
        return (NuclearControllerBlockEntity) host.level.m_7702_(controller);
    }

    /** Fills the built reactor: fuel cells, lubricant and a rod bundle in each rod port. */
    public static void fuel(Host host, BlockPos controller, int fuelCells, int lubricant) {
        // fuel names SOUTH, EAST and WEST directly instead of deriving them from a front, so it
        // reaches the ports only in a reactor laid out by build. Setting the fuel slot replaces
        // whatever stack it held.
        BlockPos middle = controller.m_121945_(Direction.SOUTH);
        ((ReactorFuelPortBlockEntity) host.level.m_7702_(middle.m_7494_())).getItemHandler()
                .setStackInSlot(0, new ItemStack(ModItems.URANIUM_FUEL_CELL.get(), fuelCells));
        ((ReactorLubricantTankBlockEntity) host.level.m_7702_(controller.m_7494_())).setFillLevel(lubricant);
        // Each rod port gets four bundles through its item handler capability. If a port has no
        // such capability, ifPresent skips it without any error.
        for (Direction side : new Direction[] {Direction.EAST, Direction.WEST}) {
            ((ReactorControlRodPortBlockEntity) host.level.m_7702_(middle.m_121945_(side))).getCapability(
                    net.minecraftforge.common.capabilities.ForgeCapabilities.ITEM_HANDLER, null).ifPresent(handler ->
                    handler.insertItem(0, new ItemStack(ModItems.REACTOR_CONTROL_ROD_BUNDLE.get(), 4), false));
        }
    }

    /**
     * The controller screen's START (on) or SHUTDOWN button as ReactorControllerScreen sends it: the
     * player steps in front of the controller, presses it and steps back to where it stood.
     */
    public static void toggle(Host host, BlockPos controller, boolean on) {
        // The player's position is saved so it can be restored after the packet, leaving later
        // steps with the player where it stood. For the controller at (-20, 10, 0) used by
        // Launches.power, the player stands at (-19.5, 10, -2.5) while sending.
        double x = host.player.m_20185_(), y = host.player.m_20186_(), z = host.player.m_20189_();
        host.moveTo(controller.m_123341_() + 0.5, controller.m_123342_(), controller.m_123343_() - 2.5);
        ModNetworking.CHANNEL.sendToServer(new C2SToggleReactorPacket(controller, on));
        host.moveTo(x, y, z);
    }

    /** Whether the controller block is ACTIVE. */
    public static boolean active(Host host, BlockPos controller) {
        // Reads ACTIVE from the controller's block state, not from its block entity.
        return host.level.m_8055_(controller).m_61143_(NuclearControllerBlock.ACTIVE);
    }

    /**
     * Places the block's m_49966_ state, for blocks that need no property set.
     */
    private static void set(Host host, BlockPos pos, Block block) {
        host.setBlock(pos, block.m_49966_());
    }
}
