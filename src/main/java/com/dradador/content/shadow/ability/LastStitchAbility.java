/*
 * Turns a blow that would kill the chestplate's owner into one that leaves them alive. Damage
 * counts as fatal when it is at least the owner's current health. If the owner is also a player
 * whose ability is ready, the damage is cut to leave one point and two timed effects are applied.
 * Effects and a sound play, the stack takes a quarter of m_41776_() as damage, and the recharge
 * cooldown starts. The tooltip shows that recharge in seconds.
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

/** Last Stitch (mythic): fatal damage instead leaves the owner alive, at a cost in durability. */
public class LastStitchAbility extends ShadowAbility {

    /**
     * 60 ticks, three seconds at 20 ticks per second.
     */
    private static final int INVULNERABLE_TICKS = 60;

    /**
     * Cooldown in ticks from scaleInt with bounds 12000 and 1800; the tooltip divides by 20, so
     * 12000 shows as 600.
     */
    private static int recharge(ItemStack s) { return scaleInt(s, 12000, 1800); }

    public LastStitchAbility() { super("last_stitch", ShadowRarity.MYTHIC, ItemCategory.CHESTPLATE); }

    @Override
    public void onOwnerHurt(ServerLevel level, LivingEntity owner, ItemStack stack,
                            LivingDamageEvent e) {
        // Only damage at or above current health triggers: with health 6, a hit of 6 is saved and
        // 5.9 is not.
        if (e.getAmount() < owner.m_21223_()) return;
        // Non-player owners, and players whose ability is not ready, take the blow in full.
        if (!(owner instanceof Player player) || !ready(player, stack)) return;
        // The saving blow: leaves one point of health.
        e.setAmount(Math.max(0.0f, owner.m_21223_() - 1.0f));
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19606_, INVULNERABLE_TICKS, 4, false, true));
        owner.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 200, 1, false, true));
        Vec3 c = owner.m_20182_().m_82520_(0, 1.0, 0);
        ShadowFx.threadBurst(level, c, 60, 0.7);
        ShadowFx.ring(level, owner.m_20182_(), 2.0, ShadowFx.clothDust(2.4f), 32);
        ShadowFx.motes(level, c, 30, 0.8);
        ShadowFx.sound(owner, ModSounds.CLOTH_SAVE.get(), 1.2f, 0.7f);
        // The armour unravels: a big chunk of durability, then the recharge.
        stack.m_41622_(Math.max(1, stack.m_41776_() / 4), player,
                p -> p.m_21166_(EquipmentSlot.CHEST));
        // The durability cost above is a quarter with a floor of one: 240 takes 60, and 3 takes 1.
        cooldown(player, stack, recharge(stack));
        player.m_5661_(Component.m_237115_("shadow.dradador.last_stitch.saved")
                .m_130940_(ChatFormatting.GOLD), true);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        lines.add(Component.m_237110_("shadow.dradador.last_stitch.recharge",
                recharge(stack) / 20).m_130940_(ChatFormatting.DARK_GRAY));
    }
}
