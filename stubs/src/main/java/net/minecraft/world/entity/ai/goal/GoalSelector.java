// Stand-in of Minecraft 1.20.1: GoalSelector, plain.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

/**
 * Runs goals by priority, each holding its flags while it runs. m_25373_ is called once per server
 * AI step: every other call (the first included) re-evaluates which goals run and ticks them all;
 * the calls in between tick only the running goals that need a tick every tick (m_183429_).
 * A caller that paces the selector itself, as vanilla's Mob does (m_25373_ on even ticks,
 * m_186081_(false) on odd ones), is detected by its first m_186081_ call: from then on every
 * m_25373_ is a full update.
 */
public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override
        public boolean m_8036_() {
            return false;
        }
    });

    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    /**
     * Nothing here ever adds to this set, unlike Minecraft, where disabling a control flag fills
     * it.
     */
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);
    private int calls;
    private boolean externallyPaced;

    public GoalSelector() {
    }

    /** The real one takes the level's profiler supplier; it is not used here. */
    public GoalSelector(Supplier<?> profiler) {
    }

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        this.availableGoals.add(new WrappedGoal(priority, goal));
    }

    private static boolean goalContainsAnyFlags(WrappedGoal goal, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag flag : goal.m_7684_()) {
            if (flags.contains(flag)) return true;
        }
        return false;
    }

    private static boolean goalCanBeReplacedForAllFlags(WrappedGoal goal, Map<Goal.Flag, WrappedGoal> locked) {
        for (Goal.Flag flag : goal.m_7684_()) {
            if (!locked.getOrDefault(flag, NO_GOAL).m_26002_(goal)) return false;
        }
        return true;
    }

    /** tick: called by the Mob every server AI step. */
    public void m_25373_() {
        // Minecraft's tick always does a full update; this one skips every other call unless paced
        // externally.
        boolean full = this.externallyPaced || this.calls++ % 2 == 0;
        if (!full) {
            this.tickRunning(false);
            return;
        }
        // Stop goals that lost a flag or may not continue.
        for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
            if (wrapped.m_7620_() && (goalContainsAnyFlags(wrapped, this.disabledFlags) || !wrapped.m_8045_())) {
                wrapped.m_8041_();
            }
        }
        this.lockedFlags.entrySet().removeIf(e -> !e.getValue().m_7620_());
        // Start goals whose flags are free or held by a lower-priority interruptable goal.
        for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
            if (!wrapped.m_7620_() && !goalContainsAnyFlags(wrapped, this.disabledFlags)
                    && goalCanBeReplacedForAllFlags(wrapped, this.lockedFlags) && wrapped.m_8036_()) {
                for (Goal.Flag flag : wrapped.m_7684_()) {
                    WrappedGoal old = this.lockedFlags.getOrDefault(flag, NO_GOAL);
                    old.m_8041_();
                    this.lockedFlags.put(flag, wrapped);
                }
                wrapped.m_8056_();
            }
        }
        this.tickRunning(true);
    }

    private void tickRunning(boolean tickAllRunning) {
        for (WrappedGoal wrapped : new ArrayList<>(this.availableGoals)) {
            if (wrapped.m_7620_() && (tickAllRunning || wrapped.m_183429_())) {
                wrapped.m_8037_();
            }
        }
    }

    /** getAvailableGoals */
    public Set<WrappedGoal> m_148105_() {
        return this.availableGoals;
    }
}
