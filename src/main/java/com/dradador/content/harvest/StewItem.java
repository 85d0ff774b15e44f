package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A stew cooked from a list of ingredients. Eaten, it feeds by its ingredients' nutrition scaled
 * by its ripeness, and applies the union of their traits to the eater. Its ingredients live in a
 * {@code Sources} id-list.
 */
public class StewItem extends Item {

    /**
     * Stores ingredient ids as a list of strings.
     */
    public static final String TAG_SOURCES = "Sources";
    /** The most ingredients one stew takes. */
    public static final int MAX_INGREDIENTS = 6;
    /** The hunger ceiling a very rich stew can reach. */
    public static final int MAX_NUTRITION = 14;

    public StewItem(Item.Properties properties) {
        // These base food values only stand in until getFoodProperties works them out per stack;
        // stews stack to 1.
        super(properties.m_41489_(FoodTrait.food(6, 0.6F)).m_41487_(1));
    }

    /** A stew of the non-empty {@code ingredients} at the given {@code ripeness}. */
    public static ItemStack of(List<ItemStack> ingredients, int ripeness) {
        ItemStack stew = new ItemStack(ModHarvest.STEW.get());
        ListTag list = new ListTag();
        for (ItemStack input : ingredients) {
            // Empty stacks are skipped, so the list holds only real ingredients; nothing here
            // enforces MAX_INGREDIENTS.
            if (!input.m_41619_()) list.add(StringTag.m_129297_(Kitchen.idOf(input).toString()));
        }
        stew.m_41784_().m_128365_(TAG_SOURCES, list);
        Ripeness.set(stew, ripeness);
        return stew;
    }

    /** The ingredients stored on this stew, skipping any that resolve to nothing. */
    public static List<ItemStack> sources(ItemStack stew) {
        List<ItemStack> out = new ArrayList<>();
        CompoundTag tag = stew.m_41783_();
        if (tag == null) return out;
        // Type 8 is the string tag id; entries of any other type read as an empty list.
        ListTag list = tag.m_128437_(TAG_SOURCES, 8);
        for (int i = 0; i < list.size(); i++) {
            ItemStack source = Kitchen.fromId(list.m_128778_(i));
            if (!source.m_41619_()) out.add(source);
        }
        return out;
    }

    /** The union of the ingredients' traits — what eating the stew applies. */
    public static List<FoodTrait> traits(ItemStack stew) {
        List<FoodTrait> raw = new ArrayList<>();
        for (ItemStack source : sources(stew)) raw.add(Kitchen.traitOf(source));
        return FoodTrait.union(raw);
    }

    @Override
    public @Nullable FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) {
        int nutrition = 2;
        // Each ingredient adds at least 1 on top of a base of 2, so three ingredients give at
        // least 5 before the cap.
        for (ItemStack source : sources(stack)) nutrition += Math.max(1, Kitchen.nutritionOf(source));
        // Capped at 14 before ripeness scaling, so a grade-10 stew can still reach 21 hunger.
        nutrition = Math.min(MAX_NUTRITION, nutrition);
        return Ripeness.scale(FoodTrait.food(nutrition, 0.7F), Ripeness.of(stack));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity eater) {
        // Grade and traits are read before the parent call, which may shrink the stack.
        int ripeness = Ripeness.of(stack);
        List<FoodTrait> traits = traits(stack);
        super.m_5922_(stack, level, eater);
        for (FoodTrait trait : traits) trait.apply(eater, ripeness, level);
        if (eater instanceof Player player && !player.m_150110_().f_35937_) {
            // Non-creative eaters get the bowl back; creative players keep the stew.
            return new ItemStack(Items.f_42399_);
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        List<ItemStack> sources = sources(stack);
        Ripeness.tooltip(stack, lines);
        if (sources.isEmpty()) return;
        List<Component> names = new ArrayList<>();
        for (ItemStack s : sources) names.add(s.m_41786_());
        Component joined = Component.m_237119_();
        for (int i = 0; i < names.size(); i++) {
            // Separators go in only between names, so one ingredient shows no comma.
            if (i > 0) joined = joined.m_6881_().m_130946_(", ");
            joined = joined.m_6881_().m_7220_(names.get(i));
        }
        lines.add(Component.m_237110_("tooltip.dradador.stew.of", joined)
                .m_130940_(ChatFormatting.DARK_AQUA));
        int ripeness = Ripeness.of(stack);
        for (FoodTrait trait : traits(stack)) RipeFoodItem.describe(trait, ripeness, lines);
    }
}
