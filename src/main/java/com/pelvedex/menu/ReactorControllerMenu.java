/*
 * Builds the container menu for a reactor controller. It adds the player's 27 main and 9 hotbar
 * slots and no machine slots, then reads six integers from a ContainerData as fuel, coolant,
 * lubricant, active flag, control rod count and rod progress. The buffer constructor finds the
 * controller block entity at a position read from the buffer. It hands that to the block-entity
 * constructor, which takes the data from getData(), and every path ends in the four-argument
 * constructor.
 */
package com.pelvedex.menu;

import com.pelvedex.block.entity.NuclearControllerBlockEntity;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModMenuTypes;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ReactorControllerMenu extends AbstractContainerMenu {
    private final NuclearControllerBlockEntity blockEntity;
    private final Level level;
    private final ContainerData data;

    /**
     * Menu slot ranges with exclusive ends: main inventory takes menu indices 0 to 26 and the
     * hotbar 27 to 35, because addPlayerInventory runs before addPlayerHotbar.
     */
    private static final int PLAYER_INV_SIZE = 27;
    private static final int HOTBAR_SIZE = 9;
    private static final int PLAYER_INV_START = 0;
    private static final int PLAYER_INV_END = PLAYER_INV_START + PLAYER_INV_SIZE;
    private static final int HOTBAR_START = PLAYER_INV_END;
    private static final int HOTBAR_END = HOTBAR_START + HOTBAR_SIZE;

    public ReactorControllerMenu(int id, Inventory playerInventory, FriendlyByteBuf extraData) {
        this(id, playerInventory, getBlockEntity(playerInventory, extraData));
    }

    public ReactorControllerMenu(int id, Inventory playerInventory, NuclearControllerBlockEntity blockEntity) {
        this(id, playerInventory, blockEntity, blockEntity.getData());
    }

    public ReactorControllerMenu(int id, Inventory playerInventory, NuclearControllerBlockEntity blockEntity, ContainerData data) {
        super(ModMenuTypes.REACTOR_CONTROLLER.get(), id);
        this.blockEntity = blockEntity;
        this.level = playerInventory.f_35978_.m_9236_();
        this.data = data;

        addPlayerInventory(playerInventory);
        addPlayerHotbar(playerInventory);
        
        m_38884_(data);
    }

    /**
     * Throws IllegalStateException when the position holds another block entity or none at all,
     * since instanceof is false for null, so the menu is never built around a null controller.
     */
    private static NuclearControllerBlockEntity getBlockEntity(Inventory playerInventory, FriendlyByteBuf data) {
        Objects.requireNonNull(playerInventory, "playerInventory");
        Objects.requireNonNull(data, "data");
        BlockPos pos = data.m_130135_();
        BlockEntity blockEntity = playerInventory.f_35978_.m_9236_().m_7702_(pos);
        if (blockEntity instanceof NuclearControllerBlockEntity controller) {
            return controller;
        }
        throw new IllegalStateException("Missing reactor controller block entity at " + pos);
    }

    @Override
    public boolean m_6875_(Player player) {
        return m_38889_(ContainerLevelAccess.m_39289_(level, blockEntity.m_58899_()),
                player, ModBlocks.NUCLEAR_CONTROLLER.get());
    }

    /**
     * Data index 0; the getters below read indices 1 to 5, so the block entity's ContainerData has
     * to fill its values in this same order.
     */
    public int getFuelCount() {
        return this.data.m_6413_(0);
    }

    /**
     * A fixed bound rather than a data value, so the gauge's scale does not depend on what the
     * block entity reports.
     */
    public int getMaxFuel() {
        return 16;
    }

    public int getCoolantBlocks() {
        return this.data.m_6413_(1);
    }

    public int getMaxCoolantBlocks() {
        return 25;
    }

    public int getLubricantLevel() {
        return this.data.m_6413_(2);
    }

    public int getMaxLubricantLevel() {
        return 10;
    }

    /**
     * Only the value 1 counts as active; 0 or any other value reads as inactive.
     */
    public boolean isActive() {
        return this.data.m_6413_(3) == 1;
    }

    public int getControlRodCount() {
        return this.data.m_6413_(4);
    }

    public int getControlRodProgressPct() {
        return this.data.m_6413_(5);
    }

    public NuclearControllerBlockEntity getBlockEntity() {
        return this.blockEntity;
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Only player inventory slots here, so shift-clicking moves nothing
        return ItemStack.f_41583_;
    }

    /**
     * Maps row and column to inventory indices 9 to 35, leaving 0 to 8 for the hotbar; for example
     * row 2, column 8 gives index 35 drawn at x 152, y 131.
     */
    private void addPlayerInventory(Inventory playerInventory) {
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                this.m_38897_(new Slot(playerInventory, column + row * 9 + 9, 8 + column * 18, 95 + row * 18));
            }
        }
    }

    /**
     * Hotbar indices 0 to 8 share one row at y 153, 22 pixels below the last main-inventory row at
     * y 131.
     */
    private void addPlayerHotbar(Inventory playerInventory) {
        for (int column = 0; column < HOTBAR_SIZE; ++column) {
            this.m_38897_(new Slot(playerInventory, column, 8 + column * 18, 153));
        }
    }
}
