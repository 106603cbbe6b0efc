/*
 * Checks that the potato harvest reads the COMMON config when a crop is broken: harvest clears
 * dropped items, places a grown crop, breaks it and lists what drops. A uranium block 4 blocks
 * away causes the other drop only when it lies within the radius and the chance allows.
 */
package com.pelvedex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Each feature reads the COMMON config as it is when it runs. */
class ConfigTest {
    private static List<Item> harvest(Host host, BlockPos crop) {
        host.level.entities.removeIf(e -> e instanceof ItemEntity);
        // A crop block at value 7 of its growth property, so breaking it yields a harvest.
        host.setBlock(crop, Blocks.f_50250_.m_49966_().m_61124_(CropBlock.f_52244_, 7));
        host.breakBlock(crop);
        return host.level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem().m_41720_()).toList();
    }

    @Test
    void changedHarvestRadiusChangesThePotatoHarvest() {
        Host host = Host.start();
        BlockPos crop = new BlockPos(4, 1, 4);
        host.setBlock(crop.m_7918_(4, 0, 0), ModBlocks.URANIUM_BLOCK.get().m_49966_());
        CommonConfig.POTATO_HARVEST_POISON_CHANCE.set(1.0);

        assertEquals(List.of(Items.f_42675_), harvest(host, crop), "default radius 5 reaches the uranium 4 blocks away");
        CommonConfig.POTATO_HARVEST_RADIUS.set(3);
        // With radius 3 the uranium 4 blocks away is out of range, so the ordinary drop comes back
        // despite a chance of 1.0.
        assertEquals(List.of(Items.f_42620_), harvest(host, crop));
        CommonConfig.POTATO_HARVEST_POISON_CHANCE.set(0.0);
        CommonConfig.POTATO_HARVEST_RADIUS.set(5);
        // Back within range but with a chance of 0.0, the drop is still the ordinary one.
        assertEquals(List.of(Items.f_42620_), harvest(host, crop));
    }
}
