/*
 * Builds the container menu for a refinery: 36 player slots, then two input slots and one
 * take-only output slot backed by the block entity's item handler. Four synced integers drive the
 * progress arrow and the fuel gauge. The buffer constructor finds the block entity at a position
 * read from the buffer and starts from a fresh four-value SimpleContainerData. Shift-clicking
 * moves stacks between player slots and the refinery inputs, relying on the slot index layout
 * fixed by the order in which slots are added.
 */
package com.pelvedex.menu;

import com.pelvedex.block.entity.RefineryBlockEntity;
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
import net.minecraftforge.items.SlotItemHandler;

public class RefineryMenu extends AbstractContainerMenu {
    public final RefineryBlockEntity blockEntity;
    private final Level level;
    private final ContainerData data;

    public RefineryMenu(int id, Inventory inventory, FriendlyByteBuf extraData) {
        // The looked-up entity is passed on uncast; a block entity of another type fails the cast
        // in the next constructor, while null leaves blockEntity null.
        this(id, inventory, inventory.f_35978_.m_9236_().m_7702_(extraData.m_130135_()), new SimpleContainerData(4));
    }

    public RefineryMenu(int id, Inventory inventory, BlockEntity entity, ContainerData data) {
        super(ModMenuTypes.REFINERY.get(), id);
        m_38869_(inventory, 3);
        this.blockEntity = ((RefineryBlockEntity) entity);
        this.level = inventory.f_35978_.m_9236_();
        this.data = data;

        addPlayerInventory(inventory);
        addPlayerHotbar(inventory);

        // Machine slots are added after the player slots, so they take menu indices 36 to 38; with
        // a null block entity only the 36 player slots exist.
        if(blockEntity != null) {
            // Input slot 1 (top)
            this.m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 0, 56, 17));
            // Input slot 2 (bottom)
            this.m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 1, 56, 53));
            // Output slot (only extract)
            this.m_38897_(new SlotItemHandler(blockEntity.getItemHandler(), 2, 116, 35) {
                @Override
                public boolean m_5857_(ItemStack stack) {
                    return false; // Can only take, not place
                }
            });
        }

        m_38884_(data);
    }

    /**
     * Data index 0 is current progress and 1 its maximum; 2 is remaining fuel time and 3 its
     * maximum.
     */
    public boolean isCrafting() {
        return data.m_6413_(0) > 0;
    }

    /**
     * Integer math scales progress to a 24-pixel arrow: 50 of 200 gives 50 * 24 / 200 = 6 px. A
     * zero progress or maximum returns 0 instead of dividing by zero.
     */
    public int getScaledProgress() {
        int progress = this.data.m_6413_(0);
        int maxProgress = this.data.m_6413_(1);
        int progressArrowSize = 24;

        return maxProgress != 0 && progress != 0 ? progress * progressArrowSize / maxProgress : 0;
    }

    public int getScaledFuelProgress() {
        int fuelTime = this.data.m_6413_(2);
        int maxFuelTime = this.data.m_6413_(3);
        int fuelProgressSize = 14;

        // Float division before truncating. For example, 300 of 1600 gives 0.1875 * 14 = 2.625,
        // drawn as 2 px of 14. A zero max returns 0.
        return maxFuelTime != 0 ? (int) ((float) fuelTime / maxFuelTime * fuelProgressSize) : 0;
    }

    @Override
    public ItemStack m_7648_(Player playerIn, int index) {
        // index is the position in this menu's slot list, where 0 to 35 are player slots and 36 to
        // 38 refinery slots.
        Slot sourceSlot = f_38839_.get(index);
        if (!sourceSlot.m_6657_()) return ItemStack.f_41583_;

        ItemStack sourceStack = sourceSlot.m_7993_();
        ItemStack copyOfSourceStack = sourceStack.m_41777_();

        // Player slots are 0-35, refinery slots 36-38
        int inventoryStart = 36;
        int inventoryEnd = 39;

        // Player slots push into the input slots 36-37 only (end is exclusive, hence 38), never
        // the output. Refinery slots push back into player slots 0-35.
        if (index < inventoryStart) {
            if (!m_38903_(sourceStack, inventoryStart, inventoryEnd - 1, false)) {
                return ItemStack.f_41583_;
            }
        } else if (index < inventoryEnd) {
            if (!m_38903_(sourceStack, 0, inventoryStart, true)) {
                return ItemStack.f_41583_;
            }
        } else {
            // No slot lies beyond 38 in this layout, so any higher index moves nothing.
            return ItemStack.f_41583_;
        }

        // The move changes sourceStack in place, so an emptied slot is set to the empty stack and
        // a partly moved one keeps what remains.
        if (sourceStack.m_41619_()) {
            sourceSlot.m_5852_(ItemStack.f_41583_);
        } else {
            sourceSlot.m_6654_();
        }

        // Returns the stack as it was before the move, not what is left in the slot.
        return copyOfSourceStack;
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()),
                player, ModBlocks.REFINERY.get());
    }

    /**
     * Indices 9 to 35 map as column + row * 9 + 9. The rows sit at y 84, 102 and 120, 11 pixels
     * higher than in the reactor controller's layout.
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int i = 0; i < 3; ++i) {
            for (int l = 0; l < 9; ++l) {
                this.m_38897_(new Slot(playerInventory, l + i * 9 + 9, 8 + l * 18, 84 + i * 18));
            }
        }
    }

    /**
     * Hotbar indices 0 to 8 sit at y 142, 22 pixels below the last main-inventory row at y 120.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int i = 0; i < 9; ++i) {
            this.m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142));
        }
    }
}
