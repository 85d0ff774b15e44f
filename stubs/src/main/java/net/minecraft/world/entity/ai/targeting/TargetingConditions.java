// Stand-in of Minecraft 1.20.1: TargetingConditions, plain.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

/**
 * Whether an attacker may pick a target: not itself, alive and not a spectator, passing the
 * selector; in combat not a creative player and not an ally; within range; in sight if asked.
 * Visibility (sneaking, invisibility) does not shorten the range here.
 */
public class TargetingConditions {
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    @Nullable
    private Predicate<LivingEntity> selector;
    private final boolean isCombat;

    private TargetingConditions(boolean isCombat) {
        this.isCombat = isCombat;
    }

    /** forCombat */
    public static TargetingConditions m_148352_() {
        return new TargetingConditions(true);
    }

    /** forNonCombat */
    public static TargetingConditions m_148353_() {
        return new TargetingConditions(false);
    }

    public TargetingConditions copy() {
        TargetingConditions copy = this.isCombat ? m_148352_() : m_148353_();
        copy.range = this.range;
        copy.checkLineOfSight = this.checkLineOfSight;
        copy.testInvisible = this.testInvisible;
        copy.selector = this.selector;
        return copy;
    }

    /** range */
    public TargetingConditions m_26883_(double range) {
        this.range = range;
        return this;
    }

    /** ignoreLineOfSight */
    public TargetingConditions m_148355_() {
        this.checkLineOfSight = false;
        return this;
    }

    /** ignoreInvisibilityTesting */
    public TargetingConditions m_26893_() {
        this.testInvisible = false;
        return this;
    }

    /** selector */
    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> selector) {
        this.selector = selector;
        return this;
    }

    /** test */
    public boolean m_26885_(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target) return false;
        if (!target.m_6084_() || target.m_5833_()) return false;
        if (this.selector != null && !this.selector.test(target)) return false;
        if (this.isCombat && target instanceof Player player && player.m_7500_()) return false;
        if (attacker != null) {
            if (this.isCombat && attacker.m_7307_(target)) return false;
            if (this.range > 0.0) {
                // testInvisible is never read here; vanilla first scales the range by the target's
                // visibility unless that test is switched off.
                double reach = Math.max(this.range, 2.0);
                if (attacker.m_20280_(target) > reach * reach) return false;
            }
            if (this.checkLineOfSight && !attacker.m_142582_(target)) return false;
        }
        return true;
    }
}
