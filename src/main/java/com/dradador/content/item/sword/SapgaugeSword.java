/*
 * Releases a forward cone that ripens and slows everything it reaches. The range, the effect
 * length and the extra ripening are each scaled off the stack. The splash and the sound play
 * first; then each entity returned by ShadowFx.cone gets GaugeEffects.ripen and a second effect
 * for the same number of ticks.
 */
package com.dradador.content.item.sword;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.gauge.GaugeEffects;
import com.dradador.content.gauge.GaugeFx;
import com.dradador.content.item.GaugeSwordItem;
import com.dradador.content.shadow.ShadowFx;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Sapgauge Sword. Its strike is a thrust, a cone in the look direction: everything it reaches is ripened and slowed at work.
 */
public class SapgaugeSword extends GaugeSwordItem {

    /** Half-angle of the thrust cone. */
    private static final double HALF_ANGLE = 42.0;

    public SapgaugeSword(final Gauge gauge, final Item.Properties properties) {
        super(gauge, 3, -2.4F, properties);
    }

    @Override
    protected boolean release(final ServerLevel level, final ServerPlayer player, final ItemStack stack) {
        final double range = scaled(stack, 3.5, 7);
        final int ticks = scaledInt(stack, 100, 180);
        final float extra = (float) scaled(stack, 0.2, 0.4);
        GaugeFx.splash(level, player, colour(), range, HALF_ANGLE, 70);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11968_, SoundSource.PLAYERS, 0.9F, 0.8F);
        // The same range and HALF_ANGLE drive both the splash and the cone, so the visual matches
        // the hit area.
        final List<LivingEntity> caught = ShadowFx.cone(level, player, range, HALF_ANGLE, false);
        for (final LivingEntity victim : caught) {
            GaugeEffects.ripen(level, victim, ticks, extra);
            // The duration is the same tick count passed to ripen, with amplifier 0 and both flags
            // false.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19599_, ticks, 0, false, false));
        }
        // This is false when nobody was caught, though the splash and the sound have already
        // played by then.
        return !caught.isEmpty();
    }

    @Override
    protected int cooldownTicks(final ItemStack stack) {
        return scaledInt(stack, 160, 100);
    }

    @Override
    protected int releaseCost() {
        return 1;
    }

    @Override
    protected void appendMechanic(final ItemStack stack, final List<Component> lines) {
        // The tooltip recomputes the release values: extra becomes a percent (0.2 shows as 20),
        // and ticks become whole seconds by integer division, so 130 ticks shows as 6.
        lines.add(Component.m_237110_(
            "tooltip.dradador.sword.sapgauge.stat",
            Math.round(scaled(stack, 0.2, 0.4) * 100),
            scaledInt(stack, 100, 180) / 20,
            String.format("%.1f", scaled(stack, 3.5, 7))
        ).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
