/*
 * Tells the client that a reactor at a position has started or stopped, and the client updates
 * both ReactorSoundManager and ReactorSoundHandler to match. toBytes writes the position and then
 * the flag, and the buffer constructor reads them back in that order.
 */
package com.pelvedex.network.packet;

import com.pelvedex.PelveDex;
import com.pelvedex.client.event.ReactorSoundHandler;
import com.pelvedex.client.sound.ReactorSoundManager;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent from server to client to notify about reactor activation/deactivation
 */
public class S2CReactorStatePacket {
    private final BlockPos pos;
    private final boolean active;
    
    public S2CReactorStatePacket(BlockPos pos, boolean active) {
        this.pos = pos;
        this.active = active;
    }
    
    public S2CReactorStatePacket(FriendlyByteBuf buffer) {
        this.pos = buffer.m_130135_();
        this.active = buffer.readBoolean();
    }
    
    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130064_(pos);
        buffer.writeBoolean(active);
    }
    
    /**
     * Both branches call the sound manager first and the handler set second, so start and stop
     * mirror each other. A repeated start or stop packet repeats the same two calls. Always
     * returns true.
     */
    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // Client-side handler
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                if (active) {
                    ReactorSoundManager.startReactorSound(pos);
                    ReactorSoundHandler.addActiveReactor(pos);
                    PelveDex.LOGGER.debug("Received reactor START packet for {}", pos);
                } else {
                    ReactorSoundManager.stopReactorSound(pos);
                    ReactorSoundHandler.removeActiveReactor(pos);
                    PelveDex.LOGGER.debug("Received reactor STOP packet for {}", pos);
                }
            });
        });
        return true;
    }
}
