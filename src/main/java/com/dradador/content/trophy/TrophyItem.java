package com.dradador.content.trophy;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A boss trophy item, stamped with a fidelity of 1..10 and an optional owner.
 */
public class TrophyItem extends Item {
    public static final String TAG = "Trophy";
    public static final String FIDELITY = "Fidelity";
    /** The owner's name stamped on the trophy. */
    public static final String OWNER = "Owner";
    public static final int MAX_FIDELITY = 10;
    /** A hall's radius before the trophy's fidelity is added. */
    public static final int BASE_RADIUS = 3;

    private final Trophy trophy;

    public TrophyItem(Trophy trophy, Properties properties) {
        // Trophies never stack, so each carries its own fidelity and owner.
        super(properties.m_41487_(1).m_41497_(Rarity.RARE));
        this.trophy = trophy;
    }

    public Trophy trophy() {
        return trophy;
    }

    /** The stamped fidelity clamped to 1..10, or 10 when none is stamped. */
    public static int fidelity(ItemStack stack) {
        CompoundTag stamp = stack.m_41737_(TAG);
        // A missing tag or key counts as full fidelity, so unstamped trophies act as the best
        // grade.
        return stamp == null || !stamp.m_128441_(FIDELITY) ? MAX_FIDELITY
                : Math.max(1, Math.min(MAX_FIDELITY, stamp.m_128451_(FIDELITY)));
    }

    /** The recorded owner, or empty when none is stamped. */
    public static String owner(ItemStack stack) {
        CompoundTag stamp = stack.m_41737_(TAG);
        // A tag without an owner key yields an empty string, same as no tag.
        return stamp == null ? "" : stamp.m_128461_(OWNER);
    }

    /** Stamp a token with fidelity and owner's name and return it. */
    public static ItemStack stamp(ItemStack stack, int fidelity, String owner) {
        // Creates the Trophy tag if absent and edits the stack in place; the returned stack is the
        // same one.
        CompoundTag stamp = stack.m_41698_(TAG);
        stamp.m_128405_(FIDELITY, Math.max(1, Math.min(MAX_FIDELITY, fidelity)));
        // An empty owner leaves any earlier owner untouched rather than clearing it.
        if (!owner.isEmpty()) stamp.m_128359_(OWNER, owner);
        return stack;
    }

    /** The hall radius of this token: the base radius plus its fidelity. */
    public static int radius(ItemStack stack) {
        // Radius ranges 4..13; fidelity 10 gives 3 + 10 = 13, equal to FULL_RADIUS.
        return BASE_RADIUS + fidelity(stack);
    }

    /** The token's trophy, if {@code stack} is one of the nine. */
    public static Trophy of(ItemStack stack) {
        return stack.m_41720_() instanceof TrophyItem trophy ? trophy.trophy() : null;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        int fidelity = fidelity(stack);
        lines.add(Component.m_237110_("tooltip.dradador.trophy.fidelity", fidelity)
                .m_130940_(grade(fidelity)));
        lines.add(Component.m_237110_("tooltip.dradador.trophy.radius", radius(stack))
                .m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_(trophy.boon().descriptionKey()).m_130940_(ChatFormatting.DARK_AQUA));
        String owner = owner(stack);
        if (!owner.isEmpty()) {
            lines.add(Component.m_237110_("tooltip.dradador.trophy.owner", owner)
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }

    /**
     * Gold at 10, yellow at 7..9, white at 4..6, dark grey at 1..3.
     */
    private static ChatFormatting grade(int fidelity) {
        if (fidelity >= MAX_FIDELITY) return ChatFormatting.GOLD;
        if (fidelity >= 7) return ChatFormatting.YELLOW;
        if (fidelity >= 4) return ChatFormatting.WHITE;
        return ChatFormatting.DARK_GRAY;
    }
}
