/*
 * Lets a client ask which chunks in a rectangle of chunk coordinates the server has at
 * ChunkStatus.f_62326_ or beyond. The server answers with an S2CLoadedChunksPacket sent to that
 * client alone. The bounds travel as four ints in the order min X, max X, min Z, max Z. The
 * handler clamps the rectangle, scans it on the server thread, and replies with the ready
 * positions and the level's dimension id.
 */
package com.pelvedex.network.packet;

import com.pelvedex.network.ModNetworking;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class C2SRequestLoadedChunksPacket {
    public final int minChunkX;
    public final int maxChunkX;
    public final int minChunkZ;
    public final int maxChunkZ;

    public C2SRequestLoadedChunksPacket(int minChunkX, int maxChunkX, int minChunkZ, int maxChunkZ) {
        this.minChunkX = minChunkX;
        this.maxChunkX = maxChunkX;
        this.minChunkZ = minChunkZ;
        this.maxChunkZ = maxChunkZ;
    }

    public static void encode(C2SRequestLoadedChunksPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.minChunkX);
        buf.writeInt(msg.maxChunkX);
        buf.writeInt(msg.minChunkZ);
        buf.writeInt(msg.maxChunkZ);
    }

    public static C2SRequestLoadedChunksPacket decode(FriendlyByteBuf buf) {
        int minX = buf.readInt();
        int maxX = buf.readInt();
        int minZ = buf.readInt();
        int maxZ = buf.readInt();
        return new C2SRequestLoadedChunksPacket(minX, maxX, minZ, maxZ);
    }

    public static void handle(C2SRequestLoadedChunksPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;
            ServerLevel level = player.m_284548_();
            // Width is max minus min plus 1, floored at 0 and capped at 512. Min 10 and max 12
            // gives 3. A max below the min gives 0, so the loop never runs and an empty list is
            // sent.
            int areaWidth = Math.min(512, Math.max(0, pkt.maxChunkX - pkt.minChunkX + 1));
            int areaHeight = Math.min(512, Math.max(0, pkt.maxChunkZ - pkt.minChunkZ + 1));
            int startX = pkt.minChunkX;
            int startZ = pkt.minChunkZ;
            // The end is recomputed from the start so the clamp takes effect: min 0 and max 1000
            // scans 0 through 511, dropping columns from the max side.
            int endX = startX + areaWidth - 1;
            int endZ = startZ + areaHeight - 1;

            List<int[]> ready = new ArrayList<>();
            for (int x = startX; x <= endX; x++) {
                for (int z = startZ; z <= endZ; z++) {
                    // A null chunk is skipped; only non-null chunks whose status reaches
                    // ChunkStatus.f_62326_ are added as {x, z} pairs.
                    LevelChunk lc = level.m_7726_().m_7131_(x, z);
                    if (lc != null && lc.m_6415_().m_62427_(ChunkStatus.f_62326_)) {
                        ready.add(new int[]{x, z});
                    }
                }
            }
            // The reply names the level the coordinates come from, using the dimension key's
            // location as a string.
            String dim = level.m_46472_().m_135782_().toString();
            ModNetworking.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new S2CLoadedChunksPacket(dim, ready));
        });
        ctx.get().setPacketHandled(true);
    }
}
