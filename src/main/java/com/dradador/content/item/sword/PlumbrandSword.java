package com.dradador.content.item.sword;

import com.dradador.content.gauge.Gauge;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Plumbrand Sword. Its strike presses down on a patch of ground: everything near the impact is hurt, pushed down and slowed. Damage grows with drop height. Cooldown 100→60 ticks.
 */
public class PlumbrandSword extends GaugeSwordItem {

    /** How far along the look the impact is set. */
    private static final double REACH = 14.0;
    /** The longest drop that still adds damage. */
    private static final double MAX_DROP = 24.0;
    /** Damage before the drop is counted. */
    private static final float BASE_DAMAGE = 3.0F;
    /**
     * Extra damage per block of drop. A drop of 10 gives 3 + 3.2 = 6.2; the capped drop of 24
     * gives 3 + 7.68 = 10.68.
     */
    private static final float PER_BLOCK = 0.32F;

    public PlumbrandSword(final Gauge gauge, final Item.Properties properties) {
        super(gauge, 3, -2.4F, properties);
    }

    @Override
    protected boolean release(final ServerLevel level, final ServerPlayer player, final ItemStack stack) {
        // The impact is set on the entity looked at, or else on the ground looked at.
        final LivingEntity aimed = lookedAt(player, REACH);
        final Vec3 foot = aimed != null ? aimed.m_20182_() : lookedAtGround(player, REACH);
        // The drop is the player's height above the impact point, capped.
        final double drop = Math.min(MAX_DROP, Math.max(0.0, player.m_20186_() - foot.f_82480_));
        final double radius = scaled(stack, 2.5, 5);
        final float damage = BASE_DAMAGE + (float) (drop * PER_BLOCK);
        GaugeFx.column(level, foot, 3.0 + drop * 0.4, radius, colour());
        // The pitch falls from 1.4 at no drop to 0.9 at the full 24-block drop.
        level.m_6263_(null, foot.f_82479_, foot.f_82480_, foot.f_82481_, SoundEvents.f_11668_, SoundSource.PLAYERS, 0.7F, 1.4F - (float) (drop / MAX_DROP) * 0.5F);
        final int slow = scaledInt(stack, 30, 70);
        // Everything near the impact is struck; if nothing is, only motes are left behind.
        boolean hitAnything = false;
        // The box is a cube of half-size radius, so targets in its corners, further than radius
        // away, are struck too.
        for (final LivingEntity victim : level.m_6443_(
            LivingEntity.class,
            new AABB(foot, foot).m_82400_(radius),
            candidate -> candidate != player && candidate.m_6084_()
        )) {
            victim.m_6469_(level.m_269111_().m_269075_(player), damage);
            victim.m_5997_(0.0, -0.35, 0.0);
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, slow, 1, false, true));
            hitAnything = true;
        }
        if (!hitAnything) {
            ShadowFx.motes(level, foot.m_82520_(0, 0.2, 0), 8, 0.4);
        }
        // This always succeeds, even when nothing is hit, so every release pays its cost and
        // cooldown.
        return true;
    }

    @Override
    protected int cooldownTicks(final ItemStack stack) {
        // The cooldown shrinks as the grade rises, from 100 down to 60 ticks.
        return scaledInt(stack, 100, 60);
    }

    @Override
    protected void appendMechanic(final ItemStack stack, final List<Component> lines) {
        lines.add(Component.m_237110_(
            "tooltip.dradador.sword.plumbrand.stat",
            String.format("%.1f", scaled(stack, 2.5, 5)),
            String.format("%.2f", PER_BLOCK)
        ).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
