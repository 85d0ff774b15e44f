package com.dradador.content.item;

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
 * A cold heart. Each heart carries its tact in the stack's tag.
 */
public class ColdHeartItem extends Item {
    private static final String TACT = "Tact";

    public ColdHeartItem(Item.Properties properties) {
        super(properties);
    }

    /** A cold heart carrying the given tact. */
    public static ItemStack of(int tact) {
        ItemStack heart = new ItemStack(ModVatarls.COLD_HEART.get());

        // Writes into the stack's tag, creating it if absent.
        heart.m_41784_().m_128405_(TACT, tact);

        return heart;
    }

    /** The heart's tact; always at least 1. */
    public static int tact(ItemStack heart) {
        CompoundTag tag = heart.m_41783_();

        // A missing tag or a tact of 0 or less reads as 1.
        return tag == null ? 1 : Math.max(1, tag.m_128451_(TACT));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.dradador.cold_heart.lore")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));

        // Capped at 10: at tact 9 or more this shows 10.
        int next = Math.min(10, tact(stack) + 1);

        // Dark red once the next call can no longer raise the tact past its cap of 10.
        tooltip.add(Component.m_237110_("tooltip.dradador.cold_heart.calls", next)
                .m_130940_(next > tact(stack) ? ChatFormatting.RED : ChatFormatting.DARK_RED));

        tooltip.add(Component.m_237115_("tooltip.dradador.cold_heart.where")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
