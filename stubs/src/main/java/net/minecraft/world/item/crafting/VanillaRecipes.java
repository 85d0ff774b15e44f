// Stand-in helper (not a Minecraft class): a few vanilla recipes, since no recipe data is loaded.
package net.minecraft.world.item.crafting;

import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

final class VanillaRecipes {
    private VanillaRecipes() {
    }

    static void addTo(RecipeManager manager) {
        smelt(manager, "cooked_beef", Items.BEEF, Items.COOKED_BEEF, 0.35F, CookingBookCategory.FOOD);
        smelt(manager, "cooked_porkchop", Items.PORKCHOP, Items.COOKED_PORKCHOP, 0.35F, CookingBookCategory.FOOD);
        smelt(manager, "cooked_chicken", Items.CHICKEN, Items.COOKED_CHICKEN, 0.35F, CookingBookCategory.FOOD);
        smelt(manager, "cooked_mutton", Items.MUTTON, Items.COOKED_MUTTON, 0.35F, CookingBookCategory.FOOD);
        smelt(manager, "cooked_rabbit", Items.RABBIT, Items.COOKED_RABBIT, 0.35F, CookingBookCategory.FOOD);
        smelt(manager, "cooked_cod", Items.COD, Items.COOKED_COD, 0.35F, CookingBookCategory.FOOD);
        smelt(manager, "cooked_salmon", Items.SALMON, Items.COOKED_SALMON, 0.35F, CookingBookCategory.FOOD);
        smelt(manager, "baked_potato", Items.POTATO, Items.BAKED_POTATO, 0.35F, CookingBookCategory.FOOD);
        smelt(manager, "dried_kelp_from_smelting", Items.KELP, Items.DRIED_KELP, 0.1F, CookingBookCategory.FOOD);
        smelt(manager, "iron_ingot_from_smelting_raw_iron", Items.RAW_IRON, Items.IRON_INGOT, 0.7F, CookingBookCategory.MISC);
        smelt(manager, "gold_ingot_from_smelting_raw_gold", Items.RAW_GOLD, Items.GOLD_INGOT, 1.0F, CookingBookCategory.MISC);
        smelt(manager, "copper_ingot_from_smelting_raw_copper", Items.RAW_COPPER, Items.COPPER_INGOT, 0.7F, CookingBookCategory.MISC);
        smelt(manager, "glass", Items.SAND, Items.GLASS, 0.1F, CookingBookCategory.BLOCKS);
        smelt(manager, "stone", Items.COBBLESTONE, Items.STONE, 0.1F, CookingBookCategory.BLOCKS);
        smelt(manager, "brick", Items.CLAY_BALL, Items.BRICK, 0.3F, CookingBookCategory.MISC);
        // Vanilla also accepts any log in the logs-that-burn tag; here only oak logs smelt to
        // charcoal.
        smelt(manager, "charcoal", Items.OAK_LOG, Items.CHARCOAL, 0.15F, CookingBookCategory.MISC);
        // Vanilla shapes these three recipes, with bowl and stick taking any planks. Here they are
        // shapeless and use oak planks only, so three oak planks in any slots make four bowls.
        manager.addRecipe(new ShapelessRecipe(new ResourceLocation("white_wool_from_string"), "", CraftingBookCategory.BUILDING,
                new ItemStack(Items.WHITE_WOOL), List.of(Ingredient.m_43929_(Items.STRING), Ingredient.m_43929_(Items.STRING),
                Ingredient.m_43929_(Items.STRING), Ingredient.m_43929_(Items.STRING))));
        manager.addRecipe(new ShapelessRecipe(new ResourceLocation("bowl"), "", CraftingBookCategory.MISC,
                new ItemStack(Items.BOWL, 4), List.of(Ingredient.m_43929_(Items.OAK_PLANKS), Ingredient.m_43929_(Items.OAK_PLANKS),
                Ingredient.m_43929_(Items.OAK_PLANKS))));
        manager.addRecipe(new ShapelessRecipe(new ResourceLocation("stick"), "", CraftingBookCategory.MISC,
                new ItemStack(Items.STICK, 4), List.of(Ingredient.m_43929_(Items.OAK_PLANKS), Ingredient.m_43929_(Items.OAK_PLANKS))));
    }

    private static void smelt(RecipeManager manager, String id, Item in, Item out, float xp, CookingBookCategory cat) {
        manager.addRecipe(new SmeltingRecipe(new ResourceLocation(id), "", cat, Ingredient.m_43929_(in), new ItemStack(out), xp, 200));
    }
}
