/*
 * Boots that keep two tick counters in the stack tag. Span is the remaining time of fall that can
 * be answered, clamped to a grade-based maximum. Folded is a countdown floored at zero. canFly
 * needs some span left and no fold. The same maximum span sets the ceiling on the strike bonus, so
 * both grow with the grade. The bar, its colour and the tooltip all read these counters.
 */
package com.dradador.content.item;

import com.dradador.content.fall.Fall;
import com.dradador.content.shadow.ShadowData;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class FathomBootsItem extends ArmorItem {

    public static final int BASE_SPAN   = 10 * 20;   // ticks of fall answered
    private static final int SPAN_AT_TEN = 8 * 20;
    public static final int REFILL      = 4;
    public static final int FOLDED_TICKS = 3 * 20;
    private static final float SPAN_PER_DAMAGE = 25;

    private static final String SPAN   = "Span";
    private static final String FOLDED = "Folded";

    public FathomBootsItem(ArmorMaterial material, Properties properties) {
        super(material, ArmorItem.Type.BOOTS, properties);
    }

    // --- state ----------------------------------------------------------------------------------------------------

    public static int span(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag reads as zero span, so new boots cannot fly until their span is
        // filled.
        return tag == null ? 0 : tag.m_128451_(SPAN);
    }

    public static void setSpan(ItemStack stack, int ticks) {
        // Clamped to the range 0 to maxSpan: with a maximum of 200, setSpan(500) stores 200 and
        // setSpan(-5) stores 0.
        stack.m_41784_().m_128405_(SPAN, Mth.m_14045_(ticks, 0, maxSpan(stack)));
    }

    public static int maxSpan(ItemStack stack) {
        // The grade is raised to at least 1 before scaling, as in the diptych's capacity.
        return BASE_SPAN + ShadowData.scaleInt(Math.max(1, ShadowData.grade(stack)), 0, SPAN_AT_TEN);
    }

    public static int folded(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(FOLDED);
    }

    public static void setFolded(ItemStack stack, int ticks) {
        // Only the lower bound is enforced, so a negative countdown is stored as 0.
        stack.m_41784_().m_128405_(FOLDED, Math.max(0, ticks));
    }

    public static boolean canFly(ItemStack stack) {
        return span(stack) > 0 && folded(stack) <= 0;
    }

    // --- the strike -----------------------------------------------------------------------------------------------

    // the ceiling on what the strike may add, scaled by the boots' full span
    public static float strikeCeiling(ItemStack stack) {
        // A 200-tick maximum gives a ceiling of 200 / 25 = 8.0, and 250 ticks gives 10.0.
        return maxSpan(stack) / SPAN_PER_DAMAGE;
    }

    // the addition a fall of this many blocks answers with
    public static float strikeBonus(ItemStack stack, double descended) {
        // descended is measured in blocks. Fall.sharpness turns it into a factor, and the ceiling
        // scales that factor into the bonus.
        return Fall.sharpness(descended) * strikeCeiling(stack);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // The re-equip animation plays only on a slot change or a different item, not when the
        // Span or Folded counts change while the boots are worn.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    // the span bar shows only while the span is not full
    @Override
    public boolean m_142522_(ItemStack stack) { return span(stack) < maxSpan(stack); }

    @Override
    public int m_142158_(ItemStack stack) {
        // 100 ticks of a 200-tick maximum gives round(6.5) = 7 of 13.
        return Math.round(13.0F * span(stack) / maxSpan(stack));
    }

    // dull grey when spent, shading to pale blue as the span fills
    @Override
    public int m_142159_(ItemStack stack) {
        // Half full gives grey = 90 + 0.5 * 126 = 153 and blue = 110 + 0.5 * 134 = 177. The grey
        // fills both the red and green channels, giving 0x9999B1.
        float left = span(stack) / (float) maxSpan(stack);
        int grey = Mth.m_14143_(Mth.m_14179_(left, 0x5A, 0xD8));
        int blue = Mth.m_14143_(Mth.m_14179_(left, 0x6E, 0xF4));
        return (grey << 16) | (grey << 8) | blue;
    }

    // --- tooltip --------------------------------------------------------------------------------------------------

    @Override
    public void m_7373_(ItemStack stack, @org.jetbrains.annotations.Nullable Level level,
                                List<Component> lines, TooltipFlag flag) {
        super.m_7373_(stack, level, lines, flag);
        lines.add(Component.m_237115_("item.dradador.fathom_boots.lore")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        lines.add(Component.m_237115_("item.dradador.fathom_boots.lore2")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));

        int span = span(stack);
        int max = maxSpan(stack);
        // Ticks are divided by 20 and shown as seconds with one decimal, so 200 ticks reads
        // "10.0". The line is aqua while any span is left.
        lines.add(Component.m_237110_("tooltip.dradador.fathom_boots.span",
                String.format("%.1f", span / 20.0F), String.format("%.1f", max / 20.0F))
                    .m_130940_(span > 0 ? ChatFormatting.AQUA : ChatFormatting.GRAY));
        lines.add(Component.m_237110_("tooltip.dradador.fathom_boots.strike",
                String.format("%.1f", strikeCeiling(stack)))
                    .m_130940_(ChatFormatting.GRAY));
    }
}
