package com.dradador.content.harvest;

import java.util.List;
import java.util.function.Supplier;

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
 * An edible ripe fruit. Its food value scales with ripeness, and eating it applies its single
 * {@link FoodTrait}.
 */
public class RipeFoodItem extends Item {

    private final Supplier<FoodTrait> trait;

    /** The fruit's own food value, before ripeness touches it. */
    private final FoodProperties base;

    public RipeFoodItem(Item.Properties properties, int nutrition, float saturation, Supplier<FoodTrait> trait) {
        // Registering the base food is what makes the item edible.
        super(properties.m_41489_(FoodTrait.food(nutrition, saturation)));
        this.trait = trait;
        this.base = FoodTrait.food(nutrition, saturation);
    }

    /** Resolved lazily from the supplier. */
    public FoodTrait trait() {
        return trait.get();
    }

    /** The base food value scaled by this stack's ripeness. */
    @Override
    @Nullable
    public FoodProperties getFoodProperties(ItemStack stack, @Nullable LivingEntity entity) {
        return Ripeness.scale(base, Ripeness.of(stack));
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity eater) {
        // Read before eating, because the parent call can shrink the stack and lose its ripeness.
        int ripeness = Ripeness.of(stack);
        ItemStack result = super.m_5922_(stack, level, eater);
        trait().apply(eater, ripeness, level);
        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        Ripeness.tooltip(stack, lines);
        describe(trait(), Ripeness.of(stack), lines);
    }

    /**
     * Shared with PlantableRipeFoodItem. It writes no line for an empty trait; cleansing traits
     * show the cleanse label instead of an effect name.
     */
    public static void describe(FoodTrait trait, int ripeness, List<Component> lines) {
        if (trait.isEmpty()) {
            return;
        }
        Component what = trait.cleanse()
                ? Component.m_237115_("tooltip.dradador.trait.cleanse")
                : Component.m_237115_(trait.effect().m_19481_());
        // The trait line shows its strength as a percentage of ripeness.
        lines.add(Component.m_237110_("tooltip.dradador.trait", what, ripeness * 10)
                .m_130940_(ripeness >= 7 ? ChatFormatting.GREEN : ChatFormatting.GRAY));
    }
}
