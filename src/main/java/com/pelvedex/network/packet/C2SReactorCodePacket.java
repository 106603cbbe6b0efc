/*
 * Submits a code typed for a reactor screen block to the server, where it is checked against that
 * block's entity. On a match the block entity is notified and the player's open menu is closed. A
 * wrong code, a missing sender, a failed level or distance check, or a different block entity all
 * end silently, with nothing sent back.
 */
package com.pelvedex.network.packet;

import com.pelvedex.block.entity.NuclearReactorScreenBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkEvent;

public class C2SReactorCodePacket {
    private final BlockPos pos;
    private final String code;

    public C2SReactorCodePacket(BlockPos pos, String code) {
        this.pos = pos;
        this.code = code;
    }

    public C2SReactorCodePacket(FriendlyByteBuf buf) {
        this.pos = buf.m_130135_();
        this.code = buf.m_130136_(11); // Expecting a max length of 11
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.m_130064_(pos);
        buf.m_130070_(code);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // Get the NuclearReactorScreenBlockEntity
                Level level = player.m_9236_();
                // Joins the server-level, position and distance checks in one condition. Because
                // && short-circuits, the distance is measured only after the earlier checks pass.
                if (level instanceof ServerLevel serverLevel && serverLevel.m_46749_(pos)
                        && player.m_20275_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5) <= 64.0) {
                    BlockEntity be = serverLevel.m_7702_(pos);
                    if (be instanceof NuclearReactorScreenBlockEntity screenEntity) {
                        // Validate the code
                        if (screenEntity.validateCode(code)) {
                            // Notify the screen block entity
                            screenEntity.onCorrectCodeEntered(serverLevel, pos, serverLevel.m_8055_(pos));
                            
                            // Close the screen
                            player.m_6915_();
                        }
                    }
                }
            }
        });
        context.setPacketHandled(true);
        // Returns true as soon as the packet is marked handled. The value says nothing about
        // whether the code was right, since that check runs later in the queued work.
        return true;
    }
}
