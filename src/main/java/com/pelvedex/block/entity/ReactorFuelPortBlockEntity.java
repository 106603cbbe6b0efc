/*
 * Holds nine slots of uranium fuel cells and runs a burnTime countdown that takes one cell
 * whenever it reaches zero. Each serverTick lowers burnTime by one; when it is zero, the
 * lowest-numbered slot holding a fuel cell loses one item and burnTime is set to
 * REACTOR_FUEL_CONSUMPTION_RATE. When either step happens the tick calls m_155232_ and m_7260_,
 * and m_5995_ and m_58483_ build the client tag and packet from m_187482_. The slots are reached
 * through the item-handler capability, created in onLoad and invalidated in invalidateCaps, and
 * both slots and burnTime are stored in NBT.
 */
package com.pelvedex.block.entity;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlockEntities;
import com.pelvedex.init.ModItems;
import com.pelvedex.menu.ReactorFuelPortMenu;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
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

public class ReactorFuelPortBlockEntity extends BlockEntity implements MenuProvider {
    /**
     * Nine slots, each taking only URANIUM_FUEL_CELL items, up to 64 per slot.
     */
    private final ItemStackHandler itemHandler = new ItemStackHandler(9) {
        @Override
        protected void onContentsChanged(int slot) {
            m_6596_();
            // The m_7260_ update is only sent when f_58857_.f_46443_ is false.
            if (!f_58857_.f_46443_) {
                f_58857_.m_7260_(m_58899_(), m_58900_(), m_58900_(), 3);
            }
        }
        
        @Override
        public boolean isItemValid(int slot, @NotNull ItemStack stack) {
            return stack.m_150930_(ModItems.URANIUM_FUEL_CELL.get());
        }
        
        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }
    };
    
    private LazyOptional<IItemHandler> lazyItemHandler = LazyOptional.empty();
    /**
     * Ticks left on the cell now burning; 0 means none is burning, which isBurning reports as
     * false.
     */
    private int burnTime = 0;
    
    public ReactorFuelPortBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.REACTOR_FUEL_PORT.get(), pos, state);
    }
    
    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.modern_missions.reactor_fuel_port");
    }
    
    @Nullable
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new ReactorFuelPortMenu(id, inventory, this);
    }
    
    @Override
    public @NotNull <T> LazyOptional<T> getCapability(@NotNull Capability<T> cap, @Nullable Direction side) {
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
        nbt.m_128405_("BurnTime", burnTime);
        super.m_183515_(nbt);
    }
    
    @Override
    public void m_142466_(CompoundTag nbt) {
        super.m_142466_(nbt);
        itemHandler.deserializeNBT(nbt.m_128469_("inventory"));
        burnTime = nbt.m_128451_("BurnTime");
    }
    
    public void drops() {
        SimpleContainer inventory = new SimpleContainer(itemHandler.getSlots());
        for (int i = 0; i < itemHandler.getSlots(); i++) {
            inventory.m_6836_(i, itemHandler.getStackInSlot(i));
        }
        Containers.m_19002_(this.f_58857_, this.f_58858_, inventory);
    }
    
    public static void serverTick(Level level, BlockPos pos, BlockState state, ReactorFuelPortBlockEntity entity) {
        boolean changed = false;
        
        // Burn fuel
        if (entity.burnTime > 0) {
            // A value of 1 drops to 0 here and the refuel check below runs on the same tick. With
            // a rate of 400, a cell set at 400 reaches 0 after 400 ticks and the next cell is
            // taken on that tick, so each cell covers 400 ticks.
            entity.burnTime--;
            changed = true;
        }
        
        // Try to start burning new fuel
        if (entity.burnTime == 0) {
            // Slots are checked from 0 to 8 and the break stops after the first cell, so at most
            // one cell is used per tick.
            for (int i = 0; i < entity.itemHandler.getSlots(); i++) {
                ItemStack stack = entity.itemHandler.getStackInSlot(i);
                if (!stack.m_41619_() && stack.m_150930_(ModItems.URANIUM_FUEL_CELL.get())) {
                    // m_41774_(1) acts on the stack returned by getStackInSlot and is not written
                    // back through setStackInSlot, so onContentsChanged does not run; the changed
                    // flag covers the update instead.
                    stack.m_41774_(1);
                    // With a rate of 0, burnTime stays 0 and a new cell is taken on every tick
                    // until the slots are empty.
                    entity.burnTime = CommonConfig.REACTOR_FUEL_CONSUMPTION_RATE.get();
                    changed = true;
                    break;
                }
            }
        }
        
        // Idle ports with no burn time and no fuel leave changed false and skip this call. The
        // block update sends the burn time to the client, where the screen reads it.
        if (changed) {
            m_155232_(level, pos, state);
            level.m_7260_(pos, state, state, 3);
        }
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is built from m_187482_, so its contents are whatever that call writes
        // for this entity.
        return this.m_187482_();
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }
    
    public int getBurnTime() {
        return burnTime;
    }
    
    public int getMaxBurnTime() {
        // Read from the config on every call, so a changed setting shows at once while a burnTime
        // that is already counting keeps the value it started from.
        return CommonConfig.REACTOR_FUEL_CONSUMPTION_RATE.get();
    }
    
    public boolean isBurning() {
        return burnTime > 0;
    }
    
    /**
     * Returns the handler itself, so callers work on the same slots that the capability exposes.
     */
    public ItemStackHandler getItemHandler() {
        return itemHandler;
    }
}
