package com.pelvedex.network.packet;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.entity.SatelliteEntity;
import com.pelvedex.init.ModItems;
import com.pelvedex.orbital.StrikeType;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkEvent;

/**
 * Packet sent from client to server to request an orbital strike.
 */
public class C2SOrbitalStrikeRequestPacket {

    public final int x;
    public final int z;
    public final int radius;
    public final StrikeType type;

    /**
     * Constructor for creating a new packet instance.
     * Used internally by the decoder.
     *
     * @param x      Target X coordinate
     * @param z      Target Z coordinate
     * @param radius Strike radius
     * @param type   The type of strike to perform
     */
    public C2SOrbitalStrikeRequestPacket(final int x, final int z, final int radius, final StrikeType type) {
        this.x = x;
        this.z = z;
        this.radius = radius;
        this.type = type != null ? type : StrikeType.CINEMATIC_BOMBARDMENT;
    }

    /**
     * Encodes this packet into a buffer.
     * Called by the networking system when sending the packet.
     *
     * @param msg The packet instance to encode.
     * @param buf The buffer to write data to.
     */
    public static void encode(final C2SOrbitalStrikeRequestPacket msg, final FriendlyByteBuf buf) {
        buf.writeInt(msg.x);
        buf.writeInt(msg.z);
        buf.writeInt(msg.radius);
        buf.m_130130_(msg.type.ordinal());
    }

    /**
     * Decodes a packet from a buffer.
     * Called by the networking system when receiving the packet.
     *
     * @param buf The buffer to read data from.
     * @return A new instance of this packet with the decoded data.
     */
    public static C2SOrbitalStrikeRequestPacket decode(final FriendlyByteBuf buf) {
        final int x = buf.readInt();
        final int z = buf.readInt();
        final int r = buf.readInt();
        final int ord = buf.m_130242_();
        final StrikeType t = StrikeType.values()[Math.max(0, Math.min(StrikeType.values().length - 1, ord))];
        return new C2SOrbitalStrikeRequestPacket(x, z, r, t);
    }

    /**
     * Handles the packet event on the server thread.
     * This is where we validate the request, consume player resources,
     * and spawn the appropriate entity.
     *
     * @param pkt The packet instance to handle.
     * @param ctx The network context.
     */
    public static void handle(final C2SOrbitalStrikeRequestPacket pkt, final Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // 1. Validate sender
            final ServerPlayer player = ctx.get().getSender();
            if (player == null) {
                return; // Invalid packet, ignore
            }

            // 2. Check for Signal Matrix (unless in Creative mode)
            boolean hasMatrix = false;
            int matrixSlot = -1;
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                final ItemStack s = player.m_150109_().m_8020_(i);
                if (!s.m_41619_() && s.m_150930_(ModItems.SIGNAL_MATRIX.get())) {
                    hasMatrix = true;
                    matrixSlot = i;
                    break;
                }
            }

            if (!player.m_7500_() && !hasMatrix) {
                player.m_5661_(Component.m_237113_("Signal Matrix required for orbital strike!").m_130940_(ChatFormatting.RED), true);
                return;
            }

            // 3. Validate and sanitize target parameters
            final int radius = Math.max(4, Math.min(CommonConfig.MAX_RADIUS.get(), pkt.radius));

            // 4. Validate world context and cooldown
            final ServerLevel level = player.m_284548_();
            if (level.m_46472_() != Level.f_46428_) {
                player.m_5661_(Component.m_237113_("Orbital strike unavailable in this dimension."), false);
                return;
            }

            final Item cooldownItem = ModItems.SATELLITE_TRANSMITTER.get();
            if (player.m_36335_().m_41519_(cooldownItem)) {
                player.m_5661_(Component.m_237113_("Transmitter cooling down..."), true);
                return;
            }

            // 5. Consume Signal Matrix if not in Creative
            if (!player.m_7500_() && matrixSlot != -1) {
                final ItemStack matrixStack = player.m_150109_().m_8020_(matrixSlot);
                matrixStack.m_41774_(1);
                player.m_150109_().m_6596_();
            }

            // 6. Spawn satellite entity to initiate strike
            final SatelliteEntity sat = new SatelliteEntity(level, pkt.x, pkt.z, radius, player);
            level.m_7967_(sat);

            // 7. Apply per-player cooldown
            player.m_36335_().m_41524_(cooldownItem, CommonConfig.PLAYER_COOLDOWN_TICKS.get());

            // 8. Provide feedback
            player.m_5661_(Component.m_237113_("Orbital bombardment confirmed. Impact in T-7 seconds."), true);
            if (!player.m_7500_()) {
                player.m_5661_(Component.m_237113_("Signal Matrix consumed.").m_130940_(ChatFormatting.GRAY), false);
            }
        });

        ctx.get().setPacketHandled(true);
    }
}
