package com.dradador.content.rat;

import com.dradador.content.item.RatHideArmorItem;
import com.dradador.registry.ModEffects;

import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * The rat-hide armour set. Worn pieces and the level of the Scurry effect decide the wearer's
 * size, how far others notice it, and its other bonuses.
 */
public final class RatHide {
    public static final int FULL = 4;

    /**
     * How much smaller one Scurry level makes its bearer look.
     */
    private static final float SHRINK_PER_PIECE = 0.125f;

    /** Window for a double sneak. */
    public static final int DOUBLE_SNEAK_WINDOW = 10;

    private RatHide() {}

    /** Count of worn rat-hide pieces; 0 while the entity's effect map is not yet set up. */
    public static int pieces(LivingEntity entity) {
        // Armour is still read through the effect map's presence, so it counts as 0 until that map
        // exists.
        if (entity.m_21221_() == null) return 0;
        int worn = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack item = entity.m_6844_(slot);
            if (item.m_41720_() instanceof RatHideArmorItem) worn++;
        }
        return worn;
    }

    /** Whether the Scurry makes this creature small. */
    public static boolean isSmall(LivingEntity entity) {
        return smallPieces(entity) > 0;
    }

    /**
     * The Scurry's level as a piece count (amplifier + 1, from 1 to FULL); 0 without it.
     */
    public static int smallPieces(LivingEntity entity) {
        if (entity.m_21221_() == null) return 0;
        MobEffectInstance scurry = entity.m_21124_(ModEffects.SCURRY.get());
        // Amplifier 0 is level 1; higher amplifiers are capped at FULL.
        return scurry == null ? 0 : Mth.m_14045_(scurry.m_19564_() + 1, 1, FULL);
    }

    /**
     * How much smaller, as a render scale.
     */
    public static float scale(LivingEntity entity) {
        int pieces = smallPieces(entity);
        // Each level takes 0.125 off: level 4 gives 0.5.
        return pieces == 0 ? 1f : 1f - SHRINK_PER_PIECE * pieces;
    }

    /**
     * The scale for a given piece count. Same arithmetic as {@link #scale}.
     */
    public static float scaleFor(int points) {
        // Counts above FULL are clamped, so the smallest result is 0.5.
        return points <= 0 ? 1f : 1f - SHRINK_PER_PIECE * Mth.m_14045_(points, 1, FULL);
    }

    /**
     * How much faster you mine, per worn piece; far more while small.
     */
    public static float miningMultiplier(LivingEntity entity) {
        int n = pieces(entity);
        if (n <= 0) return 1f;
        // Four worn pieces give 1.4 normally and 2.4 while small.
        return isSmall(entity) ? 1f + 0.35f * n : 1f + 0.10f * n;
    }

    /**
     * How far away a small creature is noticed. Unlimited when not small; nowhere at all when
     * fully small and not moving sideways.
     */
    public static double noticeRange(LivingEntity entity) {
        int pieces = smallPieces(entity);
        if (pieces <= 0) return Double.MAX_VALUE;
        // Full Scurry while standing still, measured by horizontal speed squared, cannot be
        // noticed at all.
        if (pieces >= FULL && entity.m_20184_().m_165925_() < 1.0e-4) return 0;
        // Level 1 gives 13 blocks, level 3 gives 7.
        return 16 - 3.0 * pieces;
    }

    /**
     * Fall distance forgiven while small.
     */
    public static float fallForgiven(LivingEntity entity) {
        return 2f * smallPieces(entity);
    }

    /**
     * Melee damage multiplier while small.
     */
    public static float meleeMultiplier(LivingEntity entity) {
        int pieces = smallPieces(entity);
        // Level 4 deals 0.52 of normal melee damage.
        return pieces <= 0 ? 1f : 1f - 0.12f * pieces;
    }

    /**
     * Extra speed while small.
     */
    public static double speedBonus(LivingEntity entity) {
        return 0.05 * smallPieces(entity);
    }

    /** Poison proof with two or more pieces worn. */
    public static boolean poisonProof(LivingEntity entity) {
        return pieces(entity) >= 2;
    }

    /**
     * With the full set, poison feeds.
     */
    public static boolean poisonFeeds(LivingEntity entity) {
        return pieces(entity) >= FULL;
    }

    /**
     * Three or more pieces worn.
     */
    public static boolean ratkin(LivingEntity entity) {
        return pieces(entity) >= 3;
    }

    /**
     * Climbing needs the Scurry at its full level.
     */
    public static boolean canClimb(LivingEntity entity) {
        return smallPieces(entity) >= FULL;
    }
}
