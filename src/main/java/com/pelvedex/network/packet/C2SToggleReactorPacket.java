/*
 * Asks the server to start or stop the reactor run by a NuclearControllerBlockEntity at a
 * position. The flag chooses between attemptReactorStart and shutdownReactor, and both receive the
 * sending player. The handler queues its work on the server thread. It does nothing when the
 * sender is absent, the level or distance check fails, or the block entity at pos is of another
 * type.
 */
package com.pelvedex.network.packet;

import com.pelvedex.block.entity.NuclearControllerBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class C2SToggleReactorPacket {
    private final BlockPos pos;
    private final boolean turnOn;

    public C2SToggleReactorPacket(BlockPos pos, boolean turnOn) {
        this.pos = pos;
        this.turnOn = turnOn;
    }

    public static void encode(C2SToggleReactorPacket msg, FriendlyByteBuf buf) {
        buf.m_130064_(msg.pos);
        buf.writeBoolean(msg.turnOn);
    }

    public static C2SToggleReactorPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the position is read before the boolean,
        // matching the order encode writes them.
        return new C2SToggleReactorPacket(buf.m_130135_(), buf.readBoolean());
    }

    public static void handle(C2SToggleReactorPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // All three checks sit in one short-circuiting condition, so the distance is measured
            // only once a sender exists and the level check passes.
            if (player != null && player.m_9236_().m_46749_(msg.pos)
                    && player.m_20275_(msg.pos.m_123341_() + 0.5, msg.pos.m_123342_() + 0.5, msg.pos.m_123343_() + 0.5) <= 64.0) {
                BlockEntity be = player.m_9236_().m_7702_(msg.pos);
                if (be instanceof NuclearControllerBlockEntity controller) {
                    if (msg.turnOn) {
                        controller.attemptReactorStart(player);
                    } else {
                        controller.shutdownReactor(player);
                    }
                }
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
