/*
 * Sends a target position and a launch code from the client to a launch controller on the server,
 * optionally asking it to launch. The fields go over the wire in a fixed order (position, X, Z,
 * code, flag), and the buffer constructor reads them back in that same order. On the server thread
 * the handler applies the same sender, level and distance checks as the auth packet. It then
 * updates the controller and calls attemptLaunch with the player only when the flag is set.
 */
package com.pelvedex.network.packet;

import com.pelvedex.block.entity.LaunchControllerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class C2SMissileControlPacket {
    private final BlockPos controllerPos;
    private final int targetX;
    private final int targetZ;
    private final String launchCode;
    /**
     * When false, the packet only stores the coordinates and code without launching.
     */
    private final boolean launch;

    public C2SMissileControlPacket(BlockPos controllerPos, int targetX, int targetZ, String launchCode, boolean launch) {
        this.controllerPos = controllerPos;
        this.targetX = targetX;
        this.targetZ = targetZ;
        this.launchCode = launchCode;
        this.launch = launch;
    }

    public C2SMissileControlPacket(FriendlyByteBuf buf) {
        this.controllerPos = buf.m_130135_();
        this.targetX = buf.readInt();
        this.targetZ = buf.readInt();
        this.launchCode = buf.m_130277_();
        this.launch = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130064_(controllerPos);
        buf.writeInt(targetX);
        buf.writeInt(targetZ);
        buf.m_130070_(launchCode);
        buf.writeBoolean(launch);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            ServerLevel serverLevel = player.m_284548_();
            if (!serverLevel.m_46749_(controllerPos)) return;
            if (player.m_20275_(controllerPos.m_123341_() + 0.5, controllerPos.m_123342_() + 0.5, controllerPos.m_123343_() + 0.5) > 64.0) return;

            BlockEntity be = serverLevel.m_7702_(controllerPos);
            // Any other block entity, or none at all, at the position ends the request silently
            // with no message to the player.
            if (!(be instanceof LaunchControllerBlockEntity controller)) return;

            // Update coordinates and launch code
            controller.setTargetCoordinates(targetX, targetZ);
            // Target and code are stored before the launch attempt, so attemptLaunch sees the
            // values sent in this same packet.
            controller.setLaunchCode(launchCode);

            // Attempt launch if requested
            if (launch) {
                controller.attemptLaunch(player);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
