// Stand-in of Minecraft 1.20.1: Recipe, plain. (getIngredients returns a List, where the real one returns a NonNullList.)
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    /** matches */
    boolean m_5818_(C container, Level level);

    /** getResultItem */
    ItemStack m_8043_(RegistryAccess access);

    /** getIngredients */
    default List<Ingredient> m_7527_() {
        return new ArrayList<>();
    }

    /** getId */
    ResourceLocation m_6423_();

    /** getType */
    RecipeType<?> m_6671_();
}
