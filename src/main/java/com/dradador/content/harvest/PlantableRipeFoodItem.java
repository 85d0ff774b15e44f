package com.dradador.content.harvest;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

/**
 * An edible ripe fruit that also plants its crop block; otherwise it behaves like
 * {@link RipeFoodItem}.
 */
public class PlantableRipeFoodItem extends ItemNameBlockItem {

    private final Supplier<FoodTrait> trait;

    /** The fruit's own food value, before ripeness touches it; see {@link #getFoodProperties}. */
    private final FoodProperties base;

    public PlantableRipeFoodItem(Block crop, Item.Properties properties, int nutrition, float saturation,
                                 Supplier<FoodTrait> trait) {
        // The plain base food makes the item edible; ripeness scaling happens in
        // getFoodProperties.
        super(crop, properties.m_41489_(FoodTrait.food(nutrition, saturation)));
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
        // Ripeness is read before the parent call, since eating may shrink the stack to empty and
        // lose its tag.
        int ripeness = Ripeness.of(stack);
        ItemStack result = super.m_5922_(stack, level, eater);
        trait().apply(eater, ripeness, level);
        return result;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        Ripeness.tooltip(stack, lines);
        RipeFoodItem.describe(trait(), Ripeness.of(stack), lines);
    }
}
