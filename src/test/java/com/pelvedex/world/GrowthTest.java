/*
 * Ticks a Host world to check blocks that grow. Uranium ore steps its STAGE up to 3 and only then
 * drops raw uranium and experience. A uranium source spreads at most seven ores and cannot pass a
 * full shell of blocks. An amethyst source grows clusters facing out of its free faces, including
 * one holding water, while covered faces keep their block. Tests that rely on random ticks set
 * randomTickChance to 1.0 and raise the config rate, so the result comes within their tick counts.
 */
package com.pelvedex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.block.UraniumOreBlock;
import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.AmethystClusterBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Uranium ore, the uranium source and the amethyst source grow. */
class GrowthTest {
    private static List<ItemStack> drops(Host host) {
        // Collects every dropped item stack present at call time, earlier drops included.
        return host.level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    @Test
    void uraniumOreGrowsAndDropsRawUraniumWhenGrown() {
        Host host = Host.start();
        // randomTickChance 1.0 with the rate at 20 is what lets STAGE reach 3 within the 400 ticks
        // below.
        host.level.randomTickChance = 1.0;
        CommonConfig.URANIUM_GROWTH_RATE.set(20);
        BlockPos ore = new BlockPos(3, 1, 0), young = new BlockPos(-3, 1, 0);
        host.setBlock(ore, ModBlocks.URANIUM_ORE.get().m_49966_());
        host.tick(400);
        // Stage 3 is the grown state the drop check later depends on.
        assertEquals(3, host.level.m_8055_(ore).m_61143_(UraniumOreBlock.STAGE));

        // Not yet grown: nothing drops.
        host.setBlock(young, ModBlocks.URANIUM_ORE.get().m_49966_());
        // The young ore is placed after the ticking, so it is still at its default stage when
        // broken.
        host.breakBlock(young);
        assertTrue(drops(host).isEmpty());
        assertTrue(host.level.experience.isEmpty());

        host.breakBlock(ore);
        List<ItemStack> drops = drops(host);
        assertEquals(1, drops.size());
        assertEquals(ModItems.RAW_URANIUM.get(), drops.get(0).m_41720_());
        // Count 1..3 and experience 3..7 are checked as ranges, since both vary between runs.
        assertTrue(drops.get(0).m_41613_() >= 1 && drops.get(0).m_41613_() <= 3);
        int xp = host.level.experience.get(0).amount();
        assertTrue(xp >= 3 && xp <= 7);
    }

    @Test
    void uraniumSourceGrowsUpToSevenOres() {
        Host host = Host.start();
        // walled sits 20 blocks from source, outside the ±7 scan, so no counted ore comes from it.
        BlockPos source = new BlockPos(0, 10, 20), walled = new BlockPos(20, 10, 20);
        host.setBlock(source, ModBlocks.URANIUM_SOURCE.get().m_49966_());
        host.setBlock(walled, ModBlocks.URANIUM_SOURCE.get().m_49966_());
        for (Direction side : Direction.values()) {
            // All six neighbours get the same block, leaving the walled source no free face.
            host.setBlock(walled.m_121945_(side), Blocks.f_50752_.m_49966_());
        }
        host.tick(16000);

        int ores = 0;
        // Scans the 15x15x15 cube around source; exactly 7 ores shows growth stops at seven.
        for (BlockPos p : BlockPos.m_121940_(source.m_7918_(-7, -7, -7), source.m_7918_(7, 7, 7))) {
            if (host.level.m_8055_(p).m_60713_(ModBlocks.URANIUM_ORE.get())) ores++;
        }
        assertEquals(7, ores);
        for (Direction side : Direction.values()) {
            // Every shell block is unchanged, so the walled source replaced none of them.
            assertEquals(Blocks.f_50752_, host.level.m_8055_(walled.m_121945_(side)).m_60734_());
        }
    }

    @Test
    void amethystSourceGrowsBudsIntoClusters() {
        Host host = Host.start();
        host.level.randomTickChance = 1.0;
        CommonConfig.AMETHYST_SOURCE_GROWTH_CHANCE.set(10);
        BlockPos source = new BlockPos(0, 5, -20);
        host.setBlock(source, ModBlocks.AMETHYST_SOURCE.get().m_49966_());
        // Four faces get one block and west gets Blocks.f_49990_, leaving up as the only face with
        // nothing set.
        for (Direction side : new Direction[] {Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.EAST}) {
            host.setBlock(source.m_121945_(side), Blocks.f_50069_.m_49966_());
        }
        host.setBlock(source.m_121945_(Direction.WEST), Blocks.f_49990_.m_49966_());
        host.tick(3000);

        BlockState up = host.level.m_8055_(source.m_7494_()), west = host.level.m_8055_(source.m_121945_(Direction.WEST));
        assertEquals(Blocks.f_152492_, up.m_60734_());
        assertEquals(Direction.UP, up.m_61143_(AmethystClusterBlock.f_152006_));
        assertEquals(Blocks.f_152492_, west.m_60734_());
        assertEquals(Direction.WEST, west.m_61143_(AmethystClusterBlock.f_152006_));
        assertTrue(west.m_61143_(AmethystClusterBlock.f_152005_), "grown from a water source: waterlogged");
        // The covered face below still holds its block, so nothing grew there.
        assertEquals(Blocks.f_50069_, host.level.m_8055_(source.m_7495_()).m_60734_());
    }
}
