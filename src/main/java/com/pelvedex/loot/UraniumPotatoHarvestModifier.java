/*
 * Loot modifier that turns the potato drops of a mature potato crop into poisonous potatoes when a
 * uranium block, ore or source lies within a configured radius and a configured chance roll
 * passes. doApply reads the block state, level and origin from the loot context and returns the
 * loot unchanged at the first failing check. The crop and maturity checks come before the cube
 * scan in isNearUranium, so that scan runs only for mature potatoes. Both config values are read
 * again on every call.
 */
package com.pelvedex.loot;

import com.pelvedex.config.CommonConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class UraniumPotatoHarvestModifier extends LootModifier {

    public static final Codec<UraniumPotatoHarvestModifier> CODEC = RecordCodecBuilder.create(inst -> codecStart(inst)
            .apply(inst, UraniumPotatoHarvestModifier::new));

    protected UraniumPotatoHarvestModifier(LootItemCondition[] conditionsIn) {
        super(conditionsIn);
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        BlockState state = context.m_78953_(LootContextParams.f_81461_);
        Level level = context.m_78952_();
        BlockPos origin = BlockPos.m_274446_(context.m_78953_(LootContextParams.f_81460_));

        // If any context value is missing, the loot is left untouched, for example when the table
        // runs without a block state or origin.
        if (state == null || level == null || origin == null) return generatedLoot;
        
        // Ensure this is a mature potato
        if (!state.m_60713_(Blocks.f_50250_) || !(state.m_60734_() instanceof CropBlock crop) || !crop.m_52307_(state)) {
            return generatedLoot;
        }

        int radius = CommonConfig.POTATO_HARVEST_RADIUS.get();
        // The radius is clamped up to 1, so a configured 0 or a negative value still scans the
        // neighbouring 3x3x3 cube.
        if (radius < 1) radius = 1;

        boolean nearUranium = isNearUranium(level, origin, radius);
        if (!nearUranium) return generatedLoot;

        double chance = CommonConfig.POTATO_HARVEST_POISON_CHANCE.get();
        // The roll must be strictly below the chance: a chance of 0.0 never converts the drop, and
        // 1.0 always does.
        if (context.m_230907_().m_188500_() >= chance) return generatedLoot;

        // Remove regular potatoes from this loot roll,
        // and add the same amount of poisonous potatoes.
        int totalPotatoes = 0;
        // Walking backwards lets remove(i) shift later elements without skipping any. Every potato
        // stack is merged, so stacks of 2 and 3 become one poisonous stack of 5.
        for (int i = generatedLoot.size() - 1; i >= 0; i--) {
            ItemStack stack = generatedLoot.get(i);
            if (stack.m_41720_() == Items.f_42620_) {
                totalPotatoes += stack.m_41613_();
                generatedLoot.remove(i);
            }
        }

        if (totalPotatoes > 0) {
            generatedLoot.add(new ItemStack(Items.f_42675_, totalPotatoes));
        }

        return generatedLoot;
    }

    /**
     * Scans the whole cube from -radius to radius on each axis, which is (2r+1)^3 block reads, 125
     * for r=2, and returns at the first match.
     */
    private boolean isNearUranium(Level level, BlockPos center, int radius) {
        int r2 = radius * radius;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos p = center.m_7918_(dx, dy, dz);
                    BlockState s = level.m_8055_(p);
                    if (s.m_60713_(com.pelvedex.init.ModBlocks.URANIUM_BLOCK.get()) ||
                            s.m_60713_(com.pelvedex.init.ModBlocks.URANIUM_ORE.get()) ||
                            s.m_60713_(com.pelvedex.init.ModBlocks.URANIUM_SOURCE.get())) {
                        double dist2 = center.m_123331_(p);
                        // A matching block must also lie within radius squared, so the cube's
                        // corners are excluded: with r=2, offset (2,2,0) gives 8, which is above 4
                        // and does not count.
                        if (dist2 <= r2) return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
