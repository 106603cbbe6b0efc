// Stand-in for Minecraft's RecipeManager: only the members this mod calls. Holds a few vanilla smelting recipes (stand-in data).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class RecipeManager {
    /** Host plumbing: the known recipes; tests may add more. */
    public final List<Recipe<?>> recipes = new ArrayList<>();

    public RecipeManager() {
        recipes.add(new SmeltingRecipe(new ResourceLocation("minecraft", "iron_ingot_from_smelting_raw_iron"), Items.f_151050_, new ItemStack(Items.f_42416_)));
        recipes.add(new SmeltingRecipe(new ResourceLocation("minecraft", "baked_potato"), Items.f_42620_, new ItemStack(Items.f_42674_)));
    }

    /** getRecipeFor: the first recipe of the type that matches the container */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> recipe : recipes) {
            if (recipe.m_6671_() == type && ((T) recipe).m_5818_(container, level)) {
                return Optional.of((T) recipe);
            }
        }
        return Optional.empty();
    }
}
