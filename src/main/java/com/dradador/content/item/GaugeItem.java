/*
 * An item that carries one Gauge fixed at construction. of() returns that Gauge for a stack of any
 * GaugeItem and null for any other item. The tooltip adds only an italic lore line. Its key
 * defaults to the item's description id plus ".lore", and a subclass can change it by overriding
 * loreKey.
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

public class GaugeItem extends Item {

    private final Gauge gauge;

    public GaugeItem(Properties properties, Gauge gauge) {
        super(properties);
        this.gauge = gauge;
    }

    public Gauge gauge() { return gauge; }

    @org.jetbrains.annotations.Nullable
    public static Gauge of(ItemStack stack) {
        return stack.m_41720_() instanceof GaugeItem item ? item.gauge : null;
    }

    protected String loreKey() { return m_5524_() + ".lore"; }

    @Override
    public void m_7373_(ItemStack stack, @org.jetbrains.annotations.Nullable Level level,
                                List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_(loreKey()).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
