// Stand-in for Minecraft's SmeltingRecipe: only the members this mod calls (one input item, one result).
package net.minecraft.world.item.crafting;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmeltingRecipe implements Recipe<Container> {
    private final Item input;
    private final ItemStack result;

    public SmeltingRecipe(ResourceLocation id, Item input, ItemStack result) {
        this.input = input;
        this.result = result;
    }

    /** matches: the first slot holds the input item */
    @Override
    public boolean m_5818_(Container container, Level level) {
        return container.m_6643_() > 0 && container.m_8020_(0).m_150930_(input);
    }

    /** getResultItem */
    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        return result;
    }

    /** getType */
    @Override
    public RecipeType<?> m_6671_() {
        return RecipeType.f_44108_;
    }
}
