/*
 * Smelts items, but only while linked to a nuclear controller block entity within 100 blocks whose
 * block state is ACTIVE. On each server tick, serverTick first refreshes the link through
 * updateReactorLink. It then advances progress while hasRecipe finds a smelting result with room
 * in the output, and calls craftItem once progress reaches 67. The three-slot item handler is
 * exposed as a Forge capability after onLoad, and a ContainerData view shares progress and power
 * with the menu. Inventory, progress and the linked position are saved to NBT; the fuel slot plays
 * no part in smelting.
 */
package com.pelvedex.block.entity;

import com.pelvedex.block.NuclearControllerBlock;
import com.pelvedex.block.PoweredFurnaceBlock;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.menu.PoweredFurnaceMenu;

import java.util.Optional;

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
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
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

public class PoweredFurnaceBlockEntity extends BlockEntity implements MenuProvider {
    private static final int INPUT_SLOT = 0;
    private static final int FUEL_SLOT = 1;
    private static final int OUTPUT_SLOT = 2;

    private static final int ENERGY_CAPACITY = 10000;
    /**
     * Ticks per item; maxProgress starts from this value and is not saved, so it returns to 67
     * after a reload.
     */
    private static final int MAX_PROGRESS = 67; // Faster than a regular furnace (200 ticks)

    private final ItemStackHandler itemHandler = new ItemStackHandler(3) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            // Each slot change is pushed to clients with a block update, but only when the level's
            // f_46443_ flag is false.
            if (!PoweredFurnaceBlockEntity.this.f_58857_.f_46443_) {
                PoweredFurnaceBlockEntity.this.f_58857_.m_7260_(PoweredFurnaceBlockEntity.this.m_58899_(),
                        PoweredFurnaceBlockEntity.this.m_58900_(),
                        PoweredFurnaceBlockEntity.this.m_58900_(), 3);
            }
        }

        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // The input accepts only items that have a smelting result. The output refuses all
            // insertion, so it fills only through craftItem. The fuel slot keeps the default rule.
            return switch (slot) {
                case INPUT_SLOT -> canSmelt(stack);
                case OUTPUT_SLOT -> false;
                default -> super.isItemValid(slot, stack);
            };
        }
    };

    /**
     * Stays empty until onLoad wraps itemHandler, so capability requests made before then get
     * nothing; invalidateCaps ends it again.
     */
    private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();

    protected final ContainerData data;
    private int progress = 0;
    private int maxProgress = MAX_PROGRESS;

    private BlockPos linkedReactorPos = null;
    private boolean isPoweredByReactor = false;

    public PoweredFurnaceBlockEntity(BlockPos pPos, BlockState pBlockState) {
        super(ModBlockEntities.POWERED_FURNACE.get(), pPos, pBlockState);
        // Exposes four values to the menu: 0 is progress, 1 is maxProgress, 2 is the power flag as
        // 1 or 0, and 3 is always 0. Only indexes 0 and 1 can be written back; other writes are
        // ignored.
        this.data = new ContainerData() {
            @Override
            public int m_6413_(int index) {
                return switch (index) {
                    case 0 -> PoweredFurnaceBlockEntity.this.progress;
                    case 1 -> PoweredFurnaceBlockEntity.this.maxProgress;
                    case 2 -> PoweredFurnaceBlockEntity.this.isPoweredByReactor ? 1 : 0;
                    case 3 -> 0;
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    case 0 -> PoweredFurnaceBlockEntity.this.progress = value;
                    case 1 -> PoweredFurnaceBlockEntity.this.maxProgress = value;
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
        return Component.m_237115_("block.modern_missions.powered_furnace");
    }

    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new PoweredFurnaceMenu(id, inventory, this, this.data);
    }

    @NotNull
    @Override
    public <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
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
        lazyItemHandler.invalidate();
    }

    @Override
    protected void m_183515_(CompoundTag nbt) {
        nbt.m_128365_("inventory", itemHandler.serializeNBT());
        nbt.m_128405_("powered_furnace.progress", progress);

        // The coordinates are written only while linked; m_142466_ restores the position only when
        // all three keys are present.
        if (linkedReactorPos != null) {
            nbt.m_128405_("ReactorX", linkedReactorPos.m_123341_());
            nbt.m_128405_("ReactorY", linkedReactorPos.m_123342_());
            nbt.m_128405_("ReactorZ", linkedReactorPos.m_123343_());
        }

        super.m_183515_(nbt);
    }

    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        // isPoweredByReactor is not stored; updateReactorLink recomputes it on the next tick.
        itemHandler.deserializeNBT(nbt.m_128469_("inventory"));
        progress = nbt.m_128451_("powered_furnace.progress");

        if (nbt.m_128441_("ReactorX") && nbt.m_128441_("ReactorY") && nbt.m_128441_("ReactorZ")) {
            linkedReactorPos = new BlockPos(
                    nbt.m_128451_("ReactorX"),
                    nbt.m_128451_("ReactorY"),
                    nbt.m_128451_("ReactorZ")
            );
        }
    }

    public void drops() {
        // Copies the three stacks into a temporary container so they can be scattered at the
        // block's position.
        SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inventory);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PoweredFurnaceBlockEntity entity) {
        // Check reactor link every tick
        entity.updateReactorLink(level);

        // Records whether progress advanced this tick; the LIT property below follows it.
        boolean isProcessing = false;

        // Only smelt if powered by reactor and has recipe
        if (entity.hasRecipe() && entity.isPoweredByReactor) {
            // Progress must run unbroken: an item finishes after 67 consecutive ticks with power
            // and a valid recipe. Any tick without power, input or output room resets progress to
            // 0.
            entity.progress++;
            isProcessing = true;
            entity.m_6596_();

            if (entity.progress >= entity.maxProgress) {
                entity.craftItem();
                entity.resetProgress();
            }
        } else {
            entity.resetProgress();
        }

        // Update LIT state
        if (state.m_61143_(PoweredFurnaceBlock.LIT) != isProcessing) {
            // The state is written only when LIT actually differs, so the block is not replaced
            // every tick.
            state = state.m_61124_(PoweredFurnaceBlock.LIT, isProcessing);
            level.m_7731_(pos, state, 3);
            m_155232_(level, pos, state);
        }
    }

    private void resetProgress() {
        this.progress = 0;
    }

    /**
     * Relies on hasRecipe having passed in the same tick, so the output is either empty or the
     * same item with room. One input is consumed per result; if there is no result, nothing
     * changes.
     */
    private void craftItem() {
        ItemStack input = itemHandler.getStackInSlot(INPUT_SLOT);
        ItemStack result = getSmeltingResult(input);

        ItemStack output = itemHandler.getStackInSlot(OUTPUT_SLOT);
        if (!result.m_41619_()) {
            if (output.m_41619_()) {
                itemHandler.setStackInSlot(OUTPUT_SLOT, result.m_41777_());
            } else if (output.m_150930_(result.m_41720_())) {
                output.m_41769_(result.m_41613_());
            }
            input.m_41774_(1);
        }
    }

    private boolean hasRecipe() {
        ItemStack input = itemHandler.getStackInSlot(INPUT_SLOT);
        ItemStack result = getSmeltingResult(input);

        if (result.m_41619_()) {
            return false;
        }

        ItemStack output = itemHandler.getStackInSlot(OUTPUT_SLOT);
        // Example: an output of 63 items of the result, a recipe yielding 1 and a stack limit of
        // 64 give 64 <= 64, so smelting continues. At 64 it stops until the output is emptied.
        return output.m_41619_() ||
                (output.m_150930_(result.m_41720_()) &&
                        output.m_41613_() + result.m_41613_() <= output.m_41741_());
    }

    private ItemStack getSmeltingResult(ItemStack input) {
        if (input.m_41619_()) {
            return ItemStack.f_41583_;
        }

        // Looks up a smelting recipe for a single-item container holding the input.
        Optional<SmeltingRecipe> recipe = this.f_58857_.m_7465_()
                .m_44015_(RecipeType.f_44108_, new SimpleContainer(input), this.f_58857_);

        // Returns a copy, so later count changes in craftItem do not alter the recipe's own result
        // stack; with no recipe, the empty stack comes back.
        return recipe.map(smeltingRecipe -> smeltingRecipe.m_8043_(this.f_58857_.m_9598_()).m_41777_())
                .orElse(ItemStack.f_41583_);
    }

    private boolean canSmelt(ItemStack stack) {
        return !getSmeltingResult(stack).m_41619_();
    }

    // Energy management methods
    public int getEnergyStored() {
        // No energy is stored: the value is the full 10000 while powered and 0 otherwise.
        return isPoweredByReactor ? ENERGY_CAPACITY : 0;
    }

    public int getMaxEnergy() {
        return ENERGY_CAPACITY;
    }

    // Item handler accessor
    public IItemHandler getItemHandler() {
        return itemHandler;
    }

    // Reactor linking
    public void linkToReactor(BlockPos reactorPos) {
        // Only stores the position; updateReactorLink decides power on the next tick.
        this.linkedReactorPos = reactorPos;
        m_6596_();
    }

    public void unlinkReactor() {
        this.linkedReactorPos = null;
        this.isPoweredByReactor = false;
        m_6596_();
    }

    /**
     * Called at the start of every serverTick, so the power flag is current before smelting is
     * checked.
     */
    private void updateReactorLink(Level level) {
        if (linkedReactorPos == null) {
            isPoweredByReactor = false;
            return;
        }

        // Check if reactor is still within range (100 blocks)
        double distanceSq = this.f_58858_.m_123331_(linkedReactorPos);
        // 10000 is 100 squared, so a link to a position more than 100 blocks away is dropped.
        if (distanceSq > 10000) {
            unlinkReactor();
            return;
        }

        // Check if reactor is active
        BlockEntity te = level.m_7702_(linkedReactorPos);
        // A missing or different block entity at the linked position unlinks the furnace, which
        // then stays unpowered until linkToReactor is called again. A controller whose state lacks
        // ACTIVE only leaves the furnace unpowered.
        if (te instanceof NuclearControllerBlockEntity) {
            BlockState reactorState = level.m_8055_(linkedReactorPos);
            if (reactorState.m_61138_(NuclearControllerBlock.ACTIVE)) {
                this.isPoweredByReactor = reactorState.m_61143_(NuclearControllerBlock.ACTIVE);
            } else {
                isPoweredByReactor = false;
            }
        } else {
            // Reactor was destroyed
            unlinkReactor();
        }
    }

    public boolean isPoweredByReactor() {
        return isPoweredByReactor;
    }

    public BlockPos getLinkedReactorPos() {
        return linkedReactorPos;
    }
}
