/*
 * Loot modifier that adds one zombie eye, or sometimes two, to a loot roll when the context's
 * entity is a zombie and a roll beats the chance read from the JSON "chance" field.
 */
package com.pelvedex.loot;

import com.pelvedex.init.ModItems;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

import org.jetbrains.annotations.NotNull;

public class ZombieEyeLootModifier extends LootModifier {

    public static final Codec<ZombieEyeLootModifier> CODEC = RecordCodecBuilder.create(instance ->
            codecStart(instance).and(instance.group(
                    com.mojang.serialization.Codec.FLOAT.fieldOf("chance").forGetter(m -> m.chance)
            )).apply(instance, ZombieEyeLootModifier::new));

    private final float chance;

    protected ZombieEyeLootModifier(LootItemCondition[] conditionsIn, float chance) {
        super(conditionsIn);
        this.chance = chance;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        Entity entity = context.m_78953_(LootContextParams.f_81455_);

        // instanceof also rejects a null entity and accepts Zombie subclasses. Only the first
        // chance comes from JSON; the 0.1 odds for a second eye are fixed.
        if (entity instanceof Zombie && context.m_230907_().m_188501_() < this.chance) {
            int count = 1;
            // This second roll is independent, so a successful drop averages 1.1 eyes. With a
            // chance of 0.05, that is about 0.055 eyes per loot roll.
            if (context.m_230907_().m_188501_() < 0.1f) { // 10% chance for 2
                count = 2;
            }
            generatedLoot.add(new ItemStack(ModItems.ZOMBIE_EYE.get(), count));
        }

        return generatedLoot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
