// Stand-in for Forge's SlotItemHandler: a menu slot reading and writing an IItemHandler slot.
package net.minecraftforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Maps a menu slot's reads, writes, limits and pickup check onto one slot of an item handler.
 */
public class SlotItemHandler extends Slot {
    private final IItemHandler itemHandler;
    private final int index;

    public SlotItemHandler(IItemHandler itemHandler, int index, int xPosition, int yPosition) {
        super(new SimpleContainer(0), index, xPosition, yPosition);
        this.itemHandler = itemHandler;
        this.index = index;
    }

    /** mayPlace: the handler's isItemValid. */
    @Override
    public boolean m_5857_(ItemStack stack) {
        return !stack.m_41619_() && itemHandler.isItemValid(index, stack);
    }

    /** getItem */
    @Override
    public ItemStack m_7993_() {
        return itemHandler.getStackInSlot(index);
    }

    /** set */
    @Override
    public void m_5852_(ItemStack stack) {
        if (itemHandler instanceof IItemHandlerModifiable m) {
            m.setStackInSlot(index, stack);
        } else {
            // Forge casts here instead, so a handler that cannot be set gives ClassCastException
            // there.
            throw new UnsupportedOperationException("slot of a handler that cannot be set");
        }
        m_6654_();
    }

    /** setChanged */
    @Override
    public void m_6654_() {
    }

    /** getMaxStackSize */
    @Override
    public int m_6641_() {
        return itemHandler.getSlotLimit(index);
    }

    /** getMaxStackSize(stack) */
    @Override
    public int m_5866_(ItemStack stack) {
        return Math.min(itemHandler.getSlotLimit(index), stack.m_41741_());
    }

    /** mayPickup */
    @Override
    public boolean m_8010_(Player player) {
        return !itemHandler.extractItem(index, 1, true).m_41619_();
    }
}
