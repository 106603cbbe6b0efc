/*
 * Checks the mod's two fluids and their generator blocks by standing the player over a target and
 * using held items. The first test collects each liquid with its own empty bucket, places it back,
 * and shows another bucket is refused with a message. The second sets both growth rates and fences
 * each generator in a ring with one open spot. After 1000 ticks it checks a source appears only
 * there. The third shows the mod's own empty buckets get the same refusal from a generator and
 * stay in hand.
 */
package com.pelvedex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModFluids;
import com.pelvedex.init.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluid;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The fluids' buckets and the generators. */
class FluidsTest {
    /** Stands the player above (x, 0, z), looking straight down at it, over a stone floor. */
    private static BlockPos lookDownAt(Host host, int x, int z) {
        // Standing over the block's centre at y 1 with pitch 90 aims use() straight down at (x, 0,
        // z); both player and localPlayer are turned the same way.
        host.moveTo(x + 0.5, 1, z + 0.5);
        host.player.m_146926_(90);
        host.localPlayer.m_146926_(90);
        // The block set at y -1 puts a solid block under the target.
        host.setBlock(new BlockPos(x, -1, z), Blocks.f_50069_.m_49966_());
        return new BlockPos(x, 0, z);
    }

    private static Item held(Host host) {
        // Compares the item type only, never the count.
        return host.player.m_21120_(InteractionHand.MAIN_HAND).m_41720_();
    }

    private static String lastMessage(Host host) {
        // Throws if the list is empty, so it is only called right after an action that replies.
        return host.player.messages.get(host.player.messages.size() - 1).text();
    }

    @Test
    void bucketsCollectAndPlaceTheFluids() {
        Host host = Host.start();
        // Each row is liquid block, empty bucket, full bucket, refusal text, read below by index.
        Object[][] fluids = {
            {ModFluids.OIL_BLOCK.get(), ModItems.OIL_BUCKET_EMPTY.get(), ModItems.OIL_BUCKET.get(), "You need an Empty Oil Bucket to collect oil!"},
            {ModFluids.PURIFIED_WATER_BLOCK.get(), ModItems.PURIFIED_WATER_BUCKET_EMPTY.get(), ModItems.PURIFIED_WATER_BUCKET.get(),
                "You need an Empty Purified Water Bucket to collect purified water!"},
        };
        for (int i = 0; i < fluids.length; i++) {
            Block liquid = (Block) fluids[i][0];
            // x of 0 and 3 keeps the two runs on separate spots.
            BlockPos pos = lookDownAt(host, 3 * i, 4);
            host.setBlock(pos, liquid.m_49966_());

            host.hold(new ItemStack((Item) fluids[i][1]));
            // The first use collects: the hand swaps to the full bucket and the spot becomes air.
            host.use();
            assertEquals(fluids[i][2], held(host));
            assertTrue(host.level.m_8055_(pos).m_60795_());

            // The second use places the liquid back as a source and leaves Items.f_42446_ in hand,
            // which the next use tries.
            host.use();
            assertEquals(liquid, host.level.m_8055_(pos).m_60734_());
            assertTrue(host.level.m_6425_(pos).m_76170_());
            assertEquals(Items.f_42446_, held(host));

            // The vanilla bucket is refused.
            host.use();
            assertEquals(fluids[i][3], lastMessage(host));
            assertEquals(Items.f_42446_, held(host));
            assertEquals(liquid, host.level.m_8055_(pos).m_60734_());
        }
    }

    @Test
    void generatorsRefuseBucketsAndAddSources() {
        Host host = Host.start();
        // Both rates are set before the loop so each generator can fill its open spot within the
        // 1000 ticks below.
        CommonConfig.OIL_SOURCE_GROWTH_RATE.set(20);
        CommonConfig.PURIFIED_WATER_GROWTH_RATE.set(20);
        Object[][] generators = {
            {ModBlocks.OIL_SOURCE_BLOCK.get(), ModFluids.OIL_SOURCE.get(), "This oil source cannot be collected!"},
            {ModBlocks.PURIFIED_WATER_SOURCE_BLOCK.get(), ModFluids.PURIFIED_WATER_SOURCE.get(), "This purified water source cannot be collected!"},
        };
        for (int i = 0; i < generators.length; i++) {
            Block generator = (Block) generators[i][0];
            // Generators at x 0 and 10, z -10: their 5x5 rings span x -2..2 and 8..12, so they
            // never overlap.
            BlockPos pos = lookDownAt(host, 10 * i, -10);
            host.setBlock(pos, generator.m_49966_());
            // Using a held Items.f_42446_ must give the refusal text and leave the generator in
            // place.
            host.hold(new ItemStack(Items.f_42446_));
            host.use();
            assertEquals(generators[i][2], lastMessage(host));
            assertEquals(generator, host.level.m_8055_(pos).m_60734_());

            // The 5x5 ring around it is stone but for one dirt block: only that spot can take a source.
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    // Every ring spot but the centre gets the same block; the next line replaces
                    // (2, 0, -1) from the generator, leaving that the one open spot.
                    if (dx != 0 || dz != 0) host.setBlock(pos.m_7918_(dx, 0, dz), Blocks.f_50069_.m_49966_());
                }
            }
            host.setBlock(pos.m_7918_(2, 0, -1), Blocks.f_50493_.m_49966_());
        }
        // Both generators run together in one 1000-tick span.
        host.tick(1000);
        for (int i = 0; i < generators.length; i++) {
            BlockPos pos = new BlockPos(10 * i, 0, -10);
            Fluid source = (Fluid) generators[i][1];
            // The fluid at the open spot must be that generator's own source fluid.
            assertEquals(source, host.level.m_6425_(pos.m_7918_(2, 0, -1)).m_76152_());
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    // Skipping the centre and the open spot, every other ring block must be
                    // unchanged.
                    if ((dx != 0 || dz != 0) && !(dx == 2 && dz == -1)) {
                        assertEquals(Blocks.f_50069_, host.level.m_8055_(pos.m_7918_(dx, 0, dz)).m_60734_());
                    }
                }
            }
        }
    }

    @Test
    void theModsEmptyBucketsAreRefusedOnTheGenerators() {
        Host host = Host.start();
        Object[][] generators = {
            {ModBlocks.OIL_SOURCE_BLOCK.get(), ModItems.OIL_BUCKET_EMPTY.get(), "This oil source cannot be collected!"},
            {ModBlocks.PURIFIED_WATER_SOURCE_BLOCK.get(), ModItems.PURIFIED_WATER_BUCKET_EMPTY.get(), "This purified water source cannot be collected!"},
        };
        for (int i = 0; i < generators.length; i++) {
            BlockPos pos = lookDownAt(host, 3 * i, 8);
            host.setBlock(pos, ((Block) generators[i][0]).m_49966_());
            host.hold(new ItemStack((Item) generators[i][1]));
            host.use();
            // The same message as with the plain bucket, and neither the generator nor the held
            // empty bucket changes.
            assertEquals(generators[i][2], lastMessage(host));
            assertEquals(generators[i][0], host.level.m_8055_(pos).m_60734_());
            assertEquals(generators[i][1], held(host));
        }
    }
}
