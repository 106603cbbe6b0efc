/*
 * Slotless container menu bound to a nuclear reactor screen block entity. The block entity is
 * found at the buffer's block position or passed in directly. The menu only gates access and hands
 * the block entity to the screen.
 */
package com.pelvedex.menu;

import com.pelvedex.block.entity.NuclearReactorScreenBlockEntity;
import com.pelvedex.init.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class NuclearReactorScreenMenu extends AbstractContainerMenu {
    private final NuclearReactorScreenBlockEntity blockEntity;

    public NuclearReactorScreenMenu(int windowId, Inventory playerInventory, FriendlyByteBuf data) {
        this(windowId, playerInventory, playerInventory.f_35978_.m_9236_().m_7702_(data.m_130135_()));
    }
    public NuclearReactorScreenMenu(int windowId, Inventory playerInventory, BlockEntity entity) {
        super(ModMenuTypes.NUCLEAR_REACTOR_SCREEN_MENU.get(), windowId);
        if(entity instanceof NuclearReactorScreenBlockEntity) {
            this.blockEntity = (NuclearReactorScreenBlockEntity) entity;
        } else {
            // A null lookup result also lands here, because instanceof is false for null.
            throw new IllegalStateException("Incorrect block entity type for NuclearReactorScreenMenu");
        }
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }
    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open only while the block entity exists, its m_58901_ check returns
        // false, and the player's m_20275_ distance to the block centre is at most 64.0.
        return blockEntity != null && !blockEntity.m_58901_() && player.m_20275_(blockEntity.m_58899_().m_123341_() + 0.5, blockEntity.m_58899_().m_123342_() + 0.5, blockEntity.m_58899_().m_123343_() + 0.5) <= 64.0;
    }

    public NuclearReactorScreenBlockEntity getBlockEntity() {
        return blockEntity;
    }
}
