// Stand-in for Minecraft's LocalPlayer: the client's player, paired with the server's player.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** Host: the server player this one is paired with (set by the host). */
    public ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, String name) {
        super(level, name);
    }

    /** closeContainer: on this side (and its screen) and for the paired server player */
    @Override
    public void m_6915_() {
        closeContainerLocally();
        if (serverPlayer != null) serverPlayer.closeContainerLocally();
    }

    /** Also closes the open screen. */
    @Override
    public void closeContainerLocally() {
        super.closeContainerLocally();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == this) mc.m_91152_(null);
    }

    /** getBlockX */
    public int m_146903_() {
        return (int) Math.floor(m_20185_());
    }

    /** getBlockZ */
    public int m_146907_() {
        return (int) Math.floor(m_20189_());
    }

    /** playSound: played locally (recorded in the client level's sounds) */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_7785_(m_20185_(), m_20186_(), m_20189_(), sound, SoundSource.PLAYERS, volume, pitch, false);
    }
}
