// Stand-in for Forge's IItemHandler: a slotted item inventory.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    /** Inserts (or with simulate only computes); returns the remainder that did not fit. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Extracts up to amount (or with simulate only computes); returns what was taken. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
