// Stand-in for Minecraft's MenuProvider: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    /** createMenu */
    AbstractContainerMenu m_7208_(int containerId, Inventory playerInventory, Player player);

    /** getDisplayName */
    Component m_5446_();
}
