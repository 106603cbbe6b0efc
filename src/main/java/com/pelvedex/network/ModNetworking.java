/*
 * Sets up the one Forge channel that all of the mod's packets travel on, and offers helpers for
 * sending on it. register() binds each packet class to a numeric id, a direction, an encoder, a
 * decoder and a handler. The send helpers then route instances to the server, to one player, or to
 * players near a block. The channel and the id counter are static and shared, so register() has to
 * run before any send. Client and server must register the same classes in the same order so that
 * they agree on the ids.
 */
package com.pelvedex.network;

import com.pelvedex.network.packet.C2SMissileAuthPacket;
import com.pelvedex.network.packet.C2SMissileControlPacket;
import com.pelvedex.network.packet.C2SOrbitalStrikeRequestPacket;
import com.pelvedex.network.packet.C2SReactorCodePacket;
import com.pelvedex.network.packet.C2SRequestLoadedChunksPacket;
import com.pelvedex.network.packet.C2SToggleReactorPacket;
import com.pelvedex.network.packet.S2CCameraShakePacket;
import com.pelvedex.network.packet.S2CLoadedChunksPacket;
import com.pelvedex.network.packet.S2CNuclearExplosionPacket;
import com.pelvedex.network.packet.S2COpenAuthScreenPacket;
import com.pelvedex.network.packet.S2CReactorStatePacket;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetworking {
    /**
     * Both sides advertise this string, and the two predicates below accept a peer only when its
     * string equals it exactly. Changing it makes builds with different values refuse each other.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("modern_missions", "main"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );
    /**
     * Discriminator counter advanced by id++ at each registration. The eleven registrations below
     * get 0 through 10 in listing order: the orbital strike request gets 0 and the reactor state
     * packet gets 10. It is never reset, so those ids hold only if register() runs once.
     */
    private static int id = 0;

    /**
     * Registers all network packets.
     */
    public static void register() {
        // Each builder ties a class to its id and to the direction it may travel. Inserting or
        // reordering a block shifts every later id, so client and server must change together.
        CHANNEL.messageBuilder(C2SOrbitalStrikeRequestPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(C2SOrbitalStrikeRequestPacket::encode)
            .decoder(C2SOrbitalStrikeRequestPacket::decode)
            .consumerMainThread(C2SOrbitalStrikeRequestPacket::handle)
            .add();

        CHANNEL.messageBuilder(C2SRequestLoadedChunksPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(C2SRequestLoadedChunksPacket::encode)
            .decoder(C2SRequestLoadedChunksPacket::decode)
            .consumerMainThread(C2SRequestLoadedChunksPacket::handle)
            .add();

        CHANNEL.messageBuilder(S2CLoadedChunksPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(S2CLoadedChunksPacket::encode)
            .decoder(S2CLoadedChunksPacket::decode)
            .consumerMainThread(S2CLoadedChunksPacket::handle)
            .add();

        // From here some packets decode through a constructor that takes the buffer instead of a
        // static decode method. Either way, the decoder must read fields in exactly the order the
        // encoder writes them.
        CHANNEL.messageBuilder(C2SMissileAuthPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(C2SMissileAuthPacket::encode)
            .decoder(C2SMissileAuthPacket::new)
            .consumerMainThread(C2SMissileAuthPacket::handle)
            .add();

        CHANNEL.messageBuilder(C2SMissileControlPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(C2SMissileControlPacket::encode)
            .decoder(C2SMissileControlPacket::new)
            .consumerMainThread(C2SMissileControlPacket::handle)
            .add();

        CHANNEL.messageBuilder(S2COpenAuthScreenPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(S2COpenAuthScreenPacket::encode)
            .decoder(S2COpenAuthScreenPacket::new)
            .consumerMainThread(S2COpenAuthScreenPacket::handle)
            .add();

        // The explosion and camera shake messages go from server to client. The server sends them
        // through the helpers at the bottom of this class.
        CHANNEL.messageBuilder(S2CNuclearExplosionPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(S2CNuclearExplosionPacket::toBytes)
            .decoder(S2CNuclearExplosionPacket::new)
            .consumerMainThread((packet, context) -> packet.handle(context))
            .add();

        CHANNEL.messageBuilder(S2CCameraShakePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(S2CCameraShakePacket::toBytes)
            .decoder(S2CCameraShakePacket::new)
            .consumerMainThread((packet, context) -> packet.handle(context))
            .add();

        CHANNEL.messageBuilder(C2SReactorCodePacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(C2SReactorCodePacket::toBytes)
            .decoder(C2SReactorCodePacket::new)
            .consumerMainThread((packet, context) -> packet.handle(context))
            .add();

        CHANNEL.messageBuilder(C2SToggleReactorPacket.class, id++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(C2SToggleReactorPacket::encode)
            .decoder(C2SToggleReactorPacket::decode)
            .consumerMainThread(C2SToggleReactorPacket::handle)
            .add();

        CHANNEL.messageBuilder(S2CReactorStatePacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(S2CReactorStatePacket::toBytes)
            .decoder(S2CReactorStatePacket::new)
            .consumerMainThread(S2CReactorStatePacket::handle)
            .add();
    }

    /**
     * Sends a packet to the server.
     * @param msg The packet to send
     */
    public static void sendToServer(Object msg) {
        // The message's class must be one registered above, so the channel can find its id and
        // encoder.
        CHANNEL.sendToServer(msg);
    }

    /**
     * Sends a nuclear explosion packet to a specific player.
     * @param packet The nuclear explosion packet
     * @param player The player to send the packet to
     */
    public static void sendToPlayer(S2CNuclearExplosionPacket packet, ServerPlayer player) {
        // The distributor calls the supplier to get the single recipient, so only that player's
        // connection receives the packet.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * Sends a camera shake packet to all players within a certain radius.
     * @param packet The camera shake packet
     * @param level The server level
     * @param pos The center position
     * @param radius The maximum radius
     */
    public static void sendCameraShakeToNearbyPlayers(S2CCameraShakePacket packet, ServerLevel level, BlockPos pos, double radius) {
        // Builds a target point at the block's coordinates with the given radius, tagged with the
        // level's dimension. Only players in that dimension and near pos receive the shake.
        CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
            pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
            radius, level.m_46472_()
        )), packet);
    }
}
