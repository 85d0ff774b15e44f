package com.dradador.content.count;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * The rules of the Count: the max-health deficit a victim carries, and the
 * tuning values around it.
 *
 * <p>The deficit is a single negative {@link AttributeModifier} on
 * {@link Attributes#f_22276_}. Whenever it changes it is rebuilt from the whole
 * owed total rather than nudged by a delta, and {@link #release} removes it
 * entirely.</p>
 */
public final class Count {

    public static final float RATE = 8.0F;

    /** Max health the deficit can never push a victim below. */
    public static final double FLOOR = 6.0D;

    public static final int READING = 4;

    public static final int SUMMON_PRICE = 6;

    public static final int MARK_WORTH = 1;

    public static final double GUARD = 4.0D;

    public static final double REACH = 22.0D;

    public static final double STAND_NEAR = 7.0D;

    public static final double STAND_FAR = 14.0D;

    /** Bounds on the number of beads along a cord. */
    public static final int BEADS_MIN = 4;

    public static final int BEADS_MAX = 14;

    /**
     * Fixed id so the deficit modifier can be found, replaced and removed by id alone; changing it
     * would orphan modifiers already applied under the old id.
     */
    private static final UUID DEFICIT_ATTRIBUTE_ID = UUID.fromString("8f0b1a52-6c74-4a11-9d2e-1c3a5e7b90d4");
    private static final String DEFICIT_ATTRIBUTE_NAME = "dradador.shortfall.deficit";

    /**
     * Fractional credit banked per entity until it adds up to a whole point.
     * Keyed by entity UUID; cleared on {@link #release}.
     */
    private static final Map<UUID, Float> CREDIT = new HashMap<>();

    /** Points currently owed, read back from the max-health modifier; 0 when there is none. */
    public static int deficit(LivingEntity entity) {
        AttributeInstance instance = entity.m_21051_(Attributes.f_22276_);
        if (instance == null) {
            return 0;
        }
        AttributeModifier modifier = instance.m_22111_(DEFICIT_ATTRIBUTE_ID);
        // The modifier holds the negated total, so negating it back gives points owed; rounding
        // guards against a stored double that is not exactly whole.
        return modifier == null ? 0 : (int) Math.round(-modifier.m_22218_());
    }

    /** Max health as it would be with nothing owed. */
    public static double whole(LivingEntity entity) {
        // Current max health already has the deficit subtracted, so adding it back gives the
        // undiminished value, e.g. 14 shown plus 6 owed gives 20.
        return entity.m_21233_() + deficit(entity);
    }

    /**
     * Whether max health has reached the {@link #FLOOR}. A small tolerance
     * absorbs float rounding.
     */
    public static boolean atFloor(LivingEntity entity) {
        // FLOOR is cast to float first so it compares the same way take computes room, and the
        // tolerance keeps a max of 6.00001 counted as at the floor.
        return entity.m_21233_() <= (float) FLOOR + 1.0E-4D;
    }

    public static boolean isWhole(LivingEntity entity) {
        return deficit(entity) <= 0;
    }

    /**
     * Takes up to {@code points} of max health, never going below the
     * {@link #FLOOR}, and clamps current health to the new maximum.
     *
     * @return how many points were actually taken
     */
    public static int take(LivingEntity entity, int points) {
        if (points <= 0) {
            return 0;
        }
        // Room left above the floor
        double base = (double) entity.m_21233_();
        // Room is what max health can still lose, e.g. max 9.5 gives 3.5, and the int cast below
        // truncates that to 3 points so the floor is never crossed.
        double room = base - (float) FLOOR;
        int took = (int) Math.min(points, Math.max(0D, room));
        if (took <= 0) {
            return 0;
        }

        // The new modifier carries the old debt plus what was just taken, since apply rebuilds
        // from the full total rather than adding a delta.
        apply(entity, deficit(entity) + took);

        // Lowering the maximum can leave current health above it
        if (entity.m_21223_() > entity.m_21233_()) {
            entity.m_21153_(entity.m_21233_());
        }
        return took;
    }

    /**
     * Pays back up to {@code points} of what is owed.
     *
     * @return how many points were actually returned
     */
    public static int give(LivingEntity entity, int points) {
        int owed = deficit(entity);
        // Negative requests become zero and requests above the debt are cut to it, so giving can
        // never produce a positive bonus to max health.
        int paid = Mth.m_14045_(points, 0, owed);
        if (paid > 0) {
            apply(entity, owed - paid);
        }
        return paid;
    }

    /**
     * Banks a fraction of a point for an entity that owes something, and pays
     * back whole points as they add up.
     *
     * @return the whole points returned by this call, which may be zero
     */
    public static int credit(LivingEntity entity, float points) {
        // Nothing is banked while nothing is owed, so credit earned at full health cannot be saved
        // up for later.
        if (points <= 0.0F || deficit(entity) <= 0) {
            return 0;
        }
        UUID id = entity.m_20148_();
        float banked = CREDIT.getOrDefault(id, 0.0F) + points;
        // Only the whole part is paid back and the remainder stays banked, e.g. 0.7 banked plus
        // 0.6 gives 1.3, paying 1 and keeping about 0.3.
        int whole = (int) banked;
        CREDIT.put(id, banked - whole);
        // If give pays less than whole because the debt is smaller, the excess whole points are
        // dropped rather than banked.
        return whole <= 0 ? 0 : give(entity, whole);
    }

    /** Removes the whole deficit and forgets any banked credit. */
    public static void release(LivingEntity entity) {
        AttributeInstance instance = entity.m_21051_(Attributes.f_22276_);
        if (instance != null) {
            instance.m_22120_(DEFICIT_ATTRIBUTE_ID);
        }
        // Dropping the banked fraction here keeps a released entity from starting its next debt
        // with leftover credit.
        CREDIT.remove(entity.m_20148_());
    }

    /** Replaces the single deficit modifier with one for {@code owed} points, or none if nothing is owed. */
    private static void apply(LivingEntity entity, int owed) {
        AttributeInstance instance = entity.m_21051_(Attributes.f_22276_);
        if (instance == null) {
            return;
        }

        // The old modifier is always removed first, because adding a second modifier with the same
        // id would clash.
        instance.m_22120_(DEFICIT_ATTRIBUTE_ID);
        if (owed > 0) {
            instance.m_22118_(new AttributeModifier(DEFICIT_ATTRIBUTE_ID,
                    DEFICIT_ATTRIBUTE_NAME, -owed, AttributeModifier.Operation.ADDITION));
        }
    }

    /** Beads along a cord of the given length: one per block, rounded up, kept within 4 to 14. */
    public static int beads(double distance) {
        // Round up before clamping, so 3.2 blocks gives 4 beads and 20 blocks gives 14.
        return Mth.m_14045_(Mth.m_14165_(distance), BEADS_MIN, BEADS_MAX);
    }

    /** Interval that shrinks from 15 to 6 as {@code heldFraction} goes from 0 to 1, rounded down. */
    public static int reelInterval(float heldFraction) {
        // Lerp with the fraction, e.g. 0.5 gives 10.5 and floors to 10; fractions outside 0 to 1
        // run past both ends.
        return Mth.m_14143_(Mth.m_14179_(heldFraction, 15.0F, 6.0F));
    }

    /** Interval that grows from 56 to 150 as {@code heldFraction} goes from 0 to 1, rounded down. */
    public static int readingInterval(float heldFraction) {
        // At 0.5 this gives 103; the interval lengthens while the reel interval shortens.
        return Mth.m_14143_(Mth.m_14179_(heldFraction, 56.0F, 150.0F));
    }

    private Count() {
    }
}
