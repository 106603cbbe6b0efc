/*
 * Container menu for a launch controller with no item slots. It shows the target X and Z, the
 * armed flag and the cooldown ticks through four data values. The buffer constructor looks up the
 * block entity at the position sent in the buffer. Both constructors then expose the controller
 * through a data object whose reads go straight to the controller.
 */
package com.pelvedex.menu;

import com.pelvedex.block.entity.LaunchControllerBlockEntity;
import com.pelvedex.init.ModMenuTypes;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LaunchControllerMenu extends AbstractContainerMenu {
    private final LaunchControllerBlockEntity blockEntity;
    private final ContainerData data;

    public LaunchControllerMenu(int containerId, Inventory playerInventory, FriendlyByteBuf buf) {
        // The position is read from the buffer, so the opening side must write it there. If no
        // launch controller is found at that position, the other constructor throws.
        this(containerId, playerInventory, playerInventory.f_35978_.m_9236_().m_7702_(buf.m_130135_()));
    }

    public LaunchControllerMenu(int containerId, Inventory playerInventory, BlockEntity blockEntity) {
        super(ModMenuTypes.LAUNCH_CONTROLLER.get(), containerId);
        if (blockEntity instanceof LaunchControllerBlockEntity controller) {
            this.blockEntity = controller;
            // The index order must match the getters below: 0 is target X, 1 target Z, 2 armed as
            // 1 or 0, and 3 cooldown. Writes are ignored, so values always come live from the
            // controller on the side where this menu runs.
            this.data = new SimpleContainerData(4) {
                @Override
                public int m_6413_(int index) {
                    return switch (index) {
                        case 0 -> controller.getTargetX();
                        case 1 -> controller.getTargetZ();
                        case 2 -> controller.isArmed() ? 1 : 0;
                        case 3 -> controller.getCooldownTicks();
                        default -> 0;
                    };
                }

                @Override
                public void m_8050_(int index, int value) {
                    // No-op: menu is read-only for launch state.
                }
            };
        } else {
            throw new IllegalStateException("Block entity is not a Launch Controller!");
        }

        this.m_38884_(data);
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays valid only while the block entity has a level and the player's m_20275_
        // distance to the block centre is at most 64.0.
        return blockEntity.m_58904_() != null &&
                player.m_20275_(blockEntity.m_58899_().m_123341_() + 0.5,
                        blockEntity.m_58899_().m_123342_() + 0.5,
                        blockEntity.m_58899_().m_123343_() + 0.5) <= 64.0;
    }

    public LaunchControllerBlockEntity getBlockEntity() {
        return blockEntity;
    }

    public int getTargetX() { return data.m_6413_(0); }
    public int getTargetZ() { return data.m_6413_(1); }
    public boolean isArmed() { return data.m_6413_(2) == 1; }
    public int getCooldownTicks() { return data.m_6413_(3); }

    @Override
    public net.minecraft.world.item.ItemStack m_7648_(Player player, int index) {
        // There are no slots, so shift-click movement always yields an empty stack.
        return net.minecraft.world.item.ItemStack.f_41583_;
    }
}
