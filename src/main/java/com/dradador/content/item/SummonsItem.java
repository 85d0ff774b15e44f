package com.dradador.content.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Shared base for the summons items. Right-click calls {@link #answer} on the server; the use only succeeds
 * if it answered.
 */
public class SummonsItem extends Item {

    /**
     * Used on its own, answer always returns false, so the base item never succeeds when used.
     */
    public SummonsItem(final Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);
        boolean answered = false;
        // answer runs only on the server; on the client the result is always a pass.
        if (!level.f_46443_) {
            answered = answer(level, player, stack);
        }
        // Success only when answered; otherwise a pass, so the hand neither swings nor consumes.
        return answered ? InteractionResultHolder.m_19092_(stack, level.f_46443_)
                : InteractionResultHolder.m_19098_(stack);
    }

    /** Do what this summons exists to do. Return true only if it was answered. */
    protected boolean answer(final Level level, final Player player, final ItemStack stack) {
        // Subclasses override this; they must consume the stack themselves if the summons uses it
        // up.
        return false;
    }

    @Override
    public boolean m_5812_(final ItemStack stack) {
        return true;
    }

    /** Lore lines shown in the tooltip, in display order. */
    protected String[] loreKeys() {
        // Default lore keys; subclasses replace them together with statusKey.
        return new String[]{"item.dradador.assayers_writ.lore", "item.dradador.assayers_writ.lore2"};
    }

    protected String statusKey() {
        return "tooltip.dradador.writ.unanswered";
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltip, final TooltipFlag flag) {
        for (final String key : loreKeys()) {
            tooltip.add(Component.m_237115_(key).m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        }
        tooltip.add(Component.m_237115_(statusKey()).m_130940_(ChatFormatting.GOLD));
    }
}
