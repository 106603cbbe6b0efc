/*
 * Adds a timed conversion to dropped item entities. After each tick of an entity holding
 * Items.f_42620_, a per-entity counter advances, subject to the early-return checks on the level
 * and the entity. Once per configured interval, a random roll and a search for nearby uranium
 * blocks decide whether part of the stack turns into Items.f_42675_. Converted items replace the
 * entity's stack when none of the original is left; otherwise they drop as a separate entity. The
 * two @Unique fields keep each entity's counter and whether its random start is set, so every item
 * entity runs its own schedule.
 */
package com.pelvedex.mixin;

import com.pelvedex.config.CommonConfig;
import com.pelvedex.init.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {

    /**
     * Ticks since the last attempt; reset to 0 whenever the interval elapses, whether or not a
     * conversion follows.
     */
    @Unique
    private int pelveDex$uraniumTickCounter = 0;

    @Unique
    private boolean pelveDex$desynced = false;

    @Shadow
    public abstract ItemStack getItem();

    @Shadow
    public abstract void setItem(ItemStack stack);

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        ItemEntity self = (ItemEntity) (Object) this;
        Level level = self.m_9236_();

        if (level.f_46443_ || !self.m_6084_()) return;

        ItemStack stack = getItem();
        if (stack.m_41720_() != Items.f_42620_ || stack.m_41613_() <= 0) return;

        // Values below 1 are clamped so the counter comparison still fires, at most once every
        // tick.
        int interval = CommonConfig.POTATO_CONVERSION_INTERVAL_TICKS.get();
        if (interval < 1) interval = 1;

        // De-sync the first tick count
        if (!pelveDex$desynced) {
            // Starts each entity at a random point from the level's random source, so items
            // dropped together do not attempt on the same tick. With interval 20 and a start of 7,
            // the first attempt comes after 13 ticks and every 20 after that.
            pelveDex$uraniumTickCounter = level.m_213780_().m_188503_(interval);
            pelveDex$desynced = true;
        }

        pelveDex$uraniumTickCounter++;
        if (pelveDex$uraniumTickCounter < interval) return;
        
        // Reset before the chance and proximity checks, so a failed roll or missing uranium still
        // waits a full interval before the next try.
        pelveDex$uraniumTickCounter = 0;

        double chance = CommonConfig.POTATO_CONVERSION_CHANCE.get();
        if (chance <= 0.0) return;

        RandomSource rng = level.m_213780_();
        if (rng.m_188500_() >= chance) return;

        // The block scan comes last, after the cheaper config and roll checks have passed.
        if (!pelveDex$isNearUraniumBlock(self)) return;

        int potatoCount = stack.m_41613_();
        // Capped at the stack size, so a stack smaller than the drawn number converts only what it
        // holds.
        int convertCount = Math.min(potatoCount, rng.m_188503_(3) + 1);
        stack.m_41774_(convertCount);

        ItemStack poisonousPotatoes = new ItemStack(Items.f_42675_, convertCount);

        // When nothing of the original remains, this entity's item is swapped for the converted
        // stack instead of spawning a second entity.
        if (stack.m_41619_()) {
            setItem(poisonousPotatoes);
        } else {
            ItemEntity poisonousEntity = new ItemEntity(
                    level,
                    self.m_20185_(),
                    self.m_20186_(),
                    self.m_20189_(),
                    poisonousPotatoes
            );
            poisonousEntity.m_32060_();

            poisonousEntity.m_20334_(
                    rng.m_188583_() * 0.05,
                    0.1,
                    rng.m_188583_() * 0.05
            );

            level.m_7967_(poisonousEntity);
        }
    }

    /**
     * Scans every block in a cube of side 2 * radius + 1 around the item, so radius 3 means 343
     * lookups, and returns at the first uranium block, ore or source whose centre lies within
     * radius by squared distance. Cube corners can fail that test: at radius 2, offset (2,2,2) is
     * at least about 2.6 blocks from the entity.
     */
    @Unique
    private boolean pelveDex$isNearUraniumBlock(ItemEntity itemEntity) {
        Level level = itemEntity.m_9236_();
        BlockPos itemPos = itemEntity.m_20183_();

        int radius = CommonConfig.POTATO_CONVERSION_RADIUS.get();
        if (radius < 1) radius = 1;

        int r2 = radius * radius;

        for (int x = -radius; x <= radius; x++) {
            for (int y = -radius; y <= radius; y++) {
                for (int z = -radius; z <= radius; z++) {
                    BlockPos checkPos = itemPos.m_7918_(x, y, z);
                    BlockState state = level.m_8055_(checkPos);

                    if (state.m_60713_(ModBlocks.URANIUM_BLOCK.get()) 
                        || state.m_60713_(ModBlocks.URANIUM_ORE.get())
                        || state.m_60713_(ModBlocks.URANIUM_SOURCE.get())) {

                        double distanceSq = itemEntity.m_20275_(
                                checkPos.m_123341_() + 0.5,
                                checkPos.m_123342_() + 0.5,
                                checkPos.m_123343_() + 0.5
                        );

                        if (distanceSq <= r2) return true;
                    }
                }
            }
        }

        return false;
    }
}
