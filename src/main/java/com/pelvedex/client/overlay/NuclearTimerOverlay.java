/*
 * Draws a countdown box in the top-right of the HUD while the local player holds a timer remote in
 * either hand, reading the remaining ticks from NuclearTimerRemoteItem on every frame.
 * findTimerRemote picks the stack. The remaining time sets the text and its colour band. At one
 * minute or less the time blinks, a centered warning appears and a tone repeats. Two static fields
 * carry the alert state from frame to frame, so one state is shared by the whole client.
 */
package com.pelvedex.client.overlay;

import com.pelvedex.item.NuclearTimerRemoteItem;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;

@OnlyIn(Dist.CLIENT)
public class NuclearTimerOverlay {

    private static final ResourceLocation TIMER_BACKGROUND = new ResourceLocation("modern_missions", "textures/gui/timer_overlay.png");
    /**
     * Counts drawn frames, not game ticks.
     */
    private static int lastAlertSound = 0;
    /**
     * Set on the first alerting frame so the full-volume tone plays only once. It is cleared only
     * by a frame showing more than 1200 ticks, so frames that return early leave it unchanged.
     */
    private static boolean wasInAlert = false;

    @SubscribeEvent
    public static void onRenderOverlay(RenderGuiOverlayEvent.Post event) {
        // The event fires once per HUD overlay; the box is drawn once a frame, over the whole HUD.
        if (event.getOverlay() != VanillaGuiOverlay.PLAYER_LIST.type()) return;
        Minecraft mc = Minecraft.m_91087_();
        LocalPlayer player = mc.f_91074_;

        if (player == null) return;

        // Find timer remote in either hand
        ItemStack timerRemote = findTimerRemote(player);
        if (timerRemote.m_41619_()) return;

        // A negative result hides the box. Zero or more is read as ticks, at 20 per second.
        int timeRemaining = NuclearTimerRemoteItem.getTimeUntilCode(player.m_9236_(), timerRemote);
        if (timeRemaining < 0) return;

        GuiGraphics graphics = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        int x = screenWidth - 120;
        int y = 10;

        // Draw background
        graphics.m_280509_(x - 2, y - 2, x + 102, y + 22, 0xAA000000);
        // The first rectangle reaches 2 pixels past this one on every side, leaving a translucent
        // frame.
        graphics.m_280509_(x, y, x + 100, y + 20, 0xFF333333);

        // Format time
        int seconds = timeRemaining / 20;
        // Example: 75000 ticks give 3750 seconds, 62 minutes and 1 hour. The remainders then leave
        // 2 minutes and 30 seconds, shown as 1:02:30.
        int minutes = seconds / 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        seconds = seconds % 60;

        // Color based on urgency
        int color = 0x00FF00; // Green
        boolean shouldAlert = timeRemaining <= 1200;

        if (shouldAlert) {
            // Game time divided by 10 changes parity every 10 ticks, so the colour switches
            // between red and yellow every half second.
            color = 0xFF0000; // Red
            // Blink effect
            if ((mc.f_91073_.m_46467_() / 10) % 2 == 0) {
                color = 0xFFFF00; // Yellow
            }

            // Play alert sound
            if (!wasInAlert) {
                player.m_5496_(SoundEvents.f_12210_.m_203334_(), 1.0f, 1.0f);
                wasInAlert = true;
                lastAlertSound = 0;
            } else {
                // Counts frames since the last tone. The quieter, higher tone fires when the count
                // reaches 21, so its rate follows the frame rate.
                lastAlertSound++;
                if (lastAlertSound > 20) {
                    player.m_5496_(SoundEvents.f_12210_.m_203334_(), 0.5f, 1.5f);
                    lastAlertSound = 0;
                }
            }
        } else {
            wasInAlert = false;
            if (timeRemaining <= 2400) { // 2 minutes
                color = 0xFFAA00; // Orange
            } else if (timeRemaining <= 6000) { // 5 minutes
                color = 0xFFFF00; // Yellow
            }
        }

        // Draw timer text
        String timeText;
        // Hours appear only from 3600 seconds upward. Below that, minutes are unpadded, e.g.
        // 59:05.
        if (hours > 0) {
            timeText = String.format("%d:%02d:%02d", hours, minutes, seconds);
        } else {
            timeText = String.format("%d:%02d", minutes, seconds);
        }

        // Draw label
        graphics.m_280056_(mc.f_91062_, "REACTOR TIMER", x + 5, y + 2, 0xFFFFFF, false);

        // Draw time
        graphics.m_280137_(mc.f_91062_, timeText, x + 50, y + 11, color);

        // Draw warning if close
        if (shouldAlert) {
            Component warning = Component.m_237113_("⚠ ENTER CODE NOW! ⚠")
                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD);
            graphics.m_280653_(mc.f_91062_, warning, screenWidth / 2, y + 25, 0xFFFF0000);
        }
    }

    /**
     * The main hand wins when both hands hold a remote. When neither does, this returns the empty
     * stack, which the caller checks before reading the timer.
     */
    private static ItemStack findTimerRemote(Player player) {
        // Check main hand
        ItemStack main = player.m_21205_();
        if (main.m_41720_() instanceof NuclearTimerRemoteItem) {
            return main;
        }

        // Check off hand
        ItemStack off = player.m_21206_();
        if (off.m_41720_() instanceof NuclearTimerRemoteItem) {
            return off;
        }

        return ItemStack.f_41583_;
    }
}
