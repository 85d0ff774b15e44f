/*
 * Reacts to the owner taking damage tagged with DamageTypeTags.f_268549_ while the owner wears
 * these leggings. If the owner is a player and the ability is ready, the damage event is
 * cancelled. Its amount, times a factor scaled from 0.5 to 2.2, is then dealt to every other
 * living entity in a box sized by a radius scaled from WAVE_RADIUS to 10. Each hit entity is
 * pushed away from the owner and upward, then the leggings lose one durability and a fixed
 * COOLDOWN starts.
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
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

/**
 * Thread Cushion — the threads catch a fall and hurl the blow back outward as
 * a shockwave.
 */
public class ThreadCushionAbility extends ShadowAbility {

    private static final double WAVE_RADIUS = 4.5;
    private static final int COOLDOWN = 80;

    public ThreadCushionAbility() {
        super("thread_cushion", ShadowRarity.COMMON, ItemCategory.LEGGINGS);
    }

    @Override
    public void onOwnerHurt(ServerLevel level, LivingEntity owner, ItemStack stack,
                            LivingDamageEvent event) {
        // Damage without this tag passes through untouched; the tag check runs before the player
        // and readiness checks.
        if (!event.getSource().m_269533_(DamageTypeTags.f_268549_)) return;
        if (!(owner instanceof Player player)) return;
        if (!ready(player, stack)) return;

        // Read before cancelling; the amount of the blow that would have landed becomes the basis
        // for the wave's damage.
        float landing = event.getAmount();
        // Cancelling means the owner takes none of this damage while the ability is ready; on
        // cooldown the earlier return lets it land in full.
        event.setCanceled(true);

        // The cushion hurls the blow outward as a wave.
        float thrown = landing * (float) scale(stack, 0.5, 2.2);
        double wave = scale(stack, WAVE_RADIUS, 10.0);

        ShadowFx.ring(level, owner.m_20182_(), wave * 0.5, ShadowFx.clothDust(2.0f), 24);
        ShadowFx.ring(level, owner.m_20182_(), wave, ShadowFx.clothDust(1.4f), 32);
        ShadowFx.threadBurst(level, owner.m_20182_(), 24, 0.6);
        ShadowFx.sound(owner, ModSounds.CLOTH_BRACE.get(), 1f, 1.2f);

        // The search area is the owner's bounding box inflated by wave on every side, a box rather
        // than a sphere, so entities in the corners beyond wave are also hit. The owner and dead
        // entities are filtered out.
        for (LivingEntity target : level.m_6443_(LivingEntity.class,
                owner.m_20191_().m_82400_(wave),
                e -> e != owner && e.m_6084_())) {
            target.m_6469_(level.m_269111_().m_269075_(player), thrown);
            // Unit direction from owner to target; the push below replaces the target's velocity
            // with 0.6 of that direction plus 0.4 upward.
            Vec3 away = target.m_20182_().m_82546_(owner.m_20182_()).m_82541_();
            target.m_20256_(away.m_82490_(0.6).m_82520_(0, 0.4, 0));
            target.f_19864_ = true;
        }

        // Durability is charged to the legs slot, and any break is reported for that slot.
        stack.m_41622_(1, player, wearer -> wearer.m_21166_(EquipmentSlot.LEGS));
        cooldown(player, stack, COOLDOWN);
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // Shows the same factor onUse applies, truncated to a whole percentage: 1.25 shows as 125.
        lines.add(Component.m_237110_("shadow.dradador.thread_cushion.share",
                (int) (scale(stack, 0.5, 2.2) * 100))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
