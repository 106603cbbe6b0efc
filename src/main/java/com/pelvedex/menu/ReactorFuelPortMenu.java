/*
 * Builds the container for a fuel port: 36 player slots, then nine SlotItemHandler slots over the
 * block entity's item handler. The buffer constructor runs on the client, reading the position
 * sent when the screen opened and casting the block entity found there. Both constructors then
 * share the same slot setup. m_7648_ moves stacks between the two groups by slot index, and
 * m_6875_ keeps the menu open only while a fuel port is still at that position.
 */
package com.pelvedex.menu;

import com.pelvedex.block.entity.ReactorFuelPortBlockEntity;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

/**
 * Menu for the fuel port. Player slots come first at 0..35 (main, then hotbar), and the port's nine
 * fuel slots follow at 36..44 in the 3x3 dispenser grid the screen draws.
 */
public class ReactorFuelPortMenu extends AbstractContainerMenu {
    public final ReactorFuelPortBlockEntity blockEntity;
    private final Level level;

    public ReactorFuelPortMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        // The position is the one the server wrote in NetworkHooks.openScreen, looked up in the
        // player's own level.
        this(id, inv, (ReactorFuelPortBlockEntity) inv.f_35978_.m_9236_().m_7702_(extraData.m_130135_()));
    }

    public ReactorFuelPortMenu(int id, Inventory inv, ReactorFuelPortBlockEntity entity) {
        super(ModMenuTypes.REACTOR_FUEL_PORT.get(), id);
        this.blockEntity = entity;
        this.level = inv.f_35978_.m_9236_();

        // Call order fixes indices: addPlayerInventory gives 0..26 and addPlayerHotbar 27..35, so
        // the fuel slots start at 36 as m_7648_ expects.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 3; ++col) {
                // Handler slot col + row * 3 runs 0..8 row by row. For example, row 1, col 2 is
                // handler slot 5, drawn at x 98, y 35.
                this.m_38897_(new SlotItemHandler(entity.getItemHandler(), col + row * 3, 62 + col * 18, 17 + row * 18));
            }
        }
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            itemstack = stack.m_41777_();

            // Fuel slots move into the player slots, filling from the end; player slots move into
            // the fuel slots 36..44.
            if (index >= 36) {
                // Filling from the end means the hotbar slots 27..35 are tried before the main
                // inventory.
                if (!this.m_38903_(stack, 0, 36, true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!this.m_38903_(stack, 36, 45, false)) {
                return ItemStack.f_41583_;
            }

            // An emptied source slot gets the empty stack; otherwise m_6654_ marks the partly
            // moved slot as changed.
            if (stack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // An unchanged count means nothing moved, so the empty stack is returned instead of
            // the copy.
            if (stack.m_41613_() == itemstack.m_41613_()) {
                return ItemStack.f_41583_;
            }

            slot.m_142406_(player, stack);
        }
        // Returns the copy taken before the move, not what is left in the slot.
        return itemstack;
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // m_38889_ checks the entity's position against the level, the player and the fuel port
        // block, so the menu ends once the port is gone.
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()),
                player, ModBlocks.REACTOR_FUEL_PORT.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Adding 9 skips hotbar indices 0..8. For example, i 2, l 8 is inventory index 35,
                // drawn at x 152, y 120.
                this.m_38897_(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            // Hotbar indices 0..8 sit in one row at y 142, below the main rows at y 84..120.
            this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
