// Stand-in of Minecraft 1.20.1: ShapelessRecipe, plain.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final String group;
    private final CraftingBookCategory category;
    private final ItemStack result;
    private final List<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, List<Ingredient> ingredients) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = new ArrayList<>(ingredients);
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public CraftingBookCategory m_245232_() {
        return category;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return result;
    }

    @Override
    public List<Ingredient> m_7527_() {
        return ingredients;
    }

    /** Each non-empty slot is used by exactly one ingredient. */
    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            if (!container.m_8020_(i).m_41619_()) stacks.add(container.m_8020_(i));
        }
        if (stacks.size() != ingredients.size()) return false;
        List<Ingredient> left = new ArrayList<>(ingredients);
        // Each stack claims the first unused ingredient that accepts it, with no backtracking.
        // Ingredients [sand or gravel, sand] with slots [sand, gravel] fail here, while vanilla
        // finds a full matching and accepts.
        for (ItemStack s : stacks) {
            boolean used = false;
            for (int j = 0; j < left.size(); j++) {
                if (left.get(j).test(s)) {
                    left.remove(j);
                    used = true;
                    break;
                }
            }
            if (!used) return false;
        }
        return true;
    }
}
