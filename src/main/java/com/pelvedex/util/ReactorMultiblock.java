/*
 * Checks whether a 3×3×3 structure has formed around a reactor controller, and switches its parts
 * on or off. Every position comes from the controller position and three directions derived from
 * its facing, held in right, left and back. The front layer lies in the controller's plane, the
 * middle layer one step along back and the rear layer two steps along back. isFormedWithDebug
 * tests positions in a fixed order, returns false at the first mismatch and, when a player is
 * given, messages them about that position. activate and deactivate rewrite the states of the
 * controller, screen, monitor and coolant port and play sounds, without re-checking the structure.
 */
package com.pelvedex.util;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.block.NuclearReactorScreenBlock;
import com.pelvedex.block.ReactorCoolantPortBlock;
import com.pelvedex.block.ReactorFuelPortBlock;
import com.pelvedex.block.ReactorMonitorBlock;
import com.pelvedex.init.ModBlocks;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class ReactorMultiblock {

    /**
     * Silent form of the check: passing null as the player turns off every chat message, so only
     * the boolean result matters.
     */
    public static boolean isFormed(Level level, BlockPos controllerPos, Direction controllerFacing) {
        return isFormedWithDebug(level, controllerPos, controllerFacing, null);
    }

    /**
     * The controller position itself is never tested, only the other 26 positions. The order
     * decides which problem is reported: the player hears about the first failing position only,
     * not every one.
     */
    public static boolean isFormedWithDebug(Level level, BlockPos controllerPos, Direction controllerFacing, Player player) {
        Direction right = controllerFacing.m_122427_();
        Direction left = controllerFacing.m_122428_();
        Direction back = controllerFacing.m_122424_();

        // Every message below is guarded by this flag, so a null player is never dereferenced.
        boolean debug = (player != null);

        BlockPos monitorPos = controllerPos.m_121945_(right);
        // These first two checks also report the block actually found there; the later checks only
        // name what is missing.
        if (!checkBlock(level, monitorPos, ModBlocks.REACTOR_MONITOR.get())) {
            if (debug) {
                BlockState actualBlock = level.m_8055_(monitorPos);
                player.m_213846_(Component.m_237113_("Expected Reactor Monitor at " + formatPos(monitorPos) + " but found: " + actualBlock.m_60734_()).m_130940_(ChatFormatting.RED));
            }
            return false;
        }

        BlockPos screenPos = controllerPos.m_121945_(left);
        if (!checkBlock(level, screenPos, ModBlocks.NUCLEAR_REACTOR_SCREEN.get())) {
            if (debug) {
                BlockState actualBlock = level.m_8055_(screenPos);
                player.m_213846_(Component.m_237113_("Expected Nuclear Reactor Screen at " + formatPos(screenPos) + " but found: " + actualBlock.m_60734_()).m_130940_(ChatFormatting.RED));
            }
            return false;
        }

        BlockPos lubTankPos = controllerPos.m_7494_();
        if (!checkBlock(level, lubTankPos, ModBlocks.REACTOR_LUBRICANT_TANK.get())) {
            if (debug) player.m_213846_(Component.m_237113_("Missing Lubricant Tank at " + formatPos(lubTankPos)).m_130940_(ChatFormatting.RED));
            return false;
        }

        // The remaining five positions of the front layer; together with the monitor, screen, tank
        // and controller they fill its 3×3 grid.
        BlockPos[] frontCasings = {
                controllerPos.m_7495_(),
                controllerPos.m_7494_().m_121945_(left),
                controllerPos.m_7494_().m_121945_(right),
                controllerPos.m_7495_().m_121945_(left),
                controllerPos.m_7495_().m_121945_(right)
        };

        for (BlockPos pos : frontCasings) {
            if (!checkBlock(level, pos, ModBlocks.REACTOR_CASING.get())) {
                if (debug) player.m_213846_(Component.m_237113_("Missing Casing at " + formatPos(pos)).m_130940_(ChatFormatting.RED));
                return false;
            }
        }

        // Centre of the middle layer, one step along back from the controller; the fuel and
        // coolant ports sit at its two vertical neighbours.
        BlockPos middleCenter = controllerPos.m_121945_(back);

        BlockPos fuelPos = middleCenter.m_7494_();
        if (!checkBlock(level, fuelPos, ModBlocks.REACTOR_FUEL_PORT.get())) {
            if (debug) player.m_213846_(Component.m_237113_("Missing Fuel Port at " + formatPos(fuelPos)).m_130940_(ChatFormatting.RED));
            return false;
        }
        // A port of the right type with the wrong facing still fails the structure, and is
        // reported in yellow rather than red; the coolant port below must likewise face DOWN.
        if (!checkFuelPortFacing(level, fuelPos, Direction.UP)) {
            if (debug) player.m_213846_(Component.m_237113_("Fuel Port must face UP at " + formatPos(fuelPos)).m_130940_(ChatFormatting.YELLOW));
            return false;
        }

        BlockPos coolantPos = middleCenter.m_7495_();
        if (!checkBlock(level, coolantPos, ModBlocks.REACTOR_COOLANT_PORT.get())) {
            if (debug) player.m_213846_(Component.m_237113_("Missing Coolant Port at " + formatPos(coolantPos)).m_130940_(ChatFormatting.RED));
            return false;
        }
        if (!checkCoolantPortFacing(level, coolantPos, Direction.DOWN)) {
            if (debug) player.m_213846_(Component.m_237113_("Coolant Port must face DOWN at " + formatPos(coolantPos)).m_130940_(ChatFormatting.YELLOW));
            return false;
        }

        // The centre is checked only after both ports, so any port problem is reported before a
        // missing centre casing.
        if (!checkBlock(level, middleCenter, ModBlocks.REACTOR_CASING.get())) {
            if (debug) player.m_213846_(Component.m_237113_("Missing Casing at " + formatPos(middleCenter)).m_130940_(ChatFormatting.RED));
            return false;
        }
        BlockPos leftMiddlePos = middleCenter.m_121945_(left);
        // The two side positions of the middle layer are the only places that accept either a
        // casing or a control rod port.
        if (!checkBlockOrAlternative(level, leftMiddlePos, ModBlocks.REACTOR_CASING.get(), ModBlocks.REACTOR_CONTROL_ROD_PORT.get())) {
            if (debug) player.m_213846_(Component.m_237113_("Missing Casing or Control Rod Port at " + formatPos(leftMiddlePos)).m_130940_(ChatFormatting.RED));
            return false;
        }
        BlockPos rightMiddlePos = middleCenter.m_121945_(right);
        if (!checkBlockOrAlternative(level, rightMiddlePos, ModBlocks.REACTOR_CASING.get(), ModBlocks.REACTOR_CONTROL_ROD_PORT.get())) {
            if (debug) player.m_213846_(Component.m_237113_("Missing Casing or Control Rod Port at " + formatPos(rightMiddlePos)).m_130940_(ChatFormatting.RED));
            return false;
        }

        BlockPos[] middleCasings = {
                middleCenter.m_7494_().m_121945_(left),
                middleCenter.m_7494_().m_121945_(right),
                middleCenter.m_7495_().m_121945_(left),
                middleCenter.m_7495_().m_121945_(right)
        };

        for (BlockPos pos : middleCasings) {
            if (!checkBlock(level, pos, ModBlocks.REACTOR_CASING.get())) {
                if (debug) player.m_213846_(Component.m_237113_("Missing Casing at " + formatPos(pos)).m_130940_(ChatFormatting.RED));
                return false;
            }
        }

        // Two steps along back gives the rear layer, whose nine positions must all be casing.
        BlockPos backCenter = controllerPos.m_5484_(back, 2);

        BlockPos[] backCasings = {
                backCenter,
                backCenter.m_121945_(left),
                backCenter.m_121945_(right),
                backCenter.m_7494_(),
                backCenter.m_7494_().m_121945_(left),
                backCenter.m_7494_().m_121945_(right),
                backCenter.m_7495_(),
                backCenter.m_7495_().m_121945_(left),
                backCenter.m_7495_().m_121945_(right)
        };

        for (BlockPos pos : backCasings) {
            if (!checkBlock(level, pos, ModBlocks.REACTOR_CASING.get())) {
                if (debug) player.m_213846_(Component.m_237113_("Missing Casing at " + formatPos(pos)).m_130940_(ChatFormatting.RED));
                return false;
            }
        }

        // Reached only when every one of the 26 checks above has passed.
        if (debug) player.m_213846_(Component.m_237113_("Reactor structure is valid!").m_130940_(ChatFormatting.GREEN));
        return true;
    }

    private static String formatPos(BlockPos pos) {
        return "(" + pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_() + ")";
    }

    /**
     * Compares the block type only and ignores properties such as facing, which is why the ports
     * need the separate facing checks.
     */
    private static boolean checkBlock(Level level, BlockPos pos, Block expectedBlock) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(expectedBlock);
    }

    private static boolean checkBlockOrAlternative(Level level, BlockPos pos, Block primary, Block alternative) {
        BlockState state = level.m_8055_(pos);
        return state.m_60713_(primary) || state.m_60713_(alternative);
    }

    /**
     * Returns false unless the block is the fuel port and its state carries FACING; the facing
     * value is read only after that property is confirmed present.
     */
    private static boolean checkFuelPortFacing(Level level, BlockPos pos, Direction expectedFacing) {
        BlockState state = level.m_8055_(pos);

        if (!state.m_60713_(ModBlocks.REACTOR_FUEL_PORT.get())) {
            return false;
        }

        if (state.m_61138_(ReactorFuelPortBlock.FACING)) {
            return state.m_61143_(ReactorFuelPortBlock.FACING) == expectedFacing;
        }

        return false;
    }

    /**
     * Same rule as checkFuelPortFacing, applied to the coolant port's own FACING property.
     */
    private static boolean checkCoolantPortFacing(Level level, BlockPos pos, Direction expectedFacing) {
        BlockState state = level.m_8055_(pos);

        if (!state.m_60713_(ModBlocks.REACTOR_COOLANT_PORT.get())) {
            return false;
        }

        if (state.m_61138_(ReactorCoolantPortBlock.FACING)) {
            return state.m_61143_(ReactorCoolantPortBlock.FACING) == expectedFacing;
        }

        return false;
    }

    /**
     * Does not call isFormed. Each part changes only if the expected block is at its position and
     * its state has the property, so a missing or replaced part is silently skipped rather than
     * causing a failure.
     */
    public static void activate(Level level, BlockPos controllerPos, Direction controllerFacing) {
        BlockState controllerState = level.m_8055_(controllerPos);
        if (controllerState.m_61138_(NuclearControllerBlock.ACTIVE)) {
            level.m_7731_(controllerPos, controllerState.m_61124_(NuclearControllerBlock.ACTIVE, true), 3);
        }

        // Three sounds are layered at the controller position, with volume and pitch of 1.5/0.8,
        // 1.0/0.7 and 1.2/1.0.
        level.m_5594_(null, controllerPos, SoundEvents.f_11736_,
                SoundSource.BLOCKS, 1.5F, 0.8F);
        level.m_5594_(null, controllerPos, SoundEvents.f_11669_,
                SoundSource.BLOCKS, 1.0F, 0.7F);
        level.m_5594_(null, controllerPos, SoundEvents.f_12376_,
                SoundSource.BLOCKS, 1.2F, 1.0F);

        Direction left = controllerFacing.m_122428_();
        Direction right = controllerFacing.m_122427_();
        Direction back = controllerFacing.m_122424_();

        // Left and right match isFormedWithDebug: the screen is on the left and the monitor on the
        // right.
        BlockPos screenPos = controllerPos.m_121945_(left);
        BlockState screenState = level.m_8055_(screenPos);
        if (screenState.m_60713_(ModBlocks.NUCLEAR_REACTOR_SCREEN.get())) {
            if (screenState.m_61138_(NuclearReactorScreenBlock.STATE)) {
                level.m_7731_(screenPos, screenState.m_61124_(NuclearReactorScreenBlock.STATE, NuclearReactorScreenBlock.ScreenState.ON), 3);
            }
        }

        BlockPos monitorPos = controllerPos.m_121945_(right);
        BlockState monitorState = level.m_8055_(monitorPos);
        if (monitorState.m_60713_(ModBlocks.REACTOR_MONITOR.get())) {
            if (monitorState.m_61138_(ReactorMonitorBlock.MONITOR_STATE)) {
                // activate writes MONITOR_STATE 1 and deactivate writes 3; no other value is
                // written in this class.
                level.m_7731_(monitorPos, monitorState.m_61124_(ReactorMonitorBlock.MONITOR_STATE, 1), 3);
            }
        }

        // This is the same position isFormedWithDebug requires for the coolant port: one step
        // along back, then m_7495_.
        BlockPos coolantPos = controllerPos.m_121945_(back).m_7495_();
        BlockState coolantState = level.m_8055_(coolantPos);
        if (coolantState.m_60713_(ModBlocks.REACTOR_COOLANT_PORT.get())) {
            if (coolantState.m_61138_(ReactorCoolantPortBlock.POWERED)) {
                level.m_7731_(coolantPos, coolantState.m_61124_(ReactorCoolantPortBlock.POWERED, true), 3);
            }
        }
    }

    /**
     * Mirror of activate with the same skip rules: it clears ACTIVE and POWERED, sets the screen
     * to OFF and plays a single sound.
     */
    public static void deactivate(Level level, BlockPos controllerPos, Direction controllerFacing) {
        BlockState controllerState = level.m_8055_(controllerPos);
        if (controllerState.m_61138_(NuclearControllerBlock.ACTIVE)) {
            level.m_7731_(controllerPos, controllerState.m_61124_(NuclearControllerBlock.ACTIVE, false), 3);
        }

        level.m_5594_(null, controllerPos, SoundEvents.f_11738_,
                SoundSource.BLOCKS, 1.2F, 0.9F);

        Direction left = controllerFacing.m_122428_();
        Direction right = controllerFacing.m_122427_();
        Direction back = controllerFacing.m_122424_();

        BlockPos screenPos = controllerPos.m_121945_(left);
        BlockState screenState = level.m_8055_(screenPos);
        if (screenState.m_60713_(ModBlocks.NUCLEAR_REACTOR_SCREEN.get())) {
            if (screenState.m_61138_(NuclearReactorScreenBlock.STATE)) {
                level.m_7731_(screenPos, screenState.m_61124_(NuclearReactorScreenBlock.STATE, NuclearReactorScreenBlock.ScreenState.OFF), 3);
            }
        }

        BlockPos monitorPos = controllerPos.m_121945_(right);
        BlockState monitorState = level.m_8055_(monitorPos);
        if (monitorState.m_60713_(ModBlocks.REACTOR_MONITOR.get())) {
            if (monitorState.m_61138_(ReactorMonitorBlock.MONITOR_STATE)) {
                level.m_7731_(monitorPos, monitorState.m_61124_(ReactorMonitorBlock.MONITOR_STATE, 3), 3);
            }
        }

        BlockPos coolantPos = controllerPos.m_121945_(back).m_7495_();
        BlockState coolantState = level.m_8055_(coolantPos);
        if (coolantState.m_60713_(ModBlocks.REACTOR_COOLANT_PORT.get())) {
            if (coolantState.m_61138_(ReactorCoolantPortBlock.POWERED)) {
                level.m_7731_(coolantPos, coolantState.m_61124_(ReactorCoolantPortBlock.POWERED, false), 3);
            }
        }
    }
}
