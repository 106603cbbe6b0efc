/*
 * Runs a three-slot refinery in which slot 0 takes one of four input items, slot 1 takes fuel and
 * slot 2 receives output. serverTick drives it each tick: it burns down fuelTime, uses one fuel
 * item when fuelTime is zero and a result would fit, and advances progress while fuel lasts. When
 * progress reaches maxProgress, craftItem turns one input into the item chosen by getResultFor.
 * The item handler is offered to other code through the Forge item-handler capability and
 * getItemHandler, and the four counters reach RefineryMenu through the ContainerData. The
 * inventory, progress, fuelTime and maxFuelTime are written and read back under fixed NBT keys.
 */
package com.pelvedex.block.entity;

import com.pelvedex.block.RefineryBlock;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModItems;
import com.pelvedex.menu.RefineryMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RefineryBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Holds input, fuel and output as slots 0, 1 and 2; every change calls m_6596_ and, when
     * f_46443_ is false, m_7260_ at this position with the unchanged state as both old and new.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            if (!f_58857_.f_46443_) {
                f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
            }
        }

        // Governs insertion through the handler only; craftItem fills slot 2 with setStackInSlot,
        // which ItemStackHandler does not check against this method, so output still arrives while
        // slot 2 refuses everything from outside.
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return switch (slot) {
                case 0 -> isValidInput(stack);  // Input
                case 1 -> stack.m_41720_() == Items.f_42413_ ||      // Fuel
                        stack.m_41720_() == Items.f_42414_ ||
                        stack.m_41720_() == Items.f_42200_ ||
                        stack.m_41720_() == Items.f_42448_;
                case 2 -> false;  // Output
                default -> super.isItemValid(slot, stack);
            };
        }
    };

    private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();
    protected final ContainerData data;
    private int progress = 0;
    /**
     * Ticks of burning needed per item; it is not written to NBT, so a loaded refinery starts
     * again from 200.
     */
    private int maxProgress = 200;
    private int fuelTime = 0;
    /**
     * Total burn ticks set at the last refuel, kept beside the counting-down fuelTime.
     */
    private int maxFuelTime = 0;

    /**
     * Accepts exactly the four items that getResultFor maps to a result, so any accepted input
     * yields something.
     */
    private boolean isValidInput(ItemStack stack) {
        return stack.m_150930_(ModItems.OIL_BUCKET.get()) ||
               stack.m_150930_(ModItems.RAW_URANIUM.get()) ||
               stack.m_150930_(Items.f_42416_) ||
               stack.m_150930_(Items.f_41913_);
    }

    public RefineryBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REFINERY.get(), pos, state);
        this.data = new ContainerData() {
            @Override
            public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> progress;
                    case 1 -> maxProgress;
                    case 2 -> fuelTime;
                    case 3 -> maxFuelTime;
                    // Unknown indices read as 0 and writes to them are ignored, so only indices
                    // below the reported count of 4 carry data.
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    case 0 -> progress = value;
                    case 1 -> maxProgress = value;
                    case 2 -> fuelTime = value;
                    case 3 -> maxFuelTime = value;
                }
            }

            @Override
            public int m_6499_() {
                return 4;
            }
        };
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.modern_missions.refinery");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        // Passes the same data instance, so the menu sees counter changes made by serverTick.
        return new RefineryMenu(id, inventory, this, this.data);
    }

    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        // lazyItemHandler stays empty until onLoad wraps itemHandler, so capability requests
        // before loading get an empty optional.
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            return lazyItemHandler.cast();
        }
        return super.getCapability(cap, side);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        lazyItemHandler = LazyOptional.of(() -> itemHandler);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidation tells holders of the optional to drop their reference to itemHandler.
        lazyItemHandler.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        nbt.m_128365_("inventory", itemHandler.serializeNBT());
        // m_142466_ reads these same three keys and the inventory back; maxProgress has no key.
        nbt.m_128405_("refinery.progress", progress);
        nbt.m_128405_("refinery.fuelTime", fuelTime);
        nbt.m_128405_("refinery.maxFuelTime", maxFuelTime);
        super.m_183515_(nbt);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        itemHandler.deserializeNBT(nbt.m_128469_("inventory"));
        progress = nbt.m_128451_("refinery.progress");
        fuelTime = nbt.m_128451_("refinery.fuelTime");
        maxFuelTime = nbt.m_128451_("refinery.maxFuelTime");
    }

    public void drops() {
        // Copies the three stacks into a SimpleContainer of the same size so Containers.m_19002_
        // can drop them at this block's position.
        SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inventory);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, RefineryBlockEntity entity) {
        // wasLit comes from the incoming state and is compared with the fuel state at the end to
        // decide whether the block state must change.
        boolean wasLit = state.m_61143_(RefineryBlock.LIT);
        boolean changed = false;

        // Update fuel time
        if (entity.fuelTime > 0) {
            // Fuel burns down every tick, even when nothing is processing, so fuel already lit
            // keeps running out while the output is blocked.
            entity.fuelTime--;
            changed = true;
        }

        // Check if we can process
        ItemStack inputStack = entity.itemHandler.getStackInSlot(0);
        ItemStack fuelStack = entity.itemHandler.getStackInSlot(1);

        if (!inputStack.m_41619_() && entity.hasRecipe()) {
            // Try to refuel if needed, and only while the result fits the output
            if (entity.fuelTime == 0 && !fuelStack.m_41619_() && entity.canCraft()) {
                entity.maxFuelTime = entity.getFuelTime(fuelStack);
                if (entity.maxFuelTime > 0) {
                    entity.fuelTime = entity.maxFuelTime;

                    // This fuel item is swapped for a single f_42446_ stack instead of being
                    // shrunk.
                    if (fuelStack.m_41720_() == Items.f_42448_) {
                        entity.itemHandler.setStackInSlot(1, new ItemStack(Items.f_42446_));
                    } else {
                        fuelStack.m_41774_(1);
                    }
                    changed = true;
                }
            }

            // Process the item if we have fuel
            if (entity.fuelTime > 0 && entity.canCraft()) {
                // With one item worth 1600 ticks and maxProgress 200, refuel sets 1600, the
                // following ticks see 1599 down to 1, and the tick that brings it to 0 stops
                // processing, giving 1600 progress steps, that is eight crafted items.
                entity.progress++;
                if (entity.progress >= entity.maxProgress) {
                    entity.craftItem();
                    entity.progress = 0;
                }
                changed = true;
            } else if (entity.progress > 0) {
                // Slowly decrease progress if we can't process
                entity.progress = Math.max(entity.progress - 2, 0);
                // Decay of 2 per tick clears progress 150 after 75 blocked ticks; Math.max keeps
                // it from going below 0.
                changed = true;
            }
        } else if (entity.progress > 0) {
            // An empty or unusable input resets progress at once instead of decaying it.
            entity.progress = 0;
            changed = true;
        }

        // Update LIT property if needed
        boolean isLit = entity.fuelTime > 0;
        if (wasLit != isLit) {
            // state is reassigned so the later m_155232_ call receives the updated state.
            state = state.m_61124_(RefineryBlock.LIT, isLit);
            level.m_7731_(pos, state, 3);
            changed = true;
        }

        if (changed) {
            m_155232_(level, pos, state);
        }
    }

    /**
     * Returns 0 for any other item, which makes serverTick skip refuelling and leave the fuel
     * stack untouched.
     */
    private int getFuelTime(ItemStack stack) {
        if (stack.m_41720_() == Items.f_42413_ || stack.m_41720_() == Items.f_42414_) {
            return 1600;  // 80 seconds
        }
        if (stack.m_41720_() == Items.f_42200_) {
            return 16000;  // 800 seconds
        }
        if (stack.m_41720_() == Items.f_42448_) {
            return 20000;  // 1000 seconds
        }
        return 0;
    }

    private boolean hasRecipe() {
        ItemStack input = itemHandler.getStackInSlot(0);
        // Same test as the outer check in serverTick, so both must agree for processing to start.
        return !input.m_41619_() && isValidInput(input);
    }

    private boolean canCraft() {
        ItemStack input = itemHandler.getStackInSlot(0);
        ItemStack output = itemHandler.getStackInSlot(2);
        ItemStack result = getResultFor(input);

        if (result.m_41619_()) return false;
        if (output.m_41619_()) return true;
        // m_150942_ must accept the pair, otherwise the output slot already holds a different
        // item.
        if (!ItemStack.m_150942_(output, result)) return false;
        // For example, 63 plus 1 is 64 and fits when output's m_41741_ is 64, while 64 plus 1 does
        // not.
        return output.m_41613_() + result.m_41613_() <= output.m_41741_();
    }

    private void craftItem() {
        ItemStack input = itemHandler.getStackInSlot(0);
        ItemStack output = itemHandler.getStackInSlot(2);
        ItemStack result = getResultFor(input);

        // No space check happens here; serverTick calls this only in a tick where canCraft passed.
        if (!result.m_41619_()) {
            if (output.m_41619_()) {
                // An empty output gets a copy of result via m_41777_; otherwise the existing stack
                // grows in place by result's count.
                itemHandler.setStackInSlot(2, result.m_41777_());
            } else if (ItemStack.m_150942_(output, result)) {
                output.m_41769_(result.m_41613_());
            }
            // One input item is consumed per craft, and only when a result exists.
            input.m_41774_(1);
        }
    }

    private ItemStack getResultFor(ItemStack input) {
        // Oil -> Refined Oil Bucket
        if (input.m_41720_() == ModItems.OIL_BUCKET.get()) {
            return new ItemStack(ModItems.REFINED_OIL_BUCKET.get());
        }
        // Raw Uranium -> Refined Uranium
        else if (input.m_41720_() == ModItems.RAW_URANIUM.get()) {
            return new ItemStack(ModItems.REFINED_URANIUM.get());
        }
        // Iron Ingot -> Steel Ingot
        else if (input.m_41720_() == Items.f_42416_) {
            return new ItemStack(ModItems.STEEL_INGOT.get());
        }
        // Iron Block -> Refined Steel Block
        else if (input.m_41720_() == Items.f_41913_) {
            return new ItemStack(ModItems.REFINED_STEEL_BLOCK.get());
        }
        // Callers test this fallback with m_41619_, and canCraft and craftItem treat it as no
        // result.
        return ItemStack.f_41583_;
    }

    public ItemStackHandler getItemHandler() {
        // Returns the live handler, so changes made through it trigger onContentsChanged like any
        // other.
        return this.itemHandler;
    }
}
