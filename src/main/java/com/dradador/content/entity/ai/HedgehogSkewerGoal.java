package com.dradador.content.entity.ai;

import com.dradador.content.entity.Hedgehog;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Sniff out items lying on the ground and skewer them.
 */
public class HedgehogSkewerGoal extends Goal {

    private static final double RANGE = 8.0;
    /**
     * Items are skewered within 1.6 blocks, compared as squared distance (2.56).
     */
    private static final double NOSE  = 1.6; // blocks — "close enough to snip"
    /**
     * After each scan, 40 start checks are skipped whether or not an item was found.
     */
    private static final int RECHECK  = 40;  // checks skipped between scans for new items

    private final Hedgehog hedgehog;

    @Nullable private ItemEntity target;

    private int cooldown;
    private int sniffing;

    public HedgehogSkewerGoal(Hedgehog hedgehog) {
        this.hedgehog = hedgehog;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Never abandon the curl for a morsel.
        if (hedgehog.isCurled() || hedgehog.m_6162_()) return false;

        // Don't scan without room for more.
        if (!hedgehog.hasRoom()) return false;

        // Throttle scanning.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        // The cooldown is re-armed before scanning, so an empty scan also waits the full interval.
        cooldown = RECHECK;

        target = scent();
        return target != null;
    }

    @Override
    public boolean m_8045_() {
        // Stop if spooked or stuffed mid-stalk.
        return target != null
            && target.m_6084_()
            && !hedgehog.isCurled()
            && hedgehog.hasRoom()
            && hedgehog.m_20280_(target) < RANGE * RANGE;
    }

    @Override
    public void m_8056_() {
        sniffing = 0;
    }

    @Override
    public void m_8041_() {
        target = null;
        sniffing = 0;
        hedgehog.setSniffing(false);
        hedgehog.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        if (target == null) return;

        hedgehog.m_21563_().m_24960_(target, 30.0f, 30.0f);

        double dist = hedgehog.m_20280_(target);

        if (dist > NOSE * NOSE) {
            hedgehog.setSniffing(false);
            // Sniffing restarts if the item drifts out of reach, so the 25 ticks must be
            // consecutive.
            sniffing = 0;
            hedgehog.m_21573_().m_5624_(target, 1.0);
            return;
        }

        hedgehog.m_21573_().m_26573_();
        hedgehog.setSniffing(true);

        // The 25th consecutive tick in reach triggers the skewer.
        if (++sniffing < 25) return; // ~1.25 seconds of nosing about

        // Skewer the stack; drop the item entity if nothing is left of it.
        ItemStack stack = target.m_32055_();
        // The stack is passed to skewerFromGround, and its emptiness is checked afterwards. An
        // empty stack means the item entity is discarded; a leftover stays on the ground.
        hedgehog.skewerFromGround(stack);

        if (stack.m_41619_()) {
            target.m_146870_();
        }

        // Stop is called directly so the state resets at once, before the framework calls it
        // again.
        m_8041_();
    }

    @Nullable
    private ItemEntity scent() {
        List<ItemEntity> loose = hedgehog.m_9236_().m_6443_(ItemEntity.class,
                hedgehog.m_20191_().m_82400_(RANGE),
                item -> item.m_6084_()
                     && !item.m_32063_()
                     && item.m_32059_() > Hedgehog.SCAVENGE_AGE // leave fresh drops alone
                     && hedgehog.coat().work().accepts(item.m_32055_()));

        // Nearest morsel first.
        return loose.stream()
                    .min(Comparator.comparingDouble(hedgehog::m_20280_))
                    .orElse(null);
    }
}
