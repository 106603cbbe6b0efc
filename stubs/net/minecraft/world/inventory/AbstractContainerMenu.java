// Stand-in for Minecraft's AbstractContainerMenu: only the members this mod calls.
// Host plumbing: clicked (slot clicks and shift-clicks, running the menu's own quickMoveStack) and
// broadcastTo (copies data slots and slot contents into the paired client menu; the server calls it
// every tick for each player's open menu).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public abstract class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    /** containerId */
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ContainerData> dataSlotSources = new ArrayList<>();
    private final List<int[]> dataSlotRefs = new ArrayList<>();

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    /** getType */
    public MenuType<?> m_6772_() {
        return menuType;
    }

    /** quickMoveStack: shift-click on the slot */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** stillValid: the block at the access position is the block and the player is within 8 blocks */
    protected static boolean m_38889_(ContainerLevelAccess access, Player player, Block block) {
        return access.m_39299_((level, pos) -> level.m_8055_(pos).m_60713_(block)
                && player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= 64.0D, true);
    }

    /** checkContainerSize */
    protected static void m_38869_(Container container, int minSize) {
        if (container.m_6643_() < minSize) {
            throw new IllegalArgumentException("the menu needs " + minSize + " slots, the container has " + container.m_6643_());
        }
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /** addDataSlots: every value of the data becomes a data slot */
    protected void m_38884_(ContainerData data) {
        dataSlotSources.add(data);
        for (int i = 0; i < data.m_6499_(); i++) {
            dataSlotRefs.add(new int[] {dataSlotSources.size() - 1, i});
        }
    }

    /** setData: sets a data slot (what the client receives) */
    public void m_7511_(int id, int value) {
        int[] ref = dataSlotRefs.get(id);
        dataSlotSources.get(ref[0]).m_8050_(ref[1], value);
    }

    /** Host plumbing: the value of a data slot. */
    public int getDataSlot(int id) {
        int[] ref = dataSlotRefs.get(id);
        return dataSlotSources.get(ref[0]).m_6413_(ref[1]);
    }

    /** Host plumbing: the number of data slots. */
    public int dataSlotCount() {
        return dataSlotRefs.size();
    }

    /** Host plumbing: copies data slot values and slot contents into the client's menu of the same id. */
    public void broadcastTo(AbstractContainerMenu client) {
        if (client == null || client == this || client.f_38840_ != f_38840_) return;
        int data = Math.min(dataSlotCount(), client.dataSlotCount());
        for (int i = 0; i < data; i++) {
            int value = getDataSlot(i);
            if (client.getDataSlot(i) != value) client.m_7511_(i, value);
        }
        int slots = Math.min(f_38839_.size(), client.f_38839_.size());
        for (int i = 0; i < slots; i++) {
            ItemStack stack = f_38839_.get(i).m_7993_();
            Slot clientSlot = client.f_38839_.get(i);
            ItemStack current = clientSlot.m_7993_();
            if (current != stack && !(ItemStack.m_150942_(current, stack) && current.m_41613_() == stack.m_41613_())) {
                clientSlot.m_5852_(stack.m_41777_());
            }
        }
    }

    /** clicked: QUICK_MOVE (shift-click): quickMoveStack, again while the slot still holds the item it moved */
    public void m_150399_(int slotId, int button, ClickType clickType, Player player) {
        if (clickType != ClickType.QUICK_MOVE || slotId < 0) return;
        Slot slot = f_38839_.get(slotId);
        if (!slot.m_8010_(player)) return;
        ItemStack moved = m_7648_(player, slotId);
        while (!moved.m_41619_() && ItemStack.m_150942_(slot.m_7993_(), moved)) {
            moved = m_7648_(player, slotId);
        }
    }

    /**
     * moveItemStackTo: over slots start..end-1 (from the end when reverse), first tops up the stacks
     * of the same item (the slot is not asked whether it takes the item), then puts what is left
     * into the first empty slot that takes it; true when anything moved
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.m_41613_();
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            ItemStack held = slot.m_7993_();
            if (held.m_41619_() || !ItemStack.m_150942_(stack, held)) continue;
            int added = Math.min(stack.m_41613_(), slot.m_5866_(held) - held.m_41613_());
            if (added <= 0) continue;
            held.m_41769_(added);
            stack.m_41774_(added);
            slot.m_6654_();
        }
        for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
            Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                return true;
            }
        }
        return stack.m_41613_() < before;
    }
}
