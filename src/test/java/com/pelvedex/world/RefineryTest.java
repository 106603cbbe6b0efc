/*
 * Checks the refinery through its menu and item handler. shiftIn opens the block and shift-clicks
 * the held stack, which lands in the input or the fuel slot by item. One test runs four input and
 * fuel pairs side by side and shows each gives its product after 200 ticks, with the screen
 * drawing its parts. Another test shows the refinery idles without fuel, refuses other items, and
 * waits while the output holds a different product. It also shows a broken refinery drops its
 * contents. The last test shows a shift-click never adds to a filled output.
 */
package com.pelvedex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.block.RefineryBlock;
import com.pelvedex.block.entity.RefineryBlockEntity;
import com.pelvedex.client.screen.RefineryScreen;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The refinery's menu, fuels, products and drops. */
class RefineryTest {
    /** Menu index of the first hotbar slot (the held stack): after the 27 inventory slots. */
    private static final int HELD = 27;
    /**
     * Menu index of the refinery's first slot, after the 36 player slots; INPUT + 2 is its output.
     */
    private static final int INPUT = 36;

    private static ItemStackHandler handler(Host host, BlockPos pos) {
        // Reads the block entity's handler directly: slot 0 input, 1 fuel, 2 output, as the checks
        // below use them.
        return ((RefineryBlockEntity) host.level.m_7702_(pos)).getItemHandler();
    }

    /** Right-clicks the refinery and shift-clicks the stack into it through the menu. */
    private static void shiftIn(Host host, BlockPos pos, ItemStack stack) {
        host.hold(stack);
        host.useOn(pos, Direction.UP);
        // The same click puts inputs into slot 0 and fuels into slot 1, as the later checks on
        // those slots show.
        host.player.f_36096_.m_150399_(HELD, 0, ClickType.QUICK_MOVE, host.player);
    }

    @Test
    void refinesEachInputWithEachFuel() {
        Host host = Host.start();
        // Each row is input, fuel and the expected product, so every fuel is tried once.
        Item[][] runs = {
            {ModItems.OIL_BUCKET.get(), Items.f_42413_, ModItems.REFINED_OIL_BUCKET.get()},
            {ModItems.RAW_URANIUM.get(), Items.f_42414_, ModItems.REFINED_URANIUM.get()},
            {Items.f_42416_, Items.f_42200_, ModItems.STEEL_INGOT.get()},
            {Items.f_41913_, Items.f_42448_, ModItems.REFINED_STEEL_BLOCK.get()},
        };
        for (int i = 0; i < runs.length; i++) {
            // One refinery per row at x 0, 2, 4, 6 on z 3.
            BlockPos pos = new BlockPos(2 * i, 1, 3);
            host.setBlock(pos, ModBlocks.REFINERY.get().m_49966_());
            shiftIn(host, pos, new ItemStack(runs[i][0]));
            shiftIn(host, pos, new ItemStack(runs[i][1]));
        }
        // The last right-click leaves the refinery screen open for renderFrame.
        assertInstanceOf(RefineryScreen.class, host.screen());

        // At 199 ticks nothing is out; tick 200 gives every product, so one run takes 200 ticks.
        host.tick(199);
        assertTrue(handler(host, new BlockPos(0, 1, 3)).getStackInSlot(2).m_41619_());
        assertTrue(host.level.m_8055_(new BlockPos(0, 1, 3)).m_61143_(RefineryBlock.LIT));
        host.renderFrame();
        assertTrue(host.mc.lastScreenGraphics.blits.size() >= 3, "background, arrow and flame");

        host.tick(1);
        for (int i = 0; i < runs.length; i++) {
            IItemHandler items = handler(host, new BlockPos(2 * i, 1, 3));
            assertTrue(items.getStackInSlot(0).m_41619_());
            assertEquals(runs[i][2], items.getStackInSlot(2).m_41720_());
            assertEquals(1, items.getStackInSlot(2).m_41613_());
        }
        assertEquals(Items.f_42446_, handler(host, new BlockPos(6, 1, 3)).getStackInSlot(1).m_41720_(), "lava leaves its bucket");
        assertTrue(handler(host, new BlockPos(0, 1, 3)).getStackInSlot(1).m_41619_(), "the coal is burnt");
    }

    @Test
    void refusesAndDrops() {
        Host host = Host.start();
        BlockPos pos = new BlockPos(0, 1, -3);
        host.setBlock(pos, ModBlocks.REFINERY.get().m_49966_());

        // Without fuel nothing is made and the block stays unlit.
        shiftIn(host, pos, new ItemStack(ModItems.RAW_URANIUM.get()));
        // 300 ticks is well past the 200 a run takes, yet nothing is made.
        host.tick(300);
        assertTrue(handler(host, pos).getStackInSlot(2).m_41619_());
        assertFalse(host.level.m_8055_(pos).m_61143_(RefineryBlock.LIT));

        // An item that is neither input nor fuel stays in the hand; the output slot takes nothing.
        host.hold(new ItemStack(Items.f_42620_));
        AbstractContainerMenu menu = host.player.f_36096_;
        // The item fits neither slot, so it stays in inventory slot 0, the held hotbar slot.
        menu.m_150399_(HELD, 0, ClickType.QUICK_MOVE, host.player);
        assertEquals(1, host.player.m_150109_().m_8020_(0).m_41613_());
        // The output slot's check refuses even a product of the refinery.
        assertFalse(menu.f_38839_.get(INPUT + 2).m_5857_(new ItemStack(ModItems.REFINED_URANIUM.get())));

        // Fuel added later starts the work.
        shiftIn(host, pos, new ItemStack(Items.f_42413_));
        // The waiting uranium finishes in 200 ticks once fuel is in.
        host.tick(200);
        assertEquals(ModItems.REFINED_URANIUM.get(), handler(host, pos).getStackInSlot(2).m_41720_());

        // An output holding another product blocks the next input, and no new fuel is burnt for it.
        shiftIn(host, pos, new ItemStack(Items.f_42416_));
        shiftIn(host, pos, new ItemStack(Items.f_42413_));
        // 1450 ticks give the blocked input plenty of time; the input stays, the output count
        // stays 1, and the fuel is left unburnt with the block unlit.
        host.tick(1450);
        assertEquals(Items.f_42416_, handler(host, pos).getStackInSlot(0).m_41720_());
        assertEquals(1, handler(host, pos).getStackInSlot(2).m_41613_());
        assertEquals(1, handler(host, pos).getStackInSlot(1).m_41613_());
        assertFalse(host.level.m_8055_(pos).m_61143_(RefineryBlock.LIT));

        // Breaking it drops what it holds.
        host.breakBlock(pos);
        // Drops are read from the level's item entities after the break.
        List<Item> dropped = host.level.entities.stream().filter(e -> e instanceof ItemEntity)
                .map(e -> ((ItemEntity) e).getItem().m_41720_()).toList();
        assertTrue(dropped.contains(Items.f_42416_));
        assertTrue(dropped.contains(ModItems.REFINED_URANIUM.get()));
    }

    @Test
    void shiftClickLeavesTheOutputAlone() {
        Host host = Host.start();
        BlockPos pos = new BlockPos(0, 1, 6);
        host.setBlock(pos, ModBlocks.REFINERY.get().m_49966_());
        // The output is preset with one of the item about to be shifted in.
        handler(host, pos).setStackInSlot(2, new ItemStack(ModItems.STEEL_INGOT.get()));
        shiftIn(host, pos, new ItemStack(ModItems.STEEL_INGOT.get()));
        // The output stays at 1 and the hand keeps its item, so the shift-click put nothing into
        // slot 2.
        assertEquals(1, handler(host, pos).getStackInSlot(2).m_41613_());
        assertEquals(1, host.player.m_150109_().m_8020_(0).m_41613_());
    }
}
