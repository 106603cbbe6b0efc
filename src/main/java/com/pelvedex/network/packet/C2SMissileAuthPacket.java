/*
 * Carries a launch controller position, a passcode and a setup flag from client to server. The
 * handler either stores a first passcode or checks an entered one. Encoding and the buffer
 * constructor keep the same field order: position, string, boolean. Work is queued on the server
 * thread and is dropped on a missing sender, a failed level or distance check, or a block that is
 * not a launch controller. On success it opens the controller's menu through NetworkHooks.
 */
package com.pelvedex.network.packet;

import com.pelvedex.block.entity.LaunchControllerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;

public class C2SMissileAuthPacket {
    private final BlockPos pos;
    private final String passcode;
    /**
     * True means the owner is choosing a new passcode; false means someone is entering one to
     * unlock the controller.
     */
    private final boolean isSetup;

    public C2SMissileAuthPacket(BlockPos pos, String passcode, boolean isSetup) {
        this.pos = pos;
        this.passcode = passcode;
        this.isSetup = isSetup;
    }

    /**
     * Reads in the same order encode writes, so the two must change together.
     */
    public C2SMissileAuthPacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.passcode = buf.m_130277_();
        this.isSetup = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130070_(passcode);
        buf.writeBoolean(isSetup);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // getSender gives null when no player connection sent the message, and then nothing is
            // done.
            if (player == null) return;

            ServerLevel serverLevel = player.m_284548_();
            if (!serverLevel.m_46749_(pos)) return;
            // The 0.5 offsets aim at the centre of the block. Requests whose result exceeds 64.0
            // are ignored without a message.
            if (player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) > 64.0) return;

            BlockEntity be = serverLevel.m_7702_(pos);
            if (!(be instanceof LaunchControllerBlockEntity controller)) return;
            // As in the block's use, only the owner is offered the passcode setup.
            if (isSetup && !controller.isOwner(player)) return;

            // Setup succeeds only while no passcode exists, so a second setup request cannot
            // overwrite it; the player just gets a red message.
            if (isSetup) {
                // Try to set passcode
                if (!controller.hasPasscode()) {
                    controller.setPasscode(passcode);
                    // Open the missile control screen
                    NetworkHooks.openScreen(player, controller, pos);
                } else {
                    player.m_213846_(Component.m_237113_("Passcode already set!")
                        .m_130938_(style -> style.m_178520_(0xFF0000)));
                }
            } else {
                // Verify passcode
                if (controller.isLockedOut()) {
                    // Integer division truncates: 59 remaining ticks shows as 2 seconds, and
                    // anything under 20 ticks shows 0.
                    long remainingTime = controller.getRemainingLockoutTime() / 20; // Convert ticks to seconds
                    player.m_213846_(Component.m_237113_("System locked. Try again in " + remainingTime + " seconds.")
                        .m_130938_(style -> style.m_178520_(0xFF0000)));
                    // Returning here means a locked controller never reaches verifyPasscode, so
                    // entries made during lockout cannot change the outcome.
                    return;
                }

                // A match opens the same menu as the setup path, after the controller is flagged
                // authenticated.
                if (controller.verifyPasscode(passcode)) {
                    player.m_213846_(Component.m_237113_("Authentication successful!")
                        .m_130938_(style -> style.m_178520_(0x00FF00)));
                    
                    // Mark the controller as authenticated
                    controller.setAuthenticated(true);
                    
                    // Open the missile control screen
                    NetworkHooks.openScreen(player, controller, pos);
                } else {
                    // The count and the lockout state are both read after verifyPasscode returned
                    // false, so they include this failed attempt. If it tipped the controller into
                    // lockout, the player sees the lockout message instead of the count.
                    int attempts = controller.getFailedAttempts();
                    if (controller.isLockedOut()) {
                        long remainingTime = controller.getRemainingLockoutTime() / 20; // Convert ticks to seconds
                        player.m_213846_(Component.m_237113_("Too many failed attempts. Locked for " + remainingTime + " seconds.")
                            .m_130938_(style -> style.m_178520_(0xFF0000)));
                    } else {
                        player.m_213846_(Component.m_237113_("Invalid passcode. Attempts: " + attempts + "/3")
                            .m_130938_(style -> style.m_178520_(0xFF0000)));
                    }
                }
            }
        });
        // Marked handled at once; the queued work runs later on the server thread.
        ctx.get().setPacketHandled(true);
    }
}
