/*
 * Sends an explosion position, intensity and duration from server to client, where
 * NuclearExplosionRenderer.triggerFlash receives them. The buffer constructor reads the fields in
 * exactly the order toBytes writes them: position, then float, then int.
 */
package com.pelvedex.network.packet;

import com.pelvedex.client.NuclearExplosionRenderer;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CNuclearExplosionPacket {
    
    private final BlockPos explosionPos;
    private final float intensity;
    private final int duration;
    
    public S2CNuclearExplosionPacket(BlockPos explosionPos, float intensity, int duration) {
        this.explosionPos = explosionPos;
        this.intensity = intensity;
        this.duration = duration;
    }
    
    public S2CNuclearExplosionPacket(FriendlyByteBuf buffer) {
        this.explosionPos = buffer.m_130135_();
        this.intensity = buffer.readFloat();
        this.duration = buffer.readInt();
    }
    
    public void toBytes(FriendlyByteBuf buffer) {
        buffer.m_130064_(explosionPos);
        buffer.writeFloat(intensity);
        buffer.writeInt(duration);
    }
    
    /**
     * Queues the work, and DistExecutor runs triggerFlash only on the client. The nested supplier
     * keeps the renderer reference inside the client-only branch. Always returns true.
     */
    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> 
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> 
                () -> NuclearExplosionRenderer.triggerFlash(explosionPos, intensity, duration)
            )
        );
        context.setPacketHandled(true);
        return true;
    }
}
