/*
 * Links a remote to a reactor screen and reports how many ticks remain before a code is due.
 * Sneak-using it on or near a NuclearControllerBlock finds the controller, then a
 * NuclearReactorScreenBlockEntity around it, and stores that screen's packed position and
 * dimension id in the stack's tag. getTimeUntilCode reads those tags back and asks the screen
 * entity for its alarm state and last code entry time, folding each failure into a negative code.
 * shouldAlert, shouldFlashTexture and the tooltip all build on that value.
 */
package com.pelvedex.item;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.block.entity.NuclearReactorScreenBlockEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;

public class NuclearTimerRemoteItem extends Item {
    
    private static final String NBT_LINKED_POS = "LinkedReactorPos";
    private static final String NBT_LINKED_DIM = "LinkedReactorDimension";
    /**
     * Upper bound of the warning window, used by shouldAlert and by the tooltip's
     * red-versus-yellow choice.
     */
    private static final int ALERT_TIME = 1200; // 1 minute in ticks
    /**
     * Half-period of the flash: the texture flag is on for 10 ticks, then off for 10, e.g. game
     * times 0 to 9 on and 10 to 19 off.
     */
    private static final int FLASH_INTERVAL = 10; // Flash every 0.5 seconds
    
    public NuclearTimerRemoteItem(Properties properties) {
        // A stack limit of 1 means each remote stack carries exactly one link.
        super(properties.m_41487_(1));
    }
    
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos clickedPos = context.m_8083_();
        Player player = context.m_43723_();
        ItemStack stack = context.m_43722_();
        
        // With no player there is no sneak state to read and no one to message, so the use passes.
        if (player == null) {
            return InteractionResult.PASS;
        }
        
        // Check if player is sneaking
        if (player.m_6144_()) {
            // Look for reactor controller near the clicked position
            BlockPos controllerPos = findNearbyController(level, clickedPos);
            if (controllerPos != null) {
                // Find the reactor screen in the multiblock structure
                BlockPos screenPos = findReactorScreen(level, controllerPos);
                if (screenPos != null) {
                    // The tag is written without any side check; only the chat message and sound
                    // are gated by f_46443_.
                    linkToReactor(stack, screenPos, level.m_46472_().m_135782_().toString());
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("Remote linked to reactor at " + screenPos.m_123344_())
                                .m_130940_(ChatFormatting.GREEN),
                            true
                        );
                        level.m_5594_(null, clickedPos, SoundEvents.f_11871_, 
                            SoundSource.PLAYERS, 0.5f, 1.0f);
                    }
                    return InteractionResult.m_19078_(level.f_46443_);
                } else {
                    if (!level.f_46443_) {
                        player.m_5661_(
                            Component.m_237113_("No reactor screen found in multiblock!")
                                .m_130940_(ChatFormatting.RED),
                            true
                        );
                    }
                }
            } else {
                if (!level.f_46443_) {
                    player.m_5661_(
                        Component.m_237113_("No reactor controller found nearby!")
                            .m_130940_(ChatFormatting.RED),
                        true
                    );
                }
            }
        }
        
        // Reached when the player is not sneaking or when either search failed; failed searches
        // show a message but still return PASS.
        return InteractionResult.PASS;
    }
    
    /**
     * Checks the clicked block first, then scans offsets -2 to 2 on each axis, a 5×5×5 cube, in x,
     * then y, then z order. It returns the first controller found, so with several in range the
     * one at the lowest x offset (then y, then z) wins, not the nearest.
     */
    private BlockPos findNearbyController(Level level, BlockPos startPos) {
        // First check the clicked position itself
        if (level.m_8055_(startPos).m_60734_() instanceof NuclearControllerBlock) {
            return startPos;
        }
        
        // Then check surrounding positions
        for (int x = -2; x <= 2; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos checkPos = startPos.m_7918_(x, y, z);
                    if (level.m_8055_(checkPos).m_60734_() instanceof NuclearControllerBlock) {
                        return checkPos;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Scans a 7×7×7 cube (offsets -3 to 3) around the controller by block entity rather than by
     * block, returning the first screen in x, y, z order, or null if none lies within 3 blocks on
     * every axis.
     */
    private BlockPos findReactorScreen(Level level, BlockPos controllerPos) {
        // Search around the controller for the reactor screen
        for (int x = -3; x <= 3; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -3; z <= 3; z++) {
                    BlockPos checkPos = controllerPos.m_7918_(x, y, z);
                    BlockEntity be = level.m_7702_(checkPos);
                    if (be instanceof NuclearReactorScreenBlockEntity) {
                        return checkPos;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * The position is packed into one long by m_121878_ and unpacked by BlockPos.m_122022_ in
     * getLinkedPos; relinking overwrites both keys.
     */
    private void linkToReactor(ItemStack stack, BlockPos pos, String dimension) {
        CompoundTag tag = stack.m_41784_();
        tag.m_128356_(NBT_LINKED_POS, pos.m_121878_());
        tag.m_128359_(NBT_LINKED_DIM, dimension);
    }
    
    /**
     * Null when the stack has no tag or no position key, which every caller here treats as
     * unlinked.
     */
    public static BlockPos getLinkedPos(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(NBT_LINKED_POS)) {
            return BlockPos.m_122022_(tag.m_128454_(NBT_LINKED_POS));
        }
        return null;
    }
    
    public static String getLinkedDimension(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag != null && tag.m_128441_(NBT_LINKED_DIM)) {
            return tag.m_128461_(NBT_LINKED_DIM);
        }
        return null;
    }
    
    /**
     * Returns remaining ticks, or a negative code: -1 when either tag is missing, -2 when the
     * current level's dimension id differs from the stored one, -3 when there is no screen entity
     * at the stored position. An active alarm takes precedence and returns the screen's alarm
     * countdown instead of the code window.
     */
    public static int getTimeUntilCode(Level level, ItemStack stack) {
        BlockPos linkedPos = getLinkedPos(stack);
        String linkedDim = getLinkedDimension(stack);
        
        if (linkedPos == null || linkedDim == null) {
            return -1;
        }
        
        // Check if we're in the right dimension
        if (!level.m_46472_().m_135782_().toString().equals(linkedDim)) {
            return -2;
        }
        
        // Only the stored position is checked, so if the screen was removed or moved the result is
        // -3.
        BlockEntity be = level.m_7702_(linkedPos);
        if (be instanceof NuclearReactorScreenBlockEntity screenBE) {
            // Check if alarm is active
            if (isAlarmActive(screenBE)) {
                // Return the alarm countdown
                // The alarm countdown is returned unchanged, without clamping.
                return getAlarmCountdown(screenBE);
            }
            
            long timeSinceLastEntry = getTimeSinceLastCodeEntry(screenBE, level);
            
            if (timeSinceLastEntry < 0) {
                // Never entered code, return full window
                return NuclearReactorScreenBlockEntity.TICKS_PER_DAY;
            }
            
            // Convert to time remaining (24000 ticks = 20 minutes)
            if (timeSinceLastEntry >= NuclearReactorScreenBlockEntity.TICKS_PER_DAY) {
                return 0;
            }
            
            // Elapsed time lies below the window here, so the result is the window minus the
            // elapsed time; e.g. a 24000-tick window with 23000 ticks elapsed gives 1000.
            return (int)(NuclearReactorScreenBlockEntity.TICKS_PER_DAY - timeSinceLastEntry);
        }
        
        return -3; // Reactor screen not found
    }
    
    /**
     * A negative stored entry time means no code has been entered and maps to -1; otherwise the
     * result is the level's m_46467_ value minus the entry time.
     */
    private static long getTimeSinceLastCodeEntry(NuclearReactorScreenBlockEntity be, Level level) {
        long lastEntry = be.getLastCodeEntryTime();
        if (lastEntry < 0) {
            return -1; // Never entered
        }
        return level.m_46467_() - lastEntry;
    }
    
    private static boolean isAlarmActive(NuclearReactorScreenBlockEntity be) {
        return be.isAlarmActive();
    }
    
    private static int getAlarmCountdown(NuclearReactorScreenBlockEntity be) {
        return be.getAlarmCountdown();
    }
    
    /**
     * True only for values in (0, ALERT_TIME]: the negative link errors and an expired window of 0
     * never alert, while an alarm countdown in that range alerts just like remaining code time.
     */
    public static boolean shouldAlert(ItemStack stack, Level level) {
        int timeRemaining = getTimeUntilCode(level, stack);
        return timeRemaining > 0 && timeRemaining <= ALERT_TIME;
    }
    
    /**
     * Alternates in blocks of FLASH_INTERVAL ticks of m_46467_: at 1205, 1205 / 10 = 120 is even,
     * so it flashes; at 1215, 121 is odd, so it does not.
     */
    public static boolean shouldFlashTexture(ItemStack stack, Level level) {
        if (!shouldAlert(stack, level)) {
            return false;
        }
        
        // Flash every FLASH_INTERVAL ticks
        return (level.m_46467_() / FLASH_INTERVAL) % 2 == 0;
    }
    
    /**
     * Adds the link position and then, only when a level is given, one status line. Remaining
     * ticks are shown as minutes and seconds at 20 ticks per second, e.g. 1500 ticks → 75 s →
     * 1:15, coloured red at or below ALERT_TIME and yellow above it.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        
        BlockPos linkedPos = getLinkedPos(stack);
        if (linkedPos != null) {
            tooltip.add(Component.m_237113_("Linked to: " + linkedPos.m_123344_())
                .m_130940_(ChatFormatting.GREEN));
            
            if (level != null) {
                int timeRemaining = getTimeUntilCode(level, stack);
                if (timeRemaining == -2) {
                    tooltip.add(Component.m_237113_("Wrong dimension!")
                        .m_130940_(ChatFormatting.RED));
                } else if (timeRemaining == -3) {
                    tooltip.add(Component.m_237113_("Reactor not found!")
                        .m_130940_(ChatFormatting.RED));
                } else if (timeRemaining >= 0) {
                    // Format time as MM:SS
                    int seconds = timeRemaining / 20;
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    
                    ChatFormatting color = timeRemaining <= ALERT_TIME ? ChatFormatting.RED : ChatFormatting.YELLOW;
                    tooltip.add(Component.m_237113_(String.format("Time until code: %d:%02d", minutes, seconds))
                        .m_130940_(color));
                } else {
                    tooltip.add(Component.m_237113_("Not linked")
                        .m_130940_(ChatFormatting.GRAY));
                }
            }
        } else {
            tooltip.add(Component.m_237113_("Shift + Right Click on reactor to link")
                .m_130940_(ChatFormatting.GRAY));
        }
    }
}
