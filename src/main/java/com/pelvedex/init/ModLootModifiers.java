/*
 * Registers three global-loot-modifier codecs under the "modern_missions" namespace through one
 * DeferredRegister, so loot-modifier data can name them by id. The fields are built during static
 * initialisation, but nothing reaches the game registry until register is called with the mod
 * event bus.
 */
package com.pelvedex.init;

import com.pelvedex.loot.AddItemModifier;
import com.pelvedex.loot.UraniumPotatoHarvestModifier;
import com.pelvedex.loot.ZombieEyeLootModifier;
import com.mojang.serialization.Codec;

import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModLootModifiers {

    /**
     * Keyed to Forge's GLOBAL_LOOT_MODIFIER_SERIALIZERS registry; each name below becomes
     * "modern_missions:<name>", for example "modern_missions:add_item".
     */
    public static final DeferredRegister<Codec<? extends IGlobalLootModifier>> LOOT_MODIFIER_SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS, "modern_missions");

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ZOMBIE_EYE_DROPS =
            LOOT_MODIFIER_SERIALIZERS.register("zombie_eye_drops", () -> ZombieEyeLootModifier.CODEC);

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> ADD_ITEM =
            LOOT_MODIFIER_SERIALIZERS.register("add_item", AddItemModifier.CODEC);

    public static final RegistryObject<Codec<? extends IGlobalLootModifier>> URANIUM_POTATO_HARVEST =
            LOOT_MODIFIER_SERIALIZERS.register("uranium_potato_harvest", () -> UraniumPotatoHarvestModifier.CODEC);

    /**
     * Call once during mod setup; before that, none of the RegistryObject fields above can be
     * resolved.
     */
    public static void register(IEventBus eventBus) {
        LOOT_MODIFIER_SERIALIZERS.register(eventBus);
    }
}
