/*
 * Helmet ability with two independent paths. onHit gives any target of the wearer's hit the effect
 * MobEffects.f_19619_ for 100 to 400 ticks. Every 40th tick of the player's tick count, while
 * equipped, onOwnerTick finds each Mob in a box around the player whose current target is that
 * player. It applies the same effect to each for 60 ticks and draws a thread to it. The tooltip
 * shows the radius as rounded by scaleInt.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Threadsight — every hit marks the target with a glow, and mobs hunting the
 * wearer are revealed with a thread drawn back to them.
 */
public class ThreadsightAbility extends ShadowAbility {

    private static final double SIGHT_RADIUS = 14.0;

    public ThreadsightAbility() {
        super("threadsight", ShadowRarity.RARE, ItemCategory.HELMET);
    }

    @Override
    public void onHit(ServerLevel level, LivingEntity attacker, LivingEntity target,
                      ItemStack stack, LivingHurtEvent event) {
        // No ready or cooldown check here, so every hit applies the effect and refreshes its
        // duration. The trailing flags are not ambient and not visible.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_,
                scaleInt(stack, 100, 400), 0, false, false));
    }

    @Override
    public void onOwnerTick(ServerLevel level, Player player, ItemStack stack, boolean equipped) {
        // The 40-tick interval is shorter than the 60-tick effect below, so a mob that keeps
        // hunting the player stays marked without gaps.
        if (!equipped || player.f_19797_ % 40 != 0) return;
        double radius = scale(stack, SIGHT_RADIUS, 40.0);

        // Searches the player's bounding box inflated by radius and keeps only mobs whose target
        // is this player; mobs hunting anyone else are left out.
        for (Mob hostile : level.m_6443_(Mob.class,
                player.m_20191_().m_82400_(radius),
                mob -> mob.m_5448_() == player)) {
            // Reveal the pursuer.
            hostile.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, false, false));
            // One thread from the player's eyes to the mob's eyes marks the direction of each
            // pursuer.
            ShadowFx.thread(level, player.m_146892_(), hostile.m_146892_(), 1);
        }
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // Uses scaleInt with the int form of SIGHT_RADIUS, so it can differ slightly from the
        // double radius the tick path searches.
        lines.add(Component.m_237110_("shadow.dradador.threadsight.radius",
                scaleInt(stack, (int) SIGHT_RADIUS, 40))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
