/*
 * Carries a shake source, intensity, distance and duration from server to client, where
 * CameraShakeHandler.addShake receives them. ModNetworking.sendCameraShakeToNearbyPlayers sends it
 * only to players near a block in one dimension. toBytes and the buffer constructor must keep the
 * same field order.
 */
package com.pelvedex.network.packet;

import com.pelvedex.client.CameraShakeHandler;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CCameraShakePacket {
    private final BlockPos source;
    private final float intensity;
    private final float maxDistance;
    private final int durationTicks;

    public S2CCameraShakePacket(BlockPos source, float intensity, float maxDistance, int durationTicks) {
        this.source = source;
        this.intensity = intensity;
        this.maxDistance = maxDistance;
        this.durationTicks = durationTicks;
    }

    /**
     * Fields are read in the order toBytes writes them: position, two floats, then an int.
     */
    public S2CCameraShakePacket(FriendlyByteBuf buf) {
        this.source = buf.m_130135_();
        this.intensity = buf.readFloat();
        this.maxDistance = buf.readFloat();
        this.durationTicks = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(source);
        buf.writeFloat(intensity);
        buf.writeFloat(maxDistance);
        buf.writeInt(durationTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        
        // This needs to run on the client
        context.enqueueWork(() -> {
            // DistExecutor runs the inner supplier only on the client side, so CameraShakeHandler
            // is never touched on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                CameraShakeHandler.addShake(source, intensity, maxDistance, durationTicks);
            });
        });
        
        context.setPacketHandled(true);
        return true;
    }
}
