/*
 * Drives the admin debug stick through a Host world and checks the exact lines it sends. It places
 * a generator block, a liquid over a floor block, a bud with its boolean property set, and a bare
 * block, then compares each use's report. It then builds a launch pad on a 3x3 floor and shows the
 * stick reports an empty pad. After a missile is loaded, it checks the stick launches it, clearing
 * the pad's HAS_MISSILE and leaving one missile entity. The stick helper slices the player's
 * shared message list from its size before each use, so every check sees only that use's output.
 */
package com.pelvedex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.block.LaunchPadBlock;
import com.pelvedex.entity.NuclearMissileEntity;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModFluids;
import com.pelvedex.init.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The admin debug stick's reports and instant launch. */
class DebugStickTest {
    /** Uses the held stick on the block and returns the messages it gave. */
    private static List<String> stick(Host host, BlockPos pos) {
        // Recording the count first skips every earlier message in the shared list; a use that
        // sends nothing gives an empty list.
        int before = host.player.messages.size();
        host.useOn(pos, Direction.UP);
        return host.player.messages.subList(before, host.player.messages.size()).stream().map(m -> m.text()).toList();
    }

    @Test
    void reportsFluidsAndLaunchesLoadedPad() {
        Host host = Host.start();
        BlockPos generator = new BlockPos(2, 1, 0), floor = new BlockPos(-2, 0, 0), water = floor.m_7494_();
        BlockPos bud = new BlockPos(2, 1, 2), stone = new BlockPos(-2, 0, 2);
        host.setBlock(generator, ModBlocks.OIL_SOURCE_BLOCK.get().m_49966_());
        host.setBlock(floor, Blocks.f_50069_.m_49966_());
        host.setBlock(water, ModFluids.PURIFIED_WATER_BLOCK.get().m_49966_());
        // The boolean property set true here is what makes the stick report water at this spot, as
        // a fluid state rather than a liquid block.
        host.setBlock(bud, Blocks.f_152495_.m_49966_().m_61124_(AmethystClusterBlock.f_152005_, true));
        host.setBlock(stone, Blocks.f_50069_.m_49966_());
        host.hold(new ItemStack(ModItems.ADMIN_DEBUG_STICK.get()));

        assertEquals(List.of("=== Liquid Block Debug Info ===", "Block: block.modern_missions.oil_source_block",
                "Position: 2, 1, 0", "Fluid: fluid.modern_missions.oil", "Is Source Block: YES", "Fluid Level: 8/8",
                "Special: Oil Source Generator Block"), stick(host, generator));
        // The block under a liquid reports the liquid.
        List<String> below = stick(host, floor);
        // Indexes 1 and 2 skip the header; the reported position is the liquid's (-2, 1, 0), one
        // above the clicked floor at (-2, 0, 0).
        assertEquals("Block: block.modern_missions.purified_water", below.get(1));
        assertEquals("Position: -2, 1, 0", below.get(2));
        assertEquals(List.of("=== Fluid State Debug Info ===", "Position: 2, 1, 2", "Fluid: fluid.minecraft.water",
                "Is Source: YES", "Level: 8/8"), stick(host, bud));
        // A block with no liquid gets the single block line and no header.
        assertEquals(List.of("Block: block.minecraft.stone"), stick(host, stone));

        // A pad without a missile, then loaded: the stick launches it at once.
        for (int x = -1; x <= 1; x++) {
            // The 3x3 floor at y 0 around (0, 8) is laid before the pad item is used on its
            // centre.
            for (int z = 7; z <= 9; z++) {
                host.setBlock(new BlockPos(x, 0, z), Blocks.f_50069_.m_49966_());
            }
        }
        host.hold(new ItemStack(ModItems.LAUNCH_PAD.get()));
        host.useOn(new BlockPos(0, 0, 8), Direction.UP);
        // HAS_MISSILE is read from centre, while every click goes to corner, so the stick and the
        // missile item both act through a part away from the centre.
        BlockPos centre = new BlockPos(0, 1, 8), corner = new BlockPos(1, 1, 9);
        host.hold(new ItemStack(ModItems.ADMIN_DEBUG_STICK.get()));
        assertEquals(List.of("No missile on this launch pad"), stick(host, corner));

        host.hold(new ItemStack(ModItems.NUCLEAR_MISSILE.get()));
        host.useOn(corner, Direction.UP);
        assertTrue(host.level.m_8055_(centre).m_61143_(LaunchPadBlock.HAS_MISSILE));
        host.hold(new ItemStack(ModItems.ADMIN_DEBUG_STICK.get()));
        // Only the start is compared, since the target coordinates follow it.
        assertTrue(stick(host, corner).get(0).startsWith("✓ Missile launched instantly to ("));
        assertFalse(host.level.m_8055_(centre).m_61143_(LaunchPadBlock.HAS_MISSILE));
        // The launch leaves exactly one missile entity in the level.
        assertEquals(1, host.level.entities.stream().filter(e -> e instanceof NuclearMissileEntity).count());
    }
}
