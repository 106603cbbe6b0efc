/*
 * Opens a MissileAuthScreen on the client with a block position, a first-setup flag, an owner
 * name, a failed-attempt count and a lockout time supplied by the server. The buffer constructor
 * and encode must keep the same field order. handle queues handleOnClient, which then schedules
 * the screen change on the Minecraft instance.
 */
package com.pelvedex.network.packet;

import com.pelvedex.client.screen.MissileAuthScreen;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class S2COpenAuthScreenPacket {
    
    private final BlockPos pos;
    private final boolean isFirstSetup;
    private final String ownerName;
    private final int failedAttempts;
    private final long lockoutTime;
    
    public S2COpenAuthScreenPacket(BlockPos pos, boolean isFirstSetup, String ownerName, int failedAttempts, long lockoutTime) {
        this.pos = pos;
        this.isFirstSetup = isFirstSetup;
        this.ownerName = ownerName;
        this.failedAttempts = failedAttempts;
        this.lockoutTime = lockoutTime;
    }
    
    /**
     * Reads in the order encode writes: position, boolean, string, int, long. Reordering only one
     * side misaligns every later field.
     */
    public S2COpenAuthScreenPacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        this.isFirstSetup = buffer.readBoolean();
        this.ownerName = buffer.m_130277_();
        this.failedAttempts = buffer.readInt();
        this.lockoutTime = buffer.readLong();
    }
    
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
        buffer.writeBoolean(isFirstSetup);
        buffer.m_130070_(ownerName);
        buffer.writeInt(failedAttempts);
        buffer.writeLong(lockoutTime);
    }
    
    public void handle(Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(this::handleOnClient);
        context.get().setPacketHandled(true);
    }
    
    @OnlyIn(Dist.CLIENT)
    private void handleOnClient() {
        Minecraft minecraft = Minecraft.m_91087_();
        // The screen is built inside minecraft.execute, a second scheduling step after
        // enqueueWork, so it is constructed only when the Minecraft executor runs the task.
        minecraft.execute(() -> {
            minecraft.m_91152_(new MissileAuthScreen(pos, isFirstSetup, ownerName, failedAttempts, lockoutTime));
        });
    }
}
