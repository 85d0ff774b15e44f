// Stand-in of Minecraft 1.20.1: RecipeType, plain.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    /** CRAFTING */
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");
    /** SMELTING */
    RecipeType<SmeltingRecipe> f_44108_ = m_44119_("smelting");

    /** register */
    static <T extends Recipe<?>> RecipeType<T> m_44119_(final String name) {
        // toString is the full id here; vanilla's is the bare name.
        RecipeType<T> type = simple(new ResourceLocation(name));
        BuiltInRegistries.RECIPE_TYPE.register(new ResourceLocation(name), type);
        return type;
    }

    /** Forge: simple */
    static <T extends Recipe<?>> RecipeType<T> simple(final ResourceLocation name) {
        final String text = name.toString();
        return new RecipeType<T>() {
            @Override
            public String toString() {
                return text;
            }
        };
    }
}
