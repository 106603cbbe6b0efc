/*
 * A solid block whose only behaviour is an on-demand structure check. When f_46443_ is false,
 * m_6144_() is true and the main hand is used, it searches an 11x11x11 cube around itself for a
 * NUCLEAR_CONTROLLER block. If that controller has a FACING property,
 * ReactorMultiblock.isFormedWithDebug runs with that facing and the player, and a green completion
 * message is added only when it returns true. Missing controllers or facings produce yellow
 * notices, and every other use falls through to the inherited handling.
 */
package com.pelvedex.block;

import com.pelvedex.init.ModBlocks;
import com.pelvedex.util.ReactorMultiblock;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.phys.BlockHitResult;

public class ReactorCasingBlock extends Block {

    public ReactorCasingBlock() {
        super(BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283906_)
                .m_60913_(5.0f, 6.0f)
                .m_60999_()
                .m_60918_(SoundType.f_56743_));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Limiting the check to MAIN_HAND means an off-hand use falls through to super instead of
        // running the check a second time.
        if (!level.f_46443_ && player.m_6144_() && hand == InteractionHand.MAIN_HAND) {
            BlockPos controllerPos = findNearbyController(level, pos);

            if (controllerPos != null) {
                BlockState controllerState = level.m_8055_(controllerPos);

                // Only the position is known from the search, so the controller's state is read
                // back here; m_61138_ guards the m_61143_ read so a state without FACING gets a
                // yellow notice rather than a failed lookup.
                if (controllerState.m_61138_(NuclearControllerBlock.FACING)) {
                    Direction controllerFacing =
                            controllerState.m_61143_(NuclearControllerBlock.FACING);

                    // Use the debug version to see what's failing
                    boolean isFormed = ReactorMultiblock.isFormedWithDebug(level, controllerPos, controllerFacing, player);

                    if (isFormed) {
                        // Only show success message if it actually passed
                        player.m_213846_(Component.m_237113_("\u2713 Reactor structure is complete!")
                                .m_130940_(ChatFormatting.GREEN));
                    }
                } else {
                    player.m_213846_(Component.m_237113_("Controller found but has no facing property")
                            .m_130940_(ChatFormatting.YELLOW));
                }
            } else {
                player.m_213846_(Component.m_237113_("No Nuclear Controller found within 5 blocks")
                        .m_130940_(ChatFormatting.YELLOW));
                player.m_213846_(Component.m_237113_("Place a Nuclear Controller to start building the reactor")
                        .m_130940_(ChatFormatting.GRAY));
            }

            // SUCCESS is returned on every branch here, including when no controller is found, so
            // this use never reaches super.
            return InteractionResult.SUCCESS;
        }

        return super.m_6227_(state, level, pos, player, hand, hit);
    }

    /**
     * Visits offsets from -5 to 5 on each axis, 1331 positions including pos itself, looping x
     * outermost, then y, then z. It returns the first controller met, so with two in range the one
     * with the lower x offset wins, and ties fall to y and then z. Returns null when none is
     * found.
     */
    private BlockPos findNearbyController(Level level, BlockPos pos) {
        for (int x = -5; x <= 5; x++) {
            for (int y = -5; y <= 5; y++) {
                for (int z = -5; z <= 5; z++) {
                    BlockPos checkPos = pos.m_7918_(x, y, z);
                    if (level.m_8055_(checkPos).m_60713_(ModBlocks.NUCLEAR_CONTROLLER.get())) {
                        return checkPos;
                    }
                }
            }
        }
        return null;
    }
}
