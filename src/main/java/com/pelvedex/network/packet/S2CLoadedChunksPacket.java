/*
 * Carries a dimension id and a list of chunk coordinate pairs from server to client, and on the
 * client passes them to OrbitalTargetingScreen when the client's current dimension matches. encode
 * and decode must stay in step: first the string, then a count, then two ints for each pair.
 */
package com.pelvedex.network.packet;

import com.pelvedex.client.orbital.OrbitalTargetingScreen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

public class S2CLoadedChunksPacket {

    public final String dimensionId;
    /**
     * Each entry is a two-element array read as {cx, cz}. encode reads only indexes 0 and 1, so a
     * shorter array throws and any extra elements are dropped.
     */
    public final List<int[]> coords;

    public S2CLoadedChunksPacket(String dimensionId, List<int[]> coords) {
        this.dimensionId = dimensionId;
        this.coords = coords;
    }

    public static void encode(S2CLoadedChunksPacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.dimensionId);
        buf.m_130130_(msg.coords.size());
        for (int[] pair : msg.coords) {
            buf.m_130130_(pair[0]);
            buf.m_130130_(pair[1]);
        }
    }

    public static S2CLoadedChunksPacket decode(FriendlyByteBuf buf) {
        String dim = buf.m_130277_();
        int n = buf.m_130242_();
        // The count read first sizes the list; a count of zero yields an empty list and no further
        // reads.
        List<int[]> coords = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            int cx = buf.m_130242_();
            int cz = buf.m_130242_();
            coords.add(new int[]{cx, cz});
        }
        return new S2CLoadedChunksPacket(dim, coords);
    }

    public static void handle(S2CLoadedChunksPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The client-side work is queued through enqueueWork rather than run in place, and the
        // packet is marked handled straight away.
        ctx.get().enqueueWork(() -> handleClient(pkt));
        ctx.get().setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(S2CLoadedChunksPacket pkt) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;
        String currentDim = mc.f_91073_.m_46472_().m_135782_().toString();
        // Packets for a dimension other than the current one, or that arrive while f_91073_ is
        // null, are dropped without touching the screen.
        if (currentDim.equals(pkt.dimensionId)) {
            OrbitalTargetingScreen.receiveLoadedChunks(pkt.dimensionId, pkt.coords);
        }
    }
}
