// Stand-in of Minecraft 1.20.1: HurtByTargetGoal, plain.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.Host;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import org.jetbrains.annotations.Nullable;

/** Targets whoever last hurt the mob (m_21188_), once per hurt; may alert others of its kind. */
public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY_TARGETING = TargetingConditions.m_148352_().m_148355_().m_26893_();
    private static final int ALERT_RANGE_Y = 10;
    private boolean alertSameType;
    /** The hurt (timestamp, or attacker where the host has no timestamp) last acted on. */
    private int timestamp;
    @Nullable
    private LivingEntity handledAttacker;
    private final Class<?>[] toIgnoreDamage;
    @Nullable
    private Class<?>[] toIgnoreAlert;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    /** getLastHurtByMobTimestamp from the host, or -1 where it has none. */
    private int hurtTimestamp() {
        Object stamp = Host.call(this.f_26135_, "m_21213_");
        return stamp instanceof Integer i ? i : -1;
    }

    private boolean isNewHurt(LivingEntity attacker) {
        int stamp = this.hurtTimestamp();
        if (stamp >= 0) return stamp != this.timestamp;
        // No timestamp: a new attacker, or the handled one again once the mob has no target.
        return attacker != this.handledAttacker || this.f_26135_.m_5448_() == null;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity attacker = this.f_26135_.m_21188_();
        // Vanilla also refuses a player attacker while the universalAnger game rule is on; the
        // rule is not read here.
        if (attacker == null || !this.isNewHurt(attacker)) return false;
        for (Class<?> ignored : this.toIgnoreDamage) {
            if (ignored.isAssignableFrom(attacker.getClass())) return false;
        }
        return this.m_26150_(attacker, HURT_BY_TARGETING);
    }

    /** setAlertOthers */
    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) {
        this.alertSameType = true;
        this.toIgnoreAlert = toIgnoreAlert;
        return this;
    }

    @Override
    public void m_8056_() {
        this.f_26135_.m_6710_(this.f_26135_.m_21188_());
        this.f_26137_ = this.f_26135_.m_5448_();
        this.timestamp = this.hurtTimestamp();
        this.handledAttacker = this.f_26135_.m_21188_();
        this.f_26138_ = 300;
        if (this.alertSameType) this.m_26047_();
        super.m_8056_();
    }

    /** alertOthers */
    protected void m_26047_() {
        LivingEntity attacker = this.f_26135_.m_21188_();
        if (attacker == null) return;
        double range = this.m_7623_();
        // Vanilla inflates a unit cube at the mob's position rather than its bounding box.
        for (Mob other : this.f_26135_.m_9236_().m_6443_(this.f_26135_.getClass(),
                this.f_26135_.m_20191_().m_82377_(range, ALERT_RANGE_Y, range), e -> true)) {
            // Vanilla also skips, when this mob is a TamableAnimal, any other mob with a different
            // owner; no owner check is made here.
            if (other == this.f_26135_ || other.m_5448_() != null || other.m_7307_(attacker)) continue;
            boolean ignored = false;
            if (this.toIgnoreAlert != null) {
                for (Class<?> c : this.toIgnoreAlert) {
                    if (other.getClass() == c) ignored = true;
                }
            }
            if (!ignored) this.m_5766_(other, attacker);
        }
    }

    /** alertOther */
    protected void m_5766_(Mob mob, LivingEntity target) {
        mob.m_6710_(target);
    }
}
