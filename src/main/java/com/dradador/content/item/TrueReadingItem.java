/*
 * Extends the gauge item so that it shines on every stack and appends two translated lines, gold
 * and dark grey, after the gauge's own tooltip.
 */
package com.dradador.content.item;

import com.dradador.content.gauge.Gauge;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The True Reading: a gauge item that always shines and adds two lines to the gauge tooltip.
 */
public class TrueReadingItem extends GaugeItem {

    public TrueReadingItem(final Item.Properties properties, final Gauge gauge) {
        super(properties, gauge);
    }

    @Override
    public boolean m_5812_(final ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltip, final TooltipFlag flag) {
        // The superclass lines are added first, so the two extra lines always come last in the
        // tooltip.
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("tooltip.dradador.true_reading")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.dradador.true_reading.ring")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
