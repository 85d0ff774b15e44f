// Stand-in of Minecraft 1.20.1: RecipeManager, plain. No recipe JSON is read here: recipes are
// added with addRecipe, and a small vanilla smelting set is built in (VanillaRecipes).
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    /**
     * Starts with built-in recipes; vanilla starts empty and fills from data packs.
     */
    public RecipeManager() {
        VanillaRecipes.addTo(this);
    }

    /** Adds or replaces a recipe under its id. */
    public void addRecipe(Recipe<?> recipe) {
        byName.put(recipe.m_6423_(), recipe);
    }

    /** getRecipeFor: the first recipe of the type that matches. */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (Recipe<?> r : byName.values()) {
            if (r.m_6671_() == type && ((T) r).m_5818_(container, level)) return Optional.of((T) r);
        }
        return Optional.empty();
    }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : byName.values()) {
            if (r.m_6671_() == type) out.add((T) r);
        }
        return out;
    }
}
