/*
 * Makes a right-click with a sword, axe or trident a swing through a cone in front of the wearer.
 * Once the cooldown allows it, onUse draws the arc, damages every living entity the cone returns,
 * gives each three lingering effects that share one duration, and drives its motion toward the
 * ground. Range, damage, effect strength, duration and cooldown are each scaled from the stack
 * between the pair of figures given. The 100 and 260 tick duration is repeated in the tooltip, so
 * the two must change together.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Soft Strike — the fold does the hitting. A swing through a cone in front of the wearer that
 * damages everything struck, weighs it down with lingering effects and presses it to the ground.
 */
public class SoftStrikeAbility extends ShadowAbility {

    /** Colour of the arc and the dust. */
    private static final int COLOUR = 0x9C7C5E;

    /** Half-angle either side of straight ahead. */
    private static final double HALF_ANGLE = 45.0;

    public SoftStrikeAbility() {
        super("soft_strike", ShadowRarity.COMMON,
                ItemCategory.SWORD, ItemCategory.AXE, ItemCategory.TRIDENT);
    }

    @Override
    public boolean handlesItemClick() {
        return true;
    }

    @Override
    public boolean onUse(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        // On cooldown nothing is drawn, hurt or worn down, and false is returned.
        if (!ready(player, stack)) return false;

        // The same range feeds both the drawn arc and the hit cone, so what is shown matches what
        // is struck.
        double range = scale(stack, 3.0, 5.5);
        ShadowFx.arc(level, player, COLOUR, range, HALF_ANGLE);
        ShadowFx.sound(player, ModSounds.CLOTH_SLASH.get(), 1.0f, 0.6f);

        DamageSource src = level.m_269111_().m_269075_(player);
        // Scaled from the wearer's own attack damage.
        float dmg = attackDamage(player) * (float) scale(stack, 0.7, 1.6);
        // Duration in ticks shared by all three effects below.
        int slow = scaleInt(stack, 100, 260);

        for (LivingEntity target : ShadowFx.cone(level, player, range, HALF_ANGLE, false)) {
            target.m_6469_(src, dmg);
            // Amplifiers start at 0, which is level I. Every effect is non-ambient and shows its
            // particles.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, slow, scaleInt(stack, 2, 4), false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, slow, scaleInt(stack, 1, 3), false, true));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, slow, scaleInt(stack, 0, 2), false, true));

            Vec3 v = target.m_20184_();
            // Keeps a fifth of the current motion and adds a downward push, so a target moving at
            // (1, 0, 0) ends with (0.2, -0.35, 0).
            target.m_20256_(v.m_82542_(0.2, 0.2, 0.2).m_82520_(0, -0.35, 0));
            // Flags the entity so the changed motion is sent to clients.
            target.f_19864_ = true;
            Vec3 at = target.m_20182_();
            level.m_8767_(ShadowFx.dust(COLOUR, 1.2f), at.f_82479_, at.f_82480_ + 0.1, at.f_82481_, 12, 0.35, 0.05, 0.35, 0);
        }
        // One durability point per swing, however many targets the cone held, even none. The
        // callback raises the break event for the hand that was used.
        stack.m_41622_(1, player, p -> p.m_21190_(hand));
        cooldown(player, stack, scaleInt(stack, 160, 70));
        return true;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // Integer division by 20 ticks gives whole seconds and drops the remainder, so 130 ticks
        // shows as 6.
        lines.add(Component.m_237110_("shadow.dradador.soft_strike.weight",
                scaleInt(stack, 100, 260) / 20).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
