/*
 * Makes boots stomp on landing. While the player is airborne, the highest fall distance seen is
 * kept in the stack's state under FALL. On the first grounded tick the peak is cleared. If it
 * reached MIN_FALL and the ability is ready, every living entity returned by ShadowFx.around
 * within a radius gets two effects for hold ticks and a downward velocity. Radius and hold grow
 * with the peak, each capped by a value scaled from the stack. Durability and cooldown are charged
 * only when something was hit.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Pinning: boots that stomp on landing, holding nearby foes rooted. */
public class PinningAbility extends ShadowAbility {

    private static final String FALL = "Fall";

    private static final int COLOUR = 0x8A8A94;
    /**
     * Smallest recorded peak that produces a stomp.
     */
    private static final float MIN_FALL = 3.0f;

    public PinningAbility() { super("pinning", ShadowRarity.UNCOMMON, ItemCategory.BOOTS); }

    @Override
    public void onOwnerTick(ServerLevel level, Player player, ItemStack stack, boolean slotted) {
        if (!slotted) return;
        CompoundTag tag = ShadowData.state(stack);
        float peak = tag.m_128457_(FALL);
        if (!player.m_20096_()) {
            // The stored value only rises, so the largest fall distance of the whole drop is kept.
            if (player.f_19789_ > peak) tag.m_128350_(FALL, player.f_19789_);
            return;
        }
        // With no recorded peak, grounded ticks return here and do nothing.
        if (peak <= 0f) return;
        // Cleared before the checks, so a short fall or a landing while not ready still discards
        // the peak.
        tag.m_128350_(FALL, 0f);
        if (peak < MIN_FALL || !ready(player, stack)) return;
        // Peak 4 gives 2 + 2 = 4.0 blocks unless the scaled cap is lower; peak 20 gives 12, so the
        // cap always decides.
        double radius = Math.min(scale(stack, 3.5, 8.0), 2.0 + peak * 0.5);
        // Peak 4 gives 20 + 32 = 52 ticks, capped by scaleInt's value; peak × 8 is truncated, so
        // 3.9 gives 20 + 31.
        int hold = Math.min(scaleInt(stack, 40, 140), 20 + (int) (peak * 8));
        ShadowFx.ring(level, player.m_20182_(), radius * 0.5, COLOUR, 16);
        ShadowFx.ring(level, player.m_20182_(), radius, COLOUR, 24);
        ShadowFx.sound(player, ModSounds.CLOTH_BRACE.get(), 0.9f, 1.5f);
        int hit = 0;
        for (LivingEntity target : ShadowFx.around(level, player, radius)) {
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, hold, 6, false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, hold, 2, false, true));
            target.m_20334_(0, -0.3, 0);
            target.f_19864_ = true;
            Vec3 feet = target.m_20182_();
            ShadowFx.thread(level, feet.m_82520_(0, 1.2, 0), feet, 4, COLOUR);
            hit++;
        }
        // A landing that reaches no one costs no durability and starts no cooldown.
        if (hit == 0) return;
        stack.m_41622_(1, player, p -> p.m_21166_(EquipmentSlot.FEET));
        cooldown(player, stack, scaleInt(stack, 120, 40));
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // Shows the radius cap rounded to a whole number (3.5 prints as 4) and the hold cap in
        // seconds.
        lines.add(Component.m_237110_("shadow.dradador.pinning.hold",
                String.format("%.0f", scale(stack, 3.5, 8.0)),
                scaleInt(stack, 40, 140) / 20).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
