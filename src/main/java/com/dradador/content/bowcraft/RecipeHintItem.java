package com.dradador.content.bowcraft;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** An item whose tooltip names the bench it is made at and the inputs of its recipe. */
public class RecipeHintItem extends Item {

    /**
     * Held as a supplier so the recipe list is read when the tooltip is built, not when the item
     * is made.
     */
    private final Supplier<List<String>> inputs;
    private final String bench;

    public RecipeHintItem(String bench, Supplier<List<String>> inputs, Properties props) {
        super(props);
        this.bench = bench;
        this.inputs = inputs;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {
        appendRecipe(tip, bench, inputs.get());
    }

    /** Adds a bench header line, then one counted line per distinct input. */
    public static void appendRecipe(List<Component> tip, String bench, List<String> inputs) {
        // The bench name picks the header translation key, such as bowyer.
        tip.add(Component.m_237115_("tooltip.dradador.bowcraft." + bench).m_130940_(ChatFormatting.DARK_GRAY));
        // Duplicates come folded with counts, so a recipe needing two sticks shows one line
        // counting 2.
        for (ItemStack s : Recipes.preview(inputs)) {
            tip.add(Component.m_237110_("tooltip.dradador.bowcraft.line", s.m_41613_(), s.m_41786_())
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
