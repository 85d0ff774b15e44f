/*
 * On-hit trigger for melee weapons. When a player's hit lands and the ability is ready, a SNARE
 * ThreadPatch owned by that player is placed at the target's position for holdTicks. A thread is
 * then drawn from the attacker's eyes to the target, with a burst and sound at the target. The
 * cooldown pair runs from COOLDOWN down to 40. holdTicks is shared by onHit and the tooltip so
 * both report the same duration.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Thread Snare — a hit scatters threads at the victim's feet, leaving a snare
 * patch behind.
 */
public class ThreadSnareAbility extends ShadowAbility {

    private static final int COOLDOWN = 160;

    public ThreadSnareAbility() {
        super("thread_snare", ShadowRarity.COMMON,
                ItemCategory.SWORD, ItemCategory.AXE, ItemCategory.TRIDENT);
    }

    @Override
    public void onHit(ServerLevel level, LivingEntity attacker, LivingEntity target,
                      ItemStack stack, LivingHurtEvent event) {
        // Non-player attackers are ignored because ready, the patch owner and cooldown all take a
        // Player.
        if (!(attacker instanceof Player player)) return;
        if (!ready(player, stack)) return;

        // The patch is placed at the target's position at the moment of the hit, not where the
        // target later moves.
        ThreadPatch.place(level, target.m_20182_(), ThreadPatch.Kind.SNARE,
                holdTicks(stack), player);
        ShadowFx.thread(level, attacker.m_146892_(), target.m_20182_(), 6);
        ShadowFx.threadBurst(level, target.m_20182_(), 10, 0.3);
        ShadowFx.sound(target, ModSounds.CLOTH_THREAD.get(), 0.7f, 1.1f);
        cooldown(player, stack, scaleInt(stack, COOLDOWN, 40));
    }

    /**
     * Patch lifetime in ticks, scaled from 60 to 260.
     */
    private static int holdTicks(ItemStack stack) {
        return scaleInt(stack, 60, 260);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // Integer division by 20 gives whole seconds, rounding down: 260 ticks shows 13 and 70
        // shows 3.
        lines.add(Component.m_237110_("shadow.dradador.thread_snare.hold",
                holdTicks(stack) / 20)
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
