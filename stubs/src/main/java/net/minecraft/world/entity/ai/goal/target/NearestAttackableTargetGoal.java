// Stand-in of Minecraft 1.20.1: NearestAttackableTargetGoal, plain.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

/**
 * Now and then (1 in randomInterval selector ticks) targets the nearest entity of a class that
 * passes the predicate, within follow range and, if asked, in sight.
 */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private static final int DEFAULT_RANDOM_INTERVAL = 10;
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    @Nullable
    protected LivingEntity f_26050_;
    protected TargetingConditions f_26051_;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, DEFAULT_RANDOM_INTERVAL, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, Predicate<LivingEntity> predicate) {
        this(mob, targetType, DEFAULT_RANDOM_INTERVAL, mustSee, false, predicate);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee, boolean mustReach) {
        this(mob, targetType, DEFAULT_RANDOM_INTERVAL, mustSee, mustReach, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee,
                                       boolean mustReach, @Nullable Predicate<LivingEntity> predicate) {
        super(mob, mustSee, mustReach);
        this.f_26048_ = targetType;
        this.f_26049_ = m_186073_(randomInterval);
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        this.f_26051_ = TargetingConditions.m_148352_().m_26883_(this.m_7623_()).m_26888_(predicate);
        if (!mustSee) this.f_26051_.m_148355_();
    }

    @Override
    public boolean m_8036_() {
        if (this.f_26049_ > 0 && this.f_26135_.m_217043_().m_188503_(this.f_26049_) != 0) return false;
        this.m_26073_();
        return this.f_26050_ != null;
    }

    /** getTargetSearchArea */
    protected AABB m_7255_(double distance) {
        return this.f_26135_.m_20191_().m_82377_(distance, 4.0, distance);
    }

    /** findTarget: the follow range is read now, as the attribute may change. */
    protected void m_26073_() {
        double range = this.m_7623_();
        this.f_26051_.m_26883_(range);
        List<? extends LivingEntity> candidates;
        if (this.f_26048_ == Player.class || Player.class.isAssignableFrom(this.f_26048_)) {
            candidates = this.f_26135_.m_9236_().m_6907_();
        } else {
            candidates = this.f_26135_.m_9236_().m_6443_(this.f_26048_, this.m_7255_(range), e -> true);
        }
        LivingEntity best = null;
        double bestSq = Double.MAX_VALUE;
        for (LivingEntity candidate : candidates) {
            if (!this.f_26048_.isInstance(candidate) || !this.f_26051_.m_26885_(this.f_26135_, candidate)) continue;
            // Vanilla measures from the mob's eye height (x, eyeY, z) to each candidate; this
            // measures from the mob's feet, which can pick a different nearest one.
            double d = this.f_26135_.m_20280_(candidate);
            if (d < bestSq) {
                best = candidate;
                bestSq = d;
            }
        }
        this.f_26050_ = best;
    }

    @Override
    public void m_8056_() {
        this.f_26135_.m_6710_(this.f_26050_);
        super.m_8056_();
    }
}
