// Stand-in for Forge's NetworkHooks: opening a menu screen with extra data; entity spawn packets.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int nextWindowId = 1;

    /**
     * Closes the player's open menu first. Server menu = provider.createMenu(id, player inventory, player), stored as the player's open
     * menu; the pos is written into a FriendlyByteBuf; the client menu is made from those bytes by
     * the menu type's factory with the local player's inventory, becomes the local player's open
     * menu, and the screen bound to the menu type (MenuScreens) is opened with the provider's name.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        if (player.f_36096_ != player.f_36095_) player.m_6915_();
        int windowId = nextWindowId++;
        AbstractContainerMenu serverMenu = provider.m_7208_(windowId, player.m_150109_(), player);
        if (serverMenu == null) return;
        player.f_36096_ = serverMenu;

        FriendlyByteBuf out = new FriendlyByteBuf();
        out.m_130064_(pos);
        FriendlyByteBuf in = new FriendlyByteBuf(out.toByteArray());

        Minecraft mc = Minecraft.m_91087_();
        MenuType<?> type = serverMenu.m_6772_();
        AbstractContainerMenu clientMenu = type.getFactory().create(windowId, mc.f_91074_.m_150109_(), in);
        mc.f_91074_.f_36096_ = clientMenu;
        MenuScreens.m_96201_(type, mc, windowId, provider.m_5446_());
    }

    /** No spawn packet here: the host copies server entities to the client itself. */
    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return null;
    }
}
