/*
 * Breaks blocks and kills zombies in a Host world to check the loot modifiers, then ticks dropped
 * potatoes near uranium. Config chances are set to 0.0 or 1.0 so most outcomes are certain and
 * exact drop lists can be asserted; the zombie eye is the one case left at its data chance and
 * checked within a range. breakFor clears earlier item entities, places a state, breaks it and
 * returns the dropped item types. The second test reuses one dropped entity across changing config
 * values, checking it keeps or changes its item.
 */
package com.pelvedex.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlocks;
import com.pelvedex.init.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The loot modifiers, and dropped potatoes turning poisonous near uranium. */
class LootTest {
    private static List<ItemStack> items(Host host) {
        return host.level.entities.stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).getItem()).toList();
    }

    /** Breaks the block at pos and returns the items it dropped. */
    private static List<Item> breakFor(Host host, BlockPos pos, BlockState state) {
        // Clearing old item entities first means the list holds only this break's drops.
        host.level.entities.removeIf(e -> e instanceof ItemEntity);
        host.setBlock(pos, state);
        host.breakBlock(pos);
        // Mapped to item types, so counts are not compared.
        return items(host).stream().map(ItemStack::m_41720_).toList();
    }

    @Test
    void lootModifiersAddTheirDrops() {
        Host host = Host.start();
        BlockState sand = Blocks.f_49992_.m_49966_(), gravel = Blocks.f_49994_.m_49966_();
        // With chances of 1.0 and 0.0 each modifier either always or never fires, so the exact
        // single-item lists below hold.
        CommonConfig.SAND_SALTPETER_CHANCE.set(1.0);
        CommonConfig.SAND_SULFUR_CHANCE.set(0.0);
        CommonConfig.GRAVEL_SULFUR_CHANCE.set(1.0);
        assertEquals(List.of(ModItems.SALTPETER.get()), breakFor(host, new BlockPos(3, 1, 0), sand));
        assertEquals(List.of(ModItems.SULFUR.get()), breakFor(host, new BlockPos(3, 1, 0), gravel));
        CommonConfig.SAND_SALTPETER_CHANCE.set(0.0);
        // With both sand chances at 0.0 the list is empty.
        assertEquals(List.of(), breakFor(host, new BlockPos(3, 1, 0), sand));

        // Zombies drop an eye (one or two) at the data's chance, 0.05.
        host.level.entities.removeIf(e -> e instanceof ItemEntity);
        // 300 kills at 0.05 give about 15 expected eyes; the bounds 1 and 60 leave wide room for
        // chance.
        for (int i = 0; i < 300; i++) {
            Zombie zombie = new Zombie(host.level);
            zombie.m_6034_(10, 1, 10);
            host.level.m_7967_(zombie);
            // Each zombie takes 100 damage from the level's damage source right after being added.
            zombie.m_6469_(host.level.m_269111_().m_269549_(), 100.0F);
        }
        List<ItemStack> eyes = items(host);
        assertTrue(eyes.size() >= 1 && eyes.size() < 60, eyes.size() + " eyes from 300 zombies");
        // Every drop must be the eye, with at most 2 per stack.
        assertTrue(eyes.stream().allMatch(s -> s.m_41720_() == ModItems.ZOMBIE_EYE.get() && s.m_41613_() <= 2));

        // Mature potatoes near uranium drop poisonous ones; young ones and those far away drop potatoes.
        CommonConfig.POTATO_HARVEST_POISON_CHANCE.set(1.0);
        BlockState mature = Blocks.f_50250_.m_49966_().m_61124_(CropBlock.f_52244_, 7);
        // The ore sits one block below the crop spot at (-3, 1, 0).
        host.setBlock(new BlockPos(-3, 0, 0), ModBlocks.URANIUM_ORE.get().m_49966_());
        assertEquals(List.of(Items.f_42675_), breakFor(host, new BlockPos(-3, 1, 0), mature));
        assertEquals(List.of(Items.f_42620_), breakFor(host, new BlockPos(-3, 1, 0), Blocks.f_50250_.m_49966_()));
        // The same mature crop 27 blocks away in x drops plain potatoes.
        assertEquals(List.of(Items.f_42620_), breakFor(host, new BlockPos(-30, 1, 0), mature));
    }

    @Test
    void droppedPotatoesTurnPoisonousNearUranium() {
        Host host = Host.start();
        host.player.m_146926_(90);
        BlockPos[] spots = {new BlockPos(0, 1, 20), new BlockPos(20, 1, 20)};
        for (BlockPos spot : spots) {
            host.setBlock(spot.m_7495_(), Blocks.f_50069_.m_49966_());
        }
        // Only spot 0 has uranium beside it, at +1 in x; spot 1 at x 20 has none.
        host.setBlock(spots[0].m_7918_(1, 0, 0), ModBlocks.URANIUM_BLOCK.get().m_49966_());

        // At the default chance, 0, nothing turns.
        host.moveTo(0.5, 1, 20.5);
        // The dropped entity is kept so its stack can be reread after ticking.
        ItemEntity kept = host.player.m_36176_(new ItemStack(Items.f_42620_), false);
        host.tick(100);
        assertEquals(Items.f_42620_, kept.getItem().m_41720_());

        // The same entity, now at chance 1.0, turns within 40 ticks.
        CommonConfig.POTATO_CONVERSION_CHANCE.set(1.0);
        host.tick(40);
        assertEquals(Items.f_42675_, kept.getItem().m_41720_());

        // A larger stack turns some of its potatoes and drops them beside it; far from uranium none turn.
        ItemEntity stack = host.player.m_36176_(new ItemStack(Items.f_42620_, 10), false);
        host.moveTo(20.5, 1, 20.5);
        ItemEntity far = host.player.m_36176_(new ItemStack(Items.f_42620_), false);
        host.tick(40);
        // Of 10, between 1 and 3 turn in 40 ticks, so 7..9 stay; the stack keeps its type, and the
        // turned ones become separate entities.
        assertTrue(stack.getItem().m_41613_() >= 7 && stack.getItem().m_41613_() <= 9);
        assertEquals(Items.f_42620_, stack.getItem().m_41720_());
        // Sums poisonous items on every other entity, leaving out kept, which turned earlier; the
        // sum must match what left the stack, e.g. 8 left means 2 found.
        assertEquals(10 - stack.getItem().m_41613_(), host.level.entities.stream().filter(e -> e instanceof ItemEntity && e != kept)
                .map(e -> ((ItemEntity) e).getItem()).filter(s -> s.m_41720_() == Items.f_42675_).mapToInt(ItemStack::m_41613_).sum());
        assertEquals(Items.f_42620_, far.getItem().m_41720_());
    }
}
