package com.dradador.content.item;

import com.dradador.content.vatarls.Heart;
import com.dradador.registry.ModVatarls;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A heart with a beat budget. The tact and remaining beats live in the stack's nbt, so the item bar
 * and the tooltip read them directly. {@link #cool} gives its {@link ColdHeartItem} counterpart.
 */
public class HeartItem extends Item {

    private static final String TACT = "Tact";
    private static final String BEATS = "Beats";

    public HeartItem(Properties properties) {
        super(properties);
    }

    /** A fresh heart at the given tact, with a full beat budget. */
    public static ItemStack of(int tact) {
        ItemStack stack = new ItemStack(ModVatarls.VOVA_HEART.get());
        CompoundTag tag = stack.m_41784_();
        tag.m_128405_(TACT, tact);
        tag.m_128405_(BEATS, Heart.beats(tact));
        return stack;
    }

    public static int tact(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A missing or non-positive tact reads as 1, so derived budgets never work from zero.
        return tag == null ? 1 : Math.max(1, tag.m_128451_(TACT));
    }

    public static int beats(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A heart with no stored beats counts as full for its tact.
        if (tag == null || !tag.m_128441_(BEATS)) return Heart.beats(tact(stack));
        return Math.max(0, tag.m_128451_(BEATS));
    }

    /** Burn {@code amount} beats. Clamped at zero. */
    public static void spend(ItemStack stack, int amount) {
        // The tag is created here if missing, and the new count never goes below zero.
        stack.m_41784_().m_128405_(BEATS, Math.max(0, beats(stack) - amount));
    }

    /** Its cold-heart stand-in, with the same tact carried over. */
    public static ItemStack cool(ItemStack stack) {
        return ColdHeartItem.of(tact(stack));
    }

    /**
     * The bar shows only once some beats are spent.
     */
    @Override public boolean m_142522_(ItemStack stack) { return beats(stack) < Heart.beats(tact(stack)); }
    @Override public int m_142158_(ItemStack stack) {
        // A budget of zero is treated as 1 to avoid dividing by zero.
        int cap = Math.max(1, Heart.beats(tact(stack)));
        // The bar is 13 pixels wide; for example, 50 of 100 beats rounds 6.5 up to 7.
        return Math.round(13f * beats(stack) / cap);
    }
    @Override public int m_142159_(ItemStack stack) { return 0xC03038; }
    @Override public boolean m_5812_(ItemStack stack) { return true; }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.dradador.vova_heart.lore")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237110_("tooltip.dradador.heart.tact", tact(stack))
                .m_130940_(ChatFormatting.RED));
        tooltip.add(Component.m_237110_("tooltip.dradador.heart.beats",
                        beats(stack), Heart.beats(tact(stack)))
                .m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.dradador.heart.use")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
