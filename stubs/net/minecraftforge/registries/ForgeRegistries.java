// Stand-in for Forge's ForgeRegistries: the registries this mod names.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.fluids.FluidType;
import standin.SimpleForgeRegistry;

/**
 * Names each registry the mod uses: seven as registries fetched from SimpleForgeRegistry, and two
 * only as keys, which DeferredRegister.create resolves through SimpleForgeRegistry too.
 */
public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = make("minecraft", "block");
    public static final IForgeRegistry<Fluid> FLUIDS = make("minecraft", "fluid");
    public static final IForgeRegistry<Item> ITEMS = make("minecraft", "item");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = make("minecraft", "block_entity_type");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = make("minecraft", "entity_type");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = make("minecraft", "menu");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = make("minecraft", "sound_event");

    private static <T> IForgeRegistry<T> make(String namespace, String path) {
        return SimpleForgeRegistry.get(new ResourceLocation(namespace, path));
    }

    /** Keys of the Forge registries that have no field above. */
    public static class Keys {
        public static final ResourceKey<Registry<FluidType>> FLUID_TYPES =
                ResourceKey.m_135788_(new ResourceLocation("forge", "fluid_type"));
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));
    }
}
