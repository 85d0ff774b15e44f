/*
 * Makes dried-food stacks that remember which item they came from and at what ripeness, and
 * derives name, food value and trait from that source at use time. of() writes the source id and
 * ripeness into the stack's tag; source() reads the id back through Kitchen. A stack without a tag
 * resolves to the empty stack, and every consumer then falls back to the item's defaults.
 */
package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Dried produce: named after its source and more filling than it. Carries
 * the source item id and the ripeness it was dried at.
 */
public class DriedItem extends Item {
    public static final String TAG_SOURCE = "Source";

    public DriedItem(Properties properties) {
        // These fixed values are the registered base; getFoodProperties recomputes food per stack
        // from its source.
        super(properties.m_41489_(FoodTrait.food(3, 0.6F)));
    }

    public static ItemStack of(ItemStack source, int ripeness) {
        // Always builds a DRIED_FOOD stack from the registry, not from the instance this is called
        // on.
        ItemStack dried = new ItemStack(ModHarvest.DRIED_FOOD.get());
        dried.m_41784_().m_128359_(TAG_SOURCE, Kitchen.idOf(source).toString());
        Ripeness.set(dried, ripeness);
        return dried;
    }

    public static ItemStack source(ItemStack dried) {
        // No tag at all means no source: the empty stack is returned without consulting Kitchen.
        return dried.m_41783_() == null ? ItemStack.f_41583_
                : Kitchen.fromId(dried.m_41783_().m_128461_(TAG_SOURCE));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        ItemStack source = source(stack);
        // With no resolvable source the item keeps its default name.
        if (source.m_41619_()) return super.m_7626_(stack);
        return Component.m_237110_("item.dradador.dried_food.of", new Object[]{source.m_41786_()});
    }

    /** Drying concentrates: one and a half times the source's nutrition, eaten quickly. */
    @Override
    @Nullable
    public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity eater) {
        // Source nutrition 5 gives 7.5, which rounds to 8; a source worth 0 is raised to 1, so
        // dried food always feeds at least one point before ripeness scaling.
        int nutrition = Math.max(1, Math.round(Kitchen.nutritionOf(source(stack)) * 1.5F));
        return Ripeness.scale(new FoodProperties.Builder()
                        .m_38760_(nutrition).m_38758_(0.6F).m_38766_().m_38767_(),
                Ripeness.of(stack));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity eater) {
        // Ripeness and trait are read before the superclass call consumes the stack, so they
        // describe the item as it was eaten.
        int ripeness = Ripeness.of(stack);
        FoodTrait trait = Kitchen.traitOf(stack);
        ItemStack finished = super.m_5922_(stack, level, eater);
        trait.apply(eater, ripeness, level);
        return finished;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        // Lines follow a set order: ripeness, then the trait at that ripeness, then the dark grey
        // density note.
        Ripeness.tooltip(stack, lines);
        RipeFoodItem.describe(Kitchen.traitOf(stack), Ripeness.of(stack), lines);
        lines.add(Component.m_237115_("tooltip.dradador.dried.dense").m_130940_(ChatFormatting.DARK_GRAY));
    }
}
