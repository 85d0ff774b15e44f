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

    /** assemble */
    ItemStack m_5874_(C container, RegistryAccess access);

    /** canCraftInDimensions */
    boolean m_8004_(int width, int height);

    /** getResultItem */
    ItemStack m_8043_(RegistryAccess access);

    /** getRemainingItems */
    default List<ItemStack> m_7457_(C container) {
        List<ItemStack> out = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack s = container.m_8020_(i);
            out.add(s.hasCraftingRemainingItem() ? s.getCraftingRemainingItem() : ItemStack.f_41583_);
        }
        return out;
    }

    /** getIngredients */
    default List<Ingredient> m_7527_() {
        return new ArrayList<>();
    }

    /** isSpecial */
    default boolean m_5598_() {
        return false;
    }

    /** getGroup */
    default String m_6076_() {
        return "";
    }

    /** getId */
    ResourceLocation m_6423_();

    /** getType */
    RecipeType<?> m_6671_();
}
