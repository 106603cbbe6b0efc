/*
 * Container menu for a powered furnace with three machine slots, then 27 player inventory slots
 * and 9 hotbar slots, plus four data values. Slots 0 and 1 are inputs, and slot 2 is an output
 * that refuses placed items. The buffer constructor starts from a blank four-value data object
 * whose values are then synced in. Getters scale those values into pixel sizes for the screen, and
 * quick-move shuttles stacks between the machine range and the player range.
 */
package com.pelvedex.menu;

import com.pelvedex.block.entity.PoweredFurnaceBlockEntity;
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
import net.minecraftforge.items.SlotItemHandler;

import org.jetbrains.annotations.NotNull;

public class PoweredFurnaceMenu extends AbstractContainerMenu {
    public final PoweredFurnaceBlockEntity blockEntity;
    private final Level level;
    private final ContainerData data;

    public PoweredFurnaceMenu(int id, Inventory inventory, FriendlyByteBuf extraData) {
        this(id, inventory, inventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()), new SimpleContainerData(4));
    }

    public PoweredFurnaceMenu(int id, Inventory inventory, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.POWERED_FURNACE.get(), id);
        this.blockEntity = ((PoweredFurnaceBlockEntity) entity);
        this.level = inventory.f_35978_.m_9236_();
        this.data = data;

        // The machine slots are added only when a block entity is present.
        if (blockEntity != null) {
            this.m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 0, 56, 17));
            this.m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 1, 56, 53));
            this.m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 2, 116, 35) {
                @Override
                public boolean m_5857_(@NotNull ItemStack stack) {
                    return false;
                }
            });
        }

        addPlayerInventory(inventory);
        addPlayerHotbar(inventory);

        m_38884_(data);
    }

    public boolean isCrafting() {
        return data.m_6413_(0) > 0;
    }

    /**
     * Data slot 2 carries the block entity's reactor power flag, 1 or 0.
     */
    public boolean isPoweredByReactor() {
        return data.m_6413_(2) != 0;
    }

    /**
     * Integer math multiplies before dividing: progress 50 of 200 gives 50*24/200 = 6 pixels. If
     * either value is zero, the arrow is empty.
     */
    public int getScaledProgress() {
        int progress = this.data.m_6413_(0);
        int maxProgress = this.data.m_6413_(1);  // Max Progress
        int progressArrowSize = 24; // This is the width in pixels of your arrow

        return maxProgress != 0 && progress != 0 ? progress * progressArrowSize / maxProgress : 0;
    }

    public int getScaledEnergy() {
        int energy = this.data.m_6413_(2);
        int maxEnergy = this.data.m_6413_(3);
        int energyBarHeight = 52;

        // Float division avoids integer truncation to 0: energy 13 of a max of 52 gives 0.25*52 =
        // 13 pixels. A max of 0 gives 0.
        return maxEnergy != 0 ? (int) (((float) energy / maxEnergy) * energyBarHeight) : 0;
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        Slot sourceSlot = f_38839_.get(index);
        if (!sourceSlot.m_6657_()) return ItemStack.f_41583_;
        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyOfSourceStack = sourceStack.m_41777_();

        // Indices 0 to 2 are machine slots and move into the player range 3 to 38, filled from the
        // end. Player slots move only into 0 and 1, since the end bound is exclusive, so nothing
        // is quick-moved into the output.
        if (index < 3) {
            if (!this.m_38903_(sourceStack, 3, 39, true)) {
                return ItemStack.f_41583_;
            }
        } else {
            if (index >= 39) {
                return ItemStack.f_41583_;
            }
            if (!this.m_38903_(sourceStack, 0, 2, false)) {
                return ItemStack.f_41583_;
            }
        }

        // A source slot left empty is cleared explicitly; otherwise it is only marked as changed.
        // The copy taken before the move is returned.
        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        return copyOfSourceStack;
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // The menu stays valid while the player is in range of the block position and the block
        // there is still this entity's current block.
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()),
                player, blockEntity.m_58900_().m_60734_());
    }

    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                // Inventory indices start at 9 because 0 to 8 are the hotbar. Rows sit 18 pixels
                // apart starting at y 84, and the hotbar sits at 142.
                m_38897_(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
