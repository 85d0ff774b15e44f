// Stand-in of Minecraft 1.20.1: AbstractCookingRecipe, plain.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
    protected final RecipeType<?> f_43728_;
    protected final ResourceLocation f_43729_;
    private final CookingBookCategory category;
    protected final String f_43730_;
    protected final Ingredient f_43731_;
    protected final ItemStack f_43732_;
    protected final float f_43733_;
    protected final int f_43734_;

    public AbstractCookingRecipe(RecipeType<?> type, ResourceLocation id, String group, CookingBookCategory category,
                                 Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.f_43728_ = type;
        this.f_43729_ = id;
        this.category = category;
        this.f_43730_ = group;
        this.f_43731_ = ingredient;
        this.f_43732_ = result;
        this.f_43733_ = experience;
        this.f_43734_ = cookingTime;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return this.f_43731_.test(container.m_8020_(0));
    }

    @Override
    public List<Ingredient> m_7527_() {
        List<Ingredient> list = new ArrayList<>();
        list.add(this.f_43731_);
        return list;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return this.f_43732_;
    }

    @Override
    public ResourceLocation m_6423_() {
        return this.f_43729_;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return this.f_43728_;
    }
}
