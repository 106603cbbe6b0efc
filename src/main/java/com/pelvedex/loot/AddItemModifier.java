/*
 * Global loot modifier that may append a fixed item stack to generated loot, with a probability
 * taken from common config by a string key. The codec reads the item, count and key from the
 * modifier's JSON, and the constructor stores them. On each loot roll, doApply asks
 * getChanceFromConfig for the current chance, so edited config values apply without rebuilding the
 * modifier. Keys starting with sand_ or gravel_ replace the whole drop instead of adding to it.
 */
package com.pelvedex.loot;

import com.google.common.base.Suppliers;
import com.pelvedex.config.CommonConfig;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.NotNull;

public class AddItemModifier extends LootModifier {

    /**
     * Memoized, so the codec is built once, on the first get(), rather than when the class loads.
     * "item" is resolved through the item registry codec, and all three fields are required.
     */
    public static final Supplier<Codec<AddItemModifier>> CODEC = Suppliers.memoize(
            () -> RecordCodecBuilder.create(inst -> codecStart(inst).and(inst.group(
                    ForgeRegistries.ITEMS.getCodec().fieldOf("item").forGetter(m -> m.item),
                    Codec.INT.fieldOf("count").forGetter(m -> m.count),
                    Codec.STRING.fieldOf("config_key").forGetter(m -> m.configKey)
            )).apply(inst, AddItemModifier::new))
    );

    private final Item item;
    private final int count;
    private final String configKey;

    protected AddItemModifier(LootItemCondition[] conditionsIn, Item item, int count, String configKey) {
        super(conditionsIn);
        this.item = item;
        this.count = count;
        this.configKey = configKey;
    }

    @NotNull
    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        float chance = getChanceFromConfig();

        // Worked example: with key "sand_sulfur" and that config value at 0.25, only a roll under
        // 0.25 passes, so about one roll in four adds the item.
        if (context.m_230907_().m_188501_() < chance) {
            // FORCE REPLACE MODE:
            // If this is a sand/gravel drop, we CLEAR the vanilla loot.
            // This ensures the block gives ONLY the custom item.
            if (configKey.startsWith("sand_") || configKey.startsWith("gravel_")) {
                generatedLoot.clear();
            }

            // Add our custom item
            generatedLoot.add(new ItemStack(item, count));
        }

        return generatedLoot;
    }

    /**
     * Keys must match exactly, case included. Any other key falls to 0.0, which a roll of zero or
     * more never beats, so the modifier then adds nothing.
     */
    private float getChanceFromConfig() {
        return switch (configKey) {
            case "sand_saltpeter" -> CommonConfig.SAND_SALTPETER_CHANCE.get().floatValue();
            case "sand_sulfur" -> CommonConfig.SAND_SULFUR_CHANCE.get().floatValue();
            case "gravel_sulfur" -> CommonConfig.GRAVEL_SULFUR_CHANCE.get().floatValue();
            default -> 0.0f;
        };
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
