/*
 * Furnace fuel whose burn time comes from its gauge; the tooltip keeps the base gauge lines and
 * adds that time in seconds.
 */
package com.dradador.content.item;

import com.dradador.content.gauge.Gauge;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/** A gauge item that burns as furnace fuel. */
public class MisreadItem extends GaugeItem {

    public MisreadItem(Properties properties, Gauge gauge) {
        super(properties, gauge);
    }

    /** Burn time in ticks, taken from the gauge. */
    @Override
    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
        // The stack is never consulted, so every item bound to one gauge burns for the same time.
        return gauge().burnTime();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // Integer division at 20 ticks per second drops the remainder, so 250 ticks shows as 12
        // seconds.
        int seconds = gauge().burnTime() / 20;
        tooltip.add(Component
                .m_237110_("tooltip.dradador.misread.fuel", seconds)
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
