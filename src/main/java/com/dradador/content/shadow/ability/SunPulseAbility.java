/*
 * Right-click burst centred one block above the player. Once the ability is ready, it draws two
 * particle rings and a spray. It then hits each living entity that ShadowFx.around returns within
 * a radius drawn from the 4.5–10.0 pair by scale. Targets whose mob type is MobType.f_21641_ take
 * a heavy damage multiplier and m_20254_ with the burn value, while all others take a light
 * multiplier and a timed effect. After the loop the stack loses 2 durability and the cooldown
 * starts.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Sun Pulse — a wounding flash of light. Everything undead in radius takes
 * heavy damage and burns; the living are blinded. Rare, melee.
 */
public class SunPulseAbility extends ShadowAbility {

    private static final int COLOUR = 0xF2D06B;

    public SunPulseAbility() {
        super("sun_pulse", ShadowRarity.RARE,
                ItemCategory.SWORD, ItemCategory.AXE, ItemCategory.TRIDENT);
    }

    @Override
    public boolean handlesItemClick() {
        return true;
    }

    @Override
    public boolean onUse(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        // Readiness is checked before any particles, damage or durability, so a use on cooldown
        // returns false with no side effects.
        if (!ready(player, stack)) return false;
        double radius = scale(stack, 4.5, 10.0);
        // Lifted one block above the player's position so the rings and spray sit around the body
        // rather than at the feet.
        Vec3 origin = player.m_20182_().m_82520_(0, 1, 0);

        ShadowFx.ring(level, origin, radius * 0.5, COLOUR, 28);
        ShadowFx.ring(level, origin, radius, COLOUR, 40);
        level.m_8767_(ParticleTypes.f_123810_, origin.f_82479_, origin.f_82480_, origin.f_82481_,
                40, 1.2, 0.8, 1.2, 0.06);
        ShadowFx.sound(player, ModSounds.CLOTH_SLASH.get(), 1f, 2f);

        DamageSource fire = level.m_269111_().m_269075_(player);
        // Base damage for both branches; each branch multiplies it by its own scaled factor.
        float power = (float) attackDamage(player);
        // Burn and effect durations are scaled once here, outside the loop, so every target in one
        // pulse gets the same values.
        int burn = scaleInt(stack, 4, 12);
        int blind = scaleInt(stack, 60, 180);
        for (LivingEntity target : ShadowFx.around(level, player, radius)) {
            // Only this mob-type test chooses the branch; a target gets either the heavy hit and
            // burn, or the light hit and effect, never both.
            if (target.m_6336_() == MobType.f_21641_) {
                // Kindling: immediate wound plus a burn that finishes the job.
                target.m_6469_(fire, power * (float) scale(stack, 1.0, 2.2));
                target.m_20254_(burn);
            } else {
                // Factor 0.25–0.6 against 1.0–2.2 on the other branch; with attack 8 and the low
                // ends, that is 2 damage here against 8 there.
                target.m_6469_(fire, power * (float) scale(stack, 0.25, 0.6));
                // The trailing arguments are amplifier 0, not ambient and visible, with the
                // duration taken from blind.
                target.m_7292_(new MobEffectInstance(MobEffects.f_19610_,
                        blind, 0, false, true));
            }
        }

        stack.m_41622_(2, player, user -> user.m_21190_(hand));
        // The cooldown pair runs from 300 down to 120, the reverse of the other pairs, so a stack
        // that raises radius and damage also shortens the wait.
        cooldown(player, stack, scaleInt(stack, 300, 120));
        return true;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // Radius and burn are recomputed with the same pairs onUse uses; changing a pair in one
        // place and not the other makes the tooltip disagree.
        lines.add(Component.m_237110_("shadow.dradador.sun_pulse.burst",
                String.format("%.1f", scale(stack, 4.5, 10.0)),
                scaleInt(stack, 4, 12))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
