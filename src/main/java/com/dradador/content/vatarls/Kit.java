package com.dradador.content.vatarls;

import com.dradador.content.item.VatarlsArmorItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;

/**
 * The wearer-facing readings of the Vatarls kit: which pieces are on, what
 * grade they carry, and the figures derived from a grade.
 *
 * Pieces are graded independently; {@link #gradeIn} reads one worn piece,
 * {@link #setGrade} reads the whole set.
 */
public final class Kit {

    /** Pieces in a full suit. */
    public static final int FULL = 4;
    /** The highest grade a piece can carry. */
    public static final int MAX_GRADE = 10;

    public static final int RUN_BUILD = 70;

    public static final int CAGE_TICKS = 40;

    public static final double CHECK_SPEED = 0.22;

    public static final int GOAL_WINDOW = 60;
    public static final int GOALS = 5;

    public static final int OVERTIME_TICKS = 160;

    /** Listening interval, in ticks. */
    public static final int LISTEN_EVERY = 20;

    public static final int ADAPT_FORGET = 60;

    public static final int ADAPT_CAP = 20;

    public static final int ADAPT_FULL = 8;

    /** Scales linearly with grade: 0.03 per grade. */
    public static double runTop(int grade) {
        // Grade 10 gives 0.3; grade 0 gives 0.
        return 0.03 * grade;
    }

    /** Ticks between two showings of the cage, at a given grade (min 3). */
    public static int cageEvery(int grade) {
        // Floored at 3: grade 9 and above all give 3, grade 0 gives 12.
        return Math.max(3, 12 - grade);
    }

    /** The push of the check, at a given grade. */
    public static double checkPush(int grade) {
        // Grade 0 still pushes 0.9; grade 10 pushes 1.8.
        return 0.9 + 0.09 * grade;
    }

    /** How far a set of this grade hears, in blocks: 8 plus 1.6 per grade. */
    public static double earshot(int grade) {
        // Grade 0 hears 8 blocks, grade 10 hears 24.
        return 8.0 + 1.6 * grade;
    }

    /** Scales linearly with grade: 0.04 per grade. */
    public static float adaptTop(int grade) {
        // Grade 10 gives 0.4.
        return 0.04F * grade;
    }

    /** One piece's grade, 0 when the slot doesn't hold this Vatarls piece. */
    public static int gradeIn(LivingEntity wearer, ArmorItem.Type piece) {
        ItemStack stack = wearer.m_6844_(piece.m_266308_());
        // The piece check means a Vatarls item worn in a mismatched slot reads as grade 0.
        return stack.m_41720_() instanceof VatarlsArmorItem armour && armour.m_266204_() == piece
                ? VatarlsArmorItem.grade(stack) : 0;
    }

    /** Vatarls pieces worn in the armour slots. */
    public static int pieces(LivingEntity wearer) {
        int n = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            // Counts any Vatarls item in an armour slot, whatever its piece type or grade.
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR
                    && wearer.m_6844_(slot).m_41720_() instanceof VatarlsArmorItem) {
                n++;
            }
        }
        return n;
    }

    /**
     * The lowest grade among worn pieces, or 0 while the suit is short — the
     * set pays on its weakest plate.
     */
    public static int setGrade(LivingEntity wearer) {
        // Starting at MAX_GRADE means a grade read above MAX_GRADE never raises the result past
        // it.
        int lowest = MAX_GRADE;
        int worn = 0;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack stack = wearer.m_6844_(slot);
            // Any armour slot without a Vatarls item ends the scan at once with 0, so one missing
            // piece zeroes the whole set.
            if (!(stack.m_41720_() instanceof VatarlsArmorItem)) return 0;
            lowest = Math.min(lowest, VatarlsArmorItem.grade(stack));
            worn++;
        }
        // Pays only when at least FULL armour slots were seen, all holding Vatarls items.
        return worn >= FULL ? lowest : 0;
    }

    private Kit() {
    }
}
