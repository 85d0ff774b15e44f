package com.dradador.event;

import com.dradador.content.item.PrillItem;
import com.dradador.registry.ModDamageTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Refining of mobs lit by a {@link PrillItem}. A lit mob gains fineness every tick up to its ceiling,
 * growing faster and stronger as it does; on reaching the ceiling it brightens, hurting and burning
 * everything nearby, and is marked spent.
 *
 * <p>While a mob is being refined, its loot is copied and its experience multiplied according to its
 * fineness when it dies.
 *
 * <p>The record is kept in the mob's persistent data under {@code YuruAssay}.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class PrillEvents {

    /**
     * Holds only static handlers and helpers, so it is never instantiated.
     */
    private PrillEvents() {}

    private static final String ROOT = "YuruAssay";
    /** Fineness the mob has gathered so far. */
    private static final String FINE = "Fine";
    private static final String CEILING = "Ceiling";
    private static final String SPENT = "Spent";

    /** Fineness gained per second while being refined. */
    private static final float FINE_PER_SECOND = 12.0F;
    private static final double BRIGHTEN_RADIUS = 4.0D;
    /** Damage dealt to each mob nearby when one brightens. */
    private static final float BRIGHTEN_DAMAGE = 8.0F;

    private static final CompoundTag EMPTY = new CompoundTag();

    // ------------------------------------------------------------------ the record

    private static CompoundTag assay(LivingEntity target) {
        CompoundTag data = target.getPersistentData();
        return data.m_128441_(ROOT) ? data.m_128469_(ROOT) : EMPTY;
    }

    private static void store(LivingEntity target, CompoundTag tag) {
        target.getPersistentData().m_128365_(ROOT, tag);
    }

    /** Whether a mob is currently being refined. */
    public static boolean isRefining(LivingEntity target) {
        // A spent record holds only SPENT, with no CEILING, so a spent mob no longer counts as
        // refining. That stops its ticks, copied loot and multiplied experience.
        return assay(target).m_128441_(CEILING);
    }

    public static boolean isSpent(LivingEntity target) {
        return assay(target).m_128471_(SPENT);
    }

    /** Current fineness of a mob, or zero if it has none. */
    public static int fineness(LivingEntity target) {
        return assay(target).m_128451_(FINE);
    }

    // ------------------------------------------------------------------ lighting

    /** Starts refining a mob, up to the given ceiling. */
    public static void light(LivingEntity target, Player owner, int ceiling) {
        // The new record replaces any earlier one whole. Relighting a mob, including a spent one,
        // restarts it at zero and clears SPENT.
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(FINE, 0);
        tag.m_128405_(CEILING, ceiling);
        store(target, tag);
        if (target.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123756_, target.m_20185_(),
                    target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(),
                    16, 0.3D, 0.4D, 0.3D, 0.0D);
        }
    }

    /**
     * The new record keeps nothing but the spent flag. Fineness and ceiling are dropped either
     * way.
     */
    private static void extinguish(LivingEntity target, boolean spent) {
        CompoundTag tag = new CompoundTag();
        if (spent) {
            tag.m_128379_(SPENT, true);
        }
        // An empty record is removed rather than stored.
        if (tag.m_128456_()) {
            // Without spent, nothing remains, so the whole ROOT entry goes and the mob reads as
            // never lit.
            target.getPersistentData().m_128473_(ROOT);
        } else {
            store(target, tag);
        }
    }

    // ------------------------------------------------------------------ the heat

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity target = event.getEntity();
        if (target.m_9236_().f_46443_ || !(target.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // Checking ROOT before assay ensures the tag edited below is the stored one and never the
        // shared EMPTY.
        if (!target.getPersistentData().m_128441_(ROOT) || !target.m_6084_()) {
            return;
        }
        CompoundTag tag = assay(target);
        if (!tag.m_128441_(CEILING)) {
            return;
        }
        int ceiling = tag.m_128451_(CEILING);
        int fine = tag.m_128451_(FINE);

        // A wet mob refines more slowly.
        float rate = target.m_20070_()
                ? 2.4F : FINE_PER_SECOND;
        // At the dry rate, 12 / 20 = 0.6 rounds to 1 per tick. A rate that rounds to zero instead
        // gains 1 on a share of ticks matching rate / 20. The result is clamped to 0..999.
        fine = Mth.m_14045_(fine + Math.max(Math.round(rate / 20.0F),
                level.f_46441_.m_188501_() < rate / 20.0F ? 1 : 0), 0, 999);
        tag.m_128405_(FINE, fine);
        // Writes back every tick, so fineness survives a save and reload.
        store(target, tag);

        // Once a second: speed and strength that grow with fineness, plus glowing.
        if (target.f_19797_ % 20 == 0) {
            // The level rises every 300 fineness and stops at 2. For example, fineness 650 gives
            // 650 / 300 = 2. Each effect lasts 45 ticks and is renewed every 20 ticks, so it never
            // lapses while refining continues.
            int step = Mth.m_14045_(fine / 300, 0, 2);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 45, step, true, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 45, step, true, false));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 45, 0, true, false));
        }

        // Particles around the mob, more as fineness rises and of another kind near the ceiling.
        int puffs = 1 + fine / 200;
        // For example, fineness 450 gives 1 + 450 / 200 = 3 particles a tick. The kind switches
        // once fineness is within 150 of the ceiling.
        for (int i = 0; i < puffs; i++) {
            level.m_8767_(fine >= ceiling - 150 ? ParticleTypes.f_123744_ : ParticleTypes.f_175834_,
                    target.m_20185_() + (level.f_46441_.m_188500_() - 0.5D) * target.m_20205_(),
                    target.m_20186_() + level.f_46441_.m_188500_() * target.m_20206_(),
                    target.m_20189_() + (level.f_46441_.m_188500_() - 0.5D) * target.m_20205_(),
                    1, 0.0D, 0.02D, 0.0D, 0.01D);
        }

        // The check runs after the store, so the final tick's fineness is saved before the record
        // is replaced by the spent one.
        if (fine >= ceiling) {
            brighten(level, target);
        }
    }

    /** The mob is marked spent and healed, and hurts and burns everything living around it. */
    private static void brighten(ServerLevel level, LivingEntity target) {
        // Marked spent first, so the next tick no longer sees a ceiling and the mob brightens only
        // once per lighting.
        extinguish(target, true);
        target.m_21153_(target.m_21233_());
        // Put out any fire on the mob itself.
        target.m_20095_();

        AABB around = target.m_20191_().m_82400_(BRIGHTEN_RADIUS);
        for (LivingEntity caught : level.m_6443_(LivingEntity.class, around,
                victim -> victim != target && victim.m_6084_())) {
            caught.m_6469_(ModDamageTypes.flash(level, target), BRIGHTEN_DAMAGE);
            caught.m_20254_(4);
        }

        level.m_8767_(ParticleTypes.f_123747_, target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(), 3, 0.1D, 0.1D, 0.1D, 0.0D);
        level.m_8767_(ParticleTypes.f_123810_, target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5D, target.m_20189_(),
                70, 0.5D, 0.5D, 0.5D, 0.4D);
        level.m_5594_(null, target.m_20183_(), SoundEvents.f_11928_, SoundSource.HOSTILE, 1.6F, 1.6F);

        for (Player player : level.m_6907_()) {
            // Players are compared on squared distance, so they are told only within 32 blocks.
            if (player.m_20280_(target) < 32.0D * 32.0D) {
                player.m_5661_(Component.m_237110_("message.dradador.prill.brightened", target.m_5446_())
                        .m_130940_(ChatFormatting.RED), true);
            }
        }
    }

    // ------------------------------------------------------------------ the yield

    @SubscribeEvent
    public static void onDrops(LivingDropsEvent event) {
        LivingEntity target = event.getEntity();
        // A spent or unlit mob drops its loot unchanged.
        if (!isRefining(target)) {
            return;
        }
        int extra = PrillItem.extraRolls(fineness(target));
        if (extra <= 0 || event.getDrops().isEmpty()) {
            return;
        }
        // Each drop is copied once per extra roll.
        List<ItemEntity> copies = new ArrayList<>();
        for (ItemEntity drop : event.getDrops()) {
            for (int roll = 0; roll < extra; roll++) {
                // Each roll gets its own copied stack, so the new entities never share one
                // ItemStack with the original drop.
                ItemStack copy = drop.m_32055_().m_41777_();
                ItemEntity spawned = new ItemEntity(target.m_9236_(), target.m_20185_(),
                        target.m_20186_() + 0.3D, target.m_20189_(), copy);
                spawned.m_32060_();
                copies.add(spawned);
            }
        }
        event.getDrops().addAll(copies);
        if (target.m_9236_() instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123810_, target.m_20185_(), target.m_20186_() + 0.6D,
                    target.m_20189_(), 30, 0.3D, 0.3D, 0.3D, 0.15D);
        }
    }

    @SubscribeEvent
    public static void onExperience(LivingExperienceDropEvent event) {
        LivingEntity target = event.getEntity();
        if (!isRefining(target)) {
            return;
        }
        // For example, 10 experience with 2 extra rolls becomes 10 * (1 + 2) = 30. Zero extra
        // rolls leaves it unchanged.
        event.setDroppedExperience(event.getDroppedExperience() * (1 + PrillItem.extraRolls(fineness(target))));
    }
}
