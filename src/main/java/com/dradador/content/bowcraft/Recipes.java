package com.dradador.content.bowcraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/** Resolves bowcraft ingredient names to registry items and stacks. */
public final class Recipes {

    /** An item's registry path when it is in the mod namespace, its full id otherwise. */
    public static String nameOf(ItemStack stack) {
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        // An unregistered item gets an empty name, and no recipe input is empty.
        if (key == null) return "";
        // Mod items use their bare path and others their full id, matching how the recipe tables
        // write names.
        return key.m_135827_().equals("dradador") ? key.m_135815_() : key.toString();
    }

    public static Item itemOf(String name) {
        // A name with a colon is taken as a full id; otherwise it gets the mod namespace.
        ResourceLocation key = name.indexOf(':') >= 0
                ? new ResourceLocation(name)
                : new ResourceLocation("dradador", name);
        return ForgeRegistries.ITEMS.getValue(key);
    }

    public static ItemStack stackOf(String name) {
        Item item = itemOf(name);
        // An unknown name becomes the empty stack rather than null.
        return item == null ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /** Display stacks for a recipe's inputs: repeated names fold into one counted stack,
     *  names that resolve to nothing are skipped. */
    public static List<ItemStack> preview(List<String> inputs) {
        List<ItemStack> out = new ArrayList<>();
        for (String name : inputs) {
            ItemStack s = stackOf(name);
            // Names that do not resolve are skipped, so the preview may show fewer lines than the
            // recipe has inputs.
            if (s.m_41619_()) continue;
            boolean found = false;
            for (ItemStack existing : out) {
                if (existing.m_150930_(s.m_41720_())) {
                    // Grows the first stack of the same item; new stacks start at count 1.
                    existing.m_41769_(1);
                    found = true;
                    break;
                }
            }
            if (!found) out.add(s);
        }
        return out;
    }

    private Recipes() {}
}
