/*
 * Debug item that reacts to a block click in one of two ways: it reports fluid details for the
 * clicked spot, or it fires a missile from the 3x3 launch pad the click lands on. The click
 * handler first settles which block to inspect, either the clicked one or the one above it. Fluid
 * reports go through checkLiquidBlock or checkFluidState. Otherwise findLaunchPadCenter looks for
 * a pad center by testing candidate corners with isComplete3x3LaunchPad. Reports and launches only
 * run when the level's f_46443_ flag is false, and the tooltip override lists the tool's
 * functions.
 */
package com.pelvedex.item;

import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.block.OilSourceBlock;
import com.pelvedex.block.PurifiedWaterSourceBlock;
import com.pelvedex.block.entity.LaunchPadBlockEntity;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/**
 * 管理员法杖 (Admin Debug Stick)
 * 可以查看方块是否为流体源块
 * 对准发射台上的导弹立即发射
 */
public class AdminDebugStickItem extends Item {

    /**
     * Every instance gets the same fixed properties: m_41487_ receives 1 and the rarity is EPIC.
     */
    public AdminDebugStickItem() {
        super(new Item.Properties()
                .m_41487_(1)
                .m_41497_(Rarity.EPIC));
    }

    /**
     * Returns PASS when there is no player, since every outcome below messages that player. Fluid
     * checks come first, so a launch pad is only searched for when neither the clicked block nor
     * its substitute above carries fluid.
     */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        Player player = context.m_43723_();

        if (player == null) {
            return InteractionResult.PASS;
        }

        // checkPos starts as the clicked block and moves up one under three conditions. The
        // clicked block must not be a LiquidBlock, its FluidState must give true from m_76178_,
        // and the block above must be a LiquidBlock or give false from m_76178_.
        BlockPos checkPos = pos;
        BlockState blockState = level.m_8055_(pos);
        if (blockState.m_60819_().m_76178_() && !(blockState.m_60734_() instanceof LiquidBlock)) {
            BlockPos abovePos = pos.m_7494_();
            BlockState aboveState = level.m_8055_(abovePos);
            if (aboveState.m_60734_() instanceof LiquidBlock || !aboveState.m_60819_().m_76178_()) {
                checkPos = abovePos;
                blockState = aboveState;
            }
        } else {
            checkPos = pos;
        }

        // A LiquidBlock gets the fuller report, which adds the block name and any special-source
        // line. The report runs only when f_46443_ is false, yet on both sides this branch returns
        // m_19078_ of that flag.
        if (blockState.m_60734_() instanceof LiquidBlock) {
            if (!level.f_46443_) {
                checkLiquidBlock(level, checkPos, player, blockState);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        FluidState fluidState = blockState.m_60819_();
        // Reached when the block is not a LiquidBlock but its FluidState gives false from
        // m_76178_. checkFluidState then reports from the FluidState alone, without the block
        // name.
        if (!fluidState.m_76178_()) {
            if (!level.f_46443_) {
                checkFluidState(level, checkPos, player, fluidState);
            }
            return InteractionResult.m_19078_(level.f_46443_);
        }

        // Only the side where f_46443_ is false goes on to the pad search; the other side returns
        // PASS here.
        if (level.f_46443_) {
            return InteractionResult.PASS;
        }

        // The search uses the clicked pos, not checkPos, so the substitute block above never
        // affects which pad is found.
        BlockPos center = findLaunchPadCenter(level, pos);
        if (center != null) {
            BlockEntity blockEntity = level.m_7702_(center);
            if (blockEntity instanceof LaunchPadBlockEntity launchPad) {
                if (launchPad.hasMissile()) {
                    // 随机方向、距离100格的目标
                    int distance = 100;
                    // Worked target: a center of (10, 64, 20) with an angle of π/2 gives cos ≈ 0
                    // and sin = 1. That yields targetX = (int)(10 + ~0) = 10 and targetZ =
                    // (int)(20 + 100) = 120. Because the int cast truncates toward zero, targets
                    // land at about, not exactly, 100 blocks.
                    double angle = Math.random() * Math.PI * 2;
                    int targetX = (int) (center.m_123341_() + Math.cos(angle) * distance);
                    int targetZ = (int) (center.m_123343_() + Math.sin(angle) * distance);
                    
                    // A false result from forceInstantLaunch produces only the red message, with
                    // no sound.
                    boolean launched = launchPad.forceInstantLaunch(targetX, targetZ);
                    if (launched) {
                        player.m_5661_(Component.m_237113_("✓ Missile launched instantly to (" + targetX + ", " + targetZ + ")!")
                                .m_130944_(ChatFormatting.GREEN, ChatFormatting.BOLD), true);
                        level.m_5594_(null, center, SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f);
                    } else {
                        player.m_5661_(Component.m_237113_("✗ Launch failed").m_130940_(ChatFormatting.RED), true);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("No missile on this launch pad").m_130940_(ChatFormatting.YELLOW), true);
                }
                // SUCCESS is returned for launched, failed and empty-pad outcomes alike, as long
                // as a LaunchPadBlockEntity sits at the center.
                return InteractionResult.SUCCESS;
            }
        }

        // Fallback for blocks with no fluid and no usable pad, including a pad center without a
        // LaunchPadBlockEntity. It shows the block's m_7705_ string and returns PASS.
        player.m_5661_(Component.m_237113_("Block: " + blockState.m_60734_().m_7705_()).m_130940_(ChatFormatting.GRAY), true);
        return InteractionResult.PASS;
    }

    /**
     * Sends a header, the block name and the position. Only when the FluidState gives false from
     * m_76178_ does it add the fluid name, the source flag and the level out of 8. The level is
     * printed as given, with no clamping, and a sound always plays at pos at the end.
     */
    private void checkLiquidBlock(Level level, BlockPos pos, Player player, BlockState blockState) {
        String blockName = blockState.m_60734_().m_7705_();
        FluidState fluidState = blockState.m_60819_();

        player.m_5661_(Component.m_237113_("=== Liquid Block Debug Info ===")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), false);

        player.m_5661_(Component.m_237113_("Block: ")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(blockName).m_130940_(ChatFormatting.WHITE)), false);

        player.m_5661_(Component.m_237113_("Position: ")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(pos.m_123344_()).m_130940_(ChatFormatting.WHITE)), false);

        if (!fluidState.m_76178_()) {
            boolean isSource = fluidState.m_76170_();
            int fluidLevel = fluidState.m_76186_();
            String fluidName = fluidState.m_76152_().getFluidType().getDescriptionId();

            player.m_5661_(Component.m_237113_("Fluid: ")
                    .m_130940_(ChatFormatting.YELLOW)
                    .m_7220_(Component.m_237113_(fluidName).m_130940_(ChatFormatting.WHITE)), false);

            player.m_5661_(Component.m_237113_("Is Source Block: ")
                    .m_130940_(ChatFormatting.YELLOW)
                    .m_7220_(Component.m_237113_(isSource ? "YES" : "NO")
                            .m_130944_(isSource ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD)), false);

            player.m_5661_(Component.m_237113_("Fluid Level: ")
                    .m_130940_(ChatFormatting.YELLOW)
                    .m_7220_(Component.m_237113_(fluidLevel + "/8").m_130940_(ChatFormatting.WHITE)), false);

            // Only OilSourceBlock and PurifiedWaterSourceBlock get a "Special" line, tested in
            // that order; any other liquid block gets none.
            if (blockState.m_60734_() instanceof OilSourceBlock) {
                player.m_5661_(Component.m_237113_("Special: ")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE)
                        .m_7220_(Component.m_237113_("Oil Source Generator Block")
                                .m_130944_(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC)), false);
            } else if (blockState.m_60734_() instanceof PurifiedWaterSourceBlock) {
                player.m_5661_(Component.m_237113_("Special: ")
                        .m_130940_(ChatFormatting.AQUA)
                        .m_7220_(Component.m_237113_("Purified Water Source Generator Block")
                                .m_130944_(ChatFormatting.AQUA, ChatFormatting.ITALIC)), false);
            }
        }

        level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.PLAYERS, 0.5f, 1.5f);
    }

    /**
     * Sends the same fields as checkLiquidBlock minus the block name and the special line. It
     * skips the m_76178_ test because its caller has already made it.
     */
    private void checkFluidState(Level level, BlockPos pos, Player player, FluidState fluidState) {
        boolean isSource = fluidState.m_76170_();
        int fluidLevel = fluidState.m_76186_();
        String fluidName = fluidState.m_76152_().getFluidType().getDescriptionId();

        player.m_5661_(Component.m_237113_("=== Fluid State Debug Info ===")
                .m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD), false);

        player.m_5661_(Component.m_237113_("Position: ")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(pos.m_123344_()).m_130940_(ChatFormatting.WHITE)), false);

        player.m_5661_(Component.m_237113_("Fluid: ")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(fluidName).m_130940_(ChatFormatting.WHITE)), false);

        player.m_5661_(Component.m_237113_("Is Source: ")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(isSource ? "YES" : "NO")
                        .m_130944_(isSource ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD)), false);

        player.m_5661_(Component.m_237113_("Level: ")
                .m_130940_(ChatFormatting.YELLOW)
                .m_7220_(Component.m_237113_(fluidLevel + "/8").m_130940_(ChatFormatting.WHITE)), false);

        level.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.PLAYERS, 0.5f, 1.5f);
    }

    /**
     * Find launch pad center
     */
    private BlockPos findLaunchPadCenter(Level level, BlockPos pos) {
        for (int dx = -2; dx <= 0; dx++) {
            for (int dz = -2; dz <= 0; dz++) {
                BlockPos corner = pos.m_7918_(dx, 0, dz);
                if (isComplete3x3LaunchPad(level, corner)) {
                    return corner.m_7918_(1, 0, 1);
                }
            }
        }
        return null;
    }

    /**
     * Check if complete 3x3 launch pad
     */
    private boolean isComplete3x3LaunchPad(Level level, BlockPos corner) {
        for (int x = 0; x < 3; x++) {
            for (int z = 0; z < 3; z++) {
                BlockPos checkPos = corner.m_7918_(x, 0, z);
                if (!(level.m_8055_(checkPos).m_60734_() instanceof LaunchPadBlock)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Appends five fixed lines in order; stack, level and flag are never read, so a null level is
     * harmless here.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("Admin Debug Tool")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
        tooltip.add(Component.m_237113_("Functions:").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237113_("  • Check liquid source blocks").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237113_("  • Instant missile launch").m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237113_("Right-click any block to debug").m_130940_(ChatFormatting.GRAY));
    }

    /**
     * Returns true for every stack, unconditionally.
     */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }
}
