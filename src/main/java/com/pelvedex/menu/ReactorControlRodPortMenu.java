/*
 * Container menu for a reactor control rod port. The player's 36 inventory slots come first, then
 * one rod slot from the block entity's item handler capability at menu index 36, plus a two-value
 * data object. Quick-move swaps stacks between the rod slot and the player range. Validity is tied
 * to the control rod port block at the entity's position.
 */
package com.pelvedex.menu;

import com.pelvedex.block.entity.ReactorControlRodPortBlockEntity;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class ReactorControlRodPortMenu extends AbstractContainerMenu {
    public final ReactorControlRodPortBlockEntity blockEntity;
    private final Level level;
    private final ContainerData data;

    public ReactorControlRodPortMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
        this(id, inv, inv.f_35978_.m_9236_().m_7702_(extraData.m_130135_()), new SimpleContainerData(2));
    }

    public ReactorControlRodPortMenu(int id, Inventory inv, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.REACTOR_CONTROL_ROD_PORT_MENU.get(), id);
        this.blockEntity = (ReactorControlRodPortBlockEntity) entity;
        this.level = inv.f_35978_.m_9236_();
        this.data = data;

        // The player slots are added before the rod slot, so they take indices 0 to 35 and the rod
        // slot gets 36, which is what quick-move's index checks rely on.
        addPlayerInventory(inv);
        addPlayerHotbar(inv);

        // The rod slot is added only when the capability is present.
        this.blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).ifPresent(handler -> {
            this.m_38897_(new SlotItemHandler(handler, 0, 80, 35));
        });

        m_38884_(data);
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        ItemStack itemstack = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            itemstack = stack.m_41777_();

            if (index == 36) { // From Rod Slot to Player
                // Indices 0 to 35 are the player slots, filled from the end. Any other index moves
                // into 36 to 37, which is the rod slot alone because the end bound is exclusive.
                if (!this.m_38903_(stack, 0, 36, true)) {
                    return ItemStack.f_41583_;
                }
                slot.m_40234_(stack, itemstack);
            } else if (!this.m_38903_(stack, 36, 37, false)) { // From Player to Rod Slot
                return ItemStack.f_41583_;
            }

            if (stack.m_41619_()) {
                slot.m_269060_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }

            // If the stack count is unchanged, nothing moved, so an empty stack is returned
            // instead of the copy.
            if (stack.m_41613_() == itemstack.m_41613_()) {
                return ItemStack.f_41583_;
            }

            slot.m_142406_(player, stack);
        }
        return itemstack;
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // Validity is checked against the control rod port block itself, not the entity's current
        // state.
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()),
                player, ModBlocks.REACTOR_CONTROL_ROD_PORT.get());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Inventory indices start at 9 because 0 to 8 are the hotbar added next. Rows sit
                // 18 pixels apart starting at y 84.
                this.m_38897_(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
