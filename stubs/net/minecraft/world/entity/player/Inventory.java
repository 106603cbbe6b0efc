// Stand-in for Minecraft's Inventory: only the members this mod calls.
// Slots: 0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** player */
    public final Player f_35978_;
    private final Stacks stacks;

    public Inventory(Player player) {
        this.f_35978_ = player;
        this.stacks = new Stacks();
    }

    private static final class Stacks {
        final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
        final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
        final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
        int selected;
    }

    /** Host plumbing: the selected hotbar slot (0-8). */
    public int getSelectedSlot() {
        return stacks.selected;
    }

    /** Host plumbing: selects a hotbar slot (0-8). */
    public void setSelectedSlot(int slot) {
        stacks.selected = slot;
    }

    /** getSelected: the stack in the selected hotbar slot */
    public ItemStack m_36056_() {
        return stacks.items.get(stacks.selected);
    }

    /** Host plumbing: the offhand stack. */
    ItemStack offhand() {
        return stacks.offhand.get(0);
    }

    /** Host plumbing: sets the offhand stack. */
    void setOffhand(ItemStack stack) {
        stacks.offhand.set(0, stack);
    }

    private List<ItemStack> listFor(int slot) {
        if (slot < 36) return stacks.items;
        if (slot < 40) return stacks.armor;
        return stacks.offhand;
    }

    private int indexIn(int slot) {
        return slot < 36 ? slot : slot < 40 ? slot - 36 : slot - 40;
    }

    /** getContainerSize */
    @Override
    public int m_6643_() {
        return 41;
    }

    /** getItem */
    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        return listFor(slot).get(indexIn(slot));
    }

    /** setItem */
    @Override
    public void m_6836_(int slot, ItemStack stack) {
        listFor(slot).set(indexIn(slot), stack);
    }

    /** setChanged */
    @Override
    public void m_6596_() {
    }

    /** add: merges into matching stacks, then into empty slots of the main inventory; the stack shrinks by what fits; true when all fit */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        List<ItemStack> items = stacks.items;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
                int slot = i < 9 ? (i + stacks.selected) % 9 : i;
                ItemStack existing = items.get(slot);
                if (pass == 0) {
                    if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
                        int max = Math.min(existing.m_41741_(), m_6893_());
                        int moved = Math.min(max - existing.m_41613_(), stack.m_41613_());
                        if (moved > 0) {
                            existing.m_41769_(moved);
                            stack.m_41774_(moved);
                        }
                    }
                } else if (existing.m_41619_()) {
                    int moved = Math.min(stack.m_41741_(), stack.m_41613_());
                    items.set(slot, stack.m_41620_(moved));
                }
            }
        }
        return stack.m_41619_();
    }
}
