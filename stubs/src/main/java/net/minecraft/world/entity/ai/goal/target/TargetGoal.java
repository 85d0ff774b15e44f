// Stand-in of Minecraft 1.20.1: TargetGoal, plain.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import org.jetbrains.annotations.Nullable;

/** Keeps a target while it lives, stays attackable, within follow range and (if asked) seen lately. */
public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    private final boolean mustReach;
    private int unseenTicks;
    @Nullable
    protected LivingEntity f_26137_;
    protected int f_26138_ = 60;

    public TargetGoal(Mob mob, boolean mustSee) {
        this(mob, mustSee, false);
    }

    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
        this.mustReach = mustReach;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.f_26135_.m_5448_();
        if (target == null) target = this.f_26137_;
        // Vanilla also drops a target on the same scoreboard team as the mob; teams are not
        // checked here.
        if (target == null || !target.m_6084_() || !this.f_26135_.m_6779_(target)) return false;
        double range = this.m_7623_();
        if (this.f_26135_.m_20280_(target) > range * range) return false;
        if (this.f_26136_) {
            if (this.f_26135_.m_142582_(target)) {
                this.unseenTicks = 0;
            } else if (++this.unseenTicks > m_186073_(this.f_26138_)) {
                return false;
            }
        }
        this.f_26135_.m_6710_(target);
        return true;
    }

    /** getFollowDistance */
    protected double m_7623_() {
        return this.f_26135_.m_21133_(Attributes.f_22277_);
    }

    @Override
    public void m_8056_() {
        this.unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        this.f_26135_.m_6710_(null);
        this.f_26137_ = null;
    }

    /** canAttack: the conditions decide; reach is not checked by the plain navigation. */
    protected boolean m_26150_(@Nullable LivingEntity target, TargetingConditions conditions) {
        // Vanilla also rejects a target outside the mob's home restriction (isWithinRestriction);
        // that is not checked here.
        return target != null && conditions.m_26885_(this.f_26135_, target);
    }
}
