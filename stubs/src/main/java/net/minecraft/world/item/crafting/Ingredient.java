// Stand-in of Minecraft 1.20.1: Ingredient, plain.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemTagIndex;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

public class Ingredient implements Predicate<ItemStack> {
    /** EMPTY */
    public static final Ingredient f_43901_ = new Ingredient(List.of(), null);

    private final List<ItemStack> stacks;
    @Nullable
    private final TagKey<Item> tag;

    protected Ingredient(List<ItemStack> stacks, @Nullable TagKey<Item> tag) {
        this.stacks = stacks;
        this.tag = tag;
    }

    /** getItems: for a tag, its items as they are now. */
    public ItemStack[] m_43908_() {
        if (tag == null) return stacks.toArray(new ItemStack[0]);
        List<ItemStack> out = new ArrayList<>();
        for (Item item : ItemTagIndex.items(tag)) out.add(new ItemStack(item));
        return out.toArray(new ItemStack[0]);
    }

    /** Matches the item only, as vanilla item values do. */
    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (this.m_43947_()) return stack.m_41619_();
        if (tag != null) return stack.m_204117_(tag);
        for (ItemStack s : stacks) {
            if (s.m_150930_(stack.m_41720_())) return true;
        }
        return false;
    }

    /** isEmpty */
    public boolean m_43947_() {
        return tag == null && stacks.isEmpty();
    }

    /** of(ItemLike...) */
    public static Ingredient m_43929_(ItemLike... items) {
        // Repeated items collapse to one stack here, and empty stacks are kept. Vanilla keeps
        // repeats, drops empty stacks, and returns the empty ingredient when none remain.
        LinkedHashSet<Item> set = new LinkedHashSet<>();
        for (ItemLike i : items) set.add(i.m_5456_());
        List<ItemStack> out = new ArrayList<>();
        for (Item i : set) out.add(new ItemStack(i));
        return out.isEmpty() ? f_43901_ : new Ingredient(out, null);
    }
}
