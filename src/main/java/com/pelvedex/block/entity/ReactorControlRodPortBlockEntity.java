/*
 * Holds a single-slot stack of reactor control rod bundles and removes one bundle after a
 * configured number of ticks while a nearby NuclearControllerBlockEntity reports active.
 * serverTick hands off to tick, which refreshes reactorActive from isReactorActive, counts
 * consumptionTimer up and calls consumeControlRodBundle when the count reaches
 * REACTOR_CONTROL_ROD_CONSUMPTION_RATE. Other blocks reach the slot through the item-handler
 * capability, which exists only between onLoad and invalidateCaps. The slot and the timer are
 * saved to NBT, and the menu reads the stack, count and progress through the getters.
 */
package com.pelvedex.block.entity;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModItems;
import com.pelvedex.menu.ReactorControlRodPortMenu;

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
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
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

public class ReactorControlRodPortBlockEntity extends BlockEntity implements MenuProvider {
    
    private final ItemStackHandler inventory = new ItemStackHandler(1) { // Only 1 slot for bundles
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            // The update through m_7260_ is skipped when no level is attached and is only sent
            // when f_58857_.f_46443_ is false.
            if (f_58857_ != null && !f_58857_.f_46443_) {
                f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3);
            }
        }
        
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            // Any item other than REACTOR_CONTROL_ROD_BUNDLE is refused here, so the slot only
            // ever fills with bundles through this check.
            return stack.m_150930_(ModItems.REACTOR_CONTROL_ROD_BUNDLE.get());
        }
        
        @Override
        public int getSlotLimit(int slot) {
            return 64; // Allow stacking up to 64 bundles in the slot
        }
    };
    
    /**
     * Stays empty until onLoad, so getCapability requests made earlier get an empty optional.
     */
    private LazyOptional<IItemHandler> itemCapability = LazyOptional.empty();
    
    /**
     * Counts active-reactor ticks since the last consumption and falls back to 0 on any inactive
     * tick, so partial progress is lost: with a rate of 200, 150 active ticks followed by one
     * inactive tick start the count again from 0.
     */
    private int consumptionTimer = 0;
    /**
     * Recomputed at the start of every tick and not written to NBT, so after loading it is false
     * until the first tick runs.
     */
    private boolean reactorActive = false;

    public ReactorControlRodPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REACTOR_CONTROL_ROD_PORT.get(), pos, state);
    }
    
    public static void serverTick(Level level, BlockPos pos, BlockState state, ReactorControlRodPortBlockEntity entity) {
        if (level.f_46443_) return;
        entity.tick();
    }
    
    private void tick() {
        // Check if reactor is active
        reactorActive = isReactorActive();
        
        // The timer resets even when the slot is empty, so an empty port keeps cycling without
        // consuming. Example with a rate of 200: the 200th active tick makes the timer 200, it
        // resets to 0 and one bundle is taken. A rate of 1 or less takes one bundle on every
        // active tick.
        if (reactorActive) {
            consumptionTimer++;
            if (consumptionTimer >= CommonConfig.REACTOR_CONTROL_ROD_CONSUMPTION_RATE.get()) {
                consumptionTimer = 0;
                consumeControlRodBundle();
            }
        } else {
            consumptionTimer = 0;
        }
    }
    
    /**
     * Scans the 3x3 layer around the port, where ReactorMultiblock puts the controller diagonally
     * in front of each rod port. The first controller found decides the result even if it is
     * inactive.
     */
    private boolean isReactorActive() {
        // Check nearby controllers
        for (BlockPos checkPos : BlockPos.m_121940_(f_58858_.m_7918_(-1, 0, -1), f_58858_.m_7918_(1, 0, 1))) {
            // f_58857_ is used without a null check; this runs only from tick, which serverTick
            // calls with a level. The nine scanned positions include the port's own position.
            BlockEntity be = f_58857_.m_7702_(checkPos);
            if (be instanceof NuclearControllerBlockEntity controller) {
                return controller.isActive();
            }
        }
        return false;
    }
    
    private void consumeControlRodBundle() {
        ItemStack stack = inventory.getStackInSlot(0);
        // An empty slot or a non-bundle stack is left alone, so the call does nothing until
        // bundles are present.
        if (!stack.m_41619_() && stack.m_150930_(ModItems.REACTOR_CONTROL_ROD_BUNDLE.get())) {
            stack.m_41774_(1);
            // Writing the stack back through setStackInSlot runs onContentsChanged, which also
            // sends the m_7260_ update.
            inventory.setStackInSlot(0, stack);
            m_6596_();
        }
    }
    
    public ItemStack getControlRodStack() {
        return inventory.getStackInSlot(0);
    }
    
    public int getControlRodCount() {
        return inventory.getStackInSlot(0).m_41613_();
    }
    
    /**
     * Raw tick count; paired with getMaxConsumptionTime it gives a fraction, e.g. 50 of 200 is a
     * quarter of the way to the next bundle.
     */
    public int getConsumptionProgress() {
        return consumptionTimer;
    }
    
    public int getMaxConsumptionTime() {
        return CommonConfig.REACTOR_CONTROL_ROD_CONSUMPTION_RATE.get();
    }
    
    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.modern_missions.reactor_control_rod_port");
    }
    
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory playerInventory, Player player) {
        // The menu receives this entity itself, so it can call the getters directly; the two data
        // values are created new for each menu.
        return new ReactorControlRodPortMenu(id, playerInventory, this, new SimpleContainerData(2));
    }
    
    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The keys "Inventory" and "ConsumptionTimer" must match those written in m_183515_.
        inventory.deserializeNBT(tag.m_128469_("Inventory"));
        consumptionTimer = tag.m_128451_("ConsumptionTimer");
    }
    
    @Override
    protected void m_183515_(CompoundTag tag) {
        tag.m_128365_("Inventory", inventory.serializeNBT());
        tag.m_128405_("ConsumptionTimer", consumptionTimer);
        super.m_183515_(tag);
    }
    
    public void drops() {
        // Each handler slot is copied into a SimpleContainer of the same size so the stacks can be
        // passed to Containers.m_19002_ at the port's position.
        SimpleContainer simpleInventory = new SimpleContainer(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) {
            simpleInventory.m_6836_(i, inventory.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, simpleInventory);
    }
    
    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
        if (cap == ForgeCapabilities.ITEM_HANDLER) {
            // The same optional is returned for every side, including a null side.
            return itemCapability.cast();
        }
        return super.getCapability(cap, side);
    }
    
    @Override
    public void onLoad() {
        super.onLoad();
        // The supplier hands back the same inventory instance for every request.
        itemCapability = LazyOptional.of(() -> inventory);
    }
    
    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        // Invalidating lets any holder of the optional see that the handler is no longer
        // available.
        itemCapability.invalidate();
    }
}
