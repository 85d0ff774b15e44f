/*
 * Marks the entity the player looks at within REACH with damage owed to it, which GaugeEffects
 * settles DELAY ticks later; the release itself deals nothing directly. With no target, the
 * release returns false before any effect or sound. The release cost is 1, and the cooldown is
 * scaled between 100 and 60 ticks.
 */
package com.dradador.content.item.sword;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.gauge.GaugeEffects;
import com.dradador.content.gauge.GaugeFx;
import com.dradador.content.item.GaugeSwordItem;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Wanetally Sword. Its strike marks the target with damage owed, settled after a delay.
 */
public class WanetallySword extends GaugeSwordItem {

    private static final double REACH = 7;
    /**
     * These are the ticks between marking and settling, shown in the tooltip as DELAY / 20 = 3
     * seconds.
     */
    private static final int DELAY = 60;

    public WanetallySword(final Gauge gauge, final Item.Properties properties) {
        super(gauge, 3, -2.4F, properties);
    }

    @Override
    protected boolean release(final ServerLevel level, final ServerPlayer player, final ItemStack stack) {
        // lookedAt searches only up to 7 blocks along the look.
        final LivingEntity mark = lookedAt(player, REACH);
        if (mark == null) {
            // Nothing in sight: refuse.
            return false;
        }
        // The owed amount is scaled between 4 and 9 by the stack at the moment of marking.
        final float owed = (float) scaled(stack, 4, 9);
        GaugeEffects.oweDamage(level, mark, player, owed, DELAY, colour());
        // A beam to the target and tally marks on it.
        GaugeFx.beam(level, player.m_146892_(), mark.m_20182_().m_82520_(0, mark.m_20206_() * 0.6, 0), colour(), 5);
        GaugeFx.tallies(level, mark, 5, colour());
        // Both sounds play at the target's position, not the player's.
        level.m_6263_(null, mark.m_20185_(), mark.m_20186_(), mark.m_20189_(), SoundEvents.f_11713_, SoundSource.PLAYERS, 1.0F, 0.6F);
        level.m_6263_(null, mark.m_20185_(), mark.m_20186_(), mark.m_20189_(), SoundEvents.f_144245_, SoundSource.PLAYERS, 0.8F, 0.7F);
        return true;
    }

    @Override
    protected int cooldownTicks(final ItemStack stack) {
        return scaledInt(stack, 100, 60);
    }

    @Override
    protected int releaseCost() {
        return 1;
    }

    @Override
    protected void appendMechanic(final ItemStack stack, final List<Component> lines) {
        lines.add(Component.m_237110_(
            "tooltip.dradador.sword.wanetally.stat",
            String.format("%.1f", scaled(stack, 4, 9)),
            DELAY / 20
        ).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
