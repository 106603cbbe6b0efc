// Stand-in for Minecraft's ServerPlayer: only the members this mod calls. No connection: the host
// pairs it with the client's player (clientPlayer), whose open menu receives this player's menu
// contents every server tick.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** Host plumbing: the client player paired with this server player (set by the host), or null. */
    @Nullable
    public Player clientPlayer;

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** closeContainer: closes the menu here and the screen/menu of the paired client player */
    @Override
    public void m_6915_() {
        closeContainerLocally();
        if (clientPlayer != null) clientPlayer.closeContainerLocally();
    }

    /** Host plumbing: once per server tick: closes a menu that is no longer valid, else broadcasts it to the client player's menu. */
    public void tickMenu() {
        if (f_36096_ == f_36095_) return;
        if (!f_36096_.m_6875_(this)) {
            m_6915_();
            return;
        }
        if (clientPlayer != null) f_36096_.broadcastTo(clientPlayer.f_36096_);
    }
}
