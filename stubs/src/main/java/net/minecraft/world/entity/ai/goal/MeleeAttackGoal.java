// Stand-in of Minecraft 1.20.1: MeleeAttackGoal, plain.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

/**
 * Chases the mob's target and hits it through the mob's m_7327_ (doHurtTarget) when in reach,
 * at most once per 20 ticks.
 */
public class MeleeAttackGoal extends Goal {
    private static final long COOLDOWN_BETWEEN_CAN_USE_CHECKS = 20L;
    protected final PathfinderMob mob;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private double pathedTargetX;
    private double pathedTargetY;
    private double pathedTargetZ;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;
    private final int attackInterval = 20;
    private long lastCanUseCheck = -COOLDOWN_BETWEEN_CAN_USE_CHECKS;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        long time = this.mob.m_9236_().m_46467_();
        if (time - this.lastCanUseCheck < COOLDOWN_BETWEEN_CAN_USE_CHECKS) return false;
        this.lastCanUseCheck = time;
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        // The path is only tested here and not kept, so m_8056_ asks navigation for a fresh path
        // to the target; vanilla stores this path and moves along it.
        if (this.mob.m_21573_().m_6570_(target, 0) != null) return true;
        return this.m_6639_(target) >= this.mob.m_20280_(target);
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        if (!this.followingTargetEvenIfNotSeen) return !this.mob.m_21573_().m_26571_();
        // Vanilla also stops here when the target's block lies outside the mob's home restriction;
        // this stub has no such check.
        return !(target instanceof Player player) || !player.m_5833_() && !player.m_7500_();
    }

    @Override
    public void m_8056_() {
        LivingEntity target = this.mob.m_5448_();
        if (target != null) this.mob.m_21573_().m_5624_(target, this.speedModifier);
        // Through reflection, this call does nothing when the host's class lacks m_21561_, whereas
        // vanilla Mob always has setAggressive.
        Host.call(this.mob, "m_21561_", true); // setAggressive, where the host has it
        this.ticksUntilNextPathRecalculation = 0;
        this.ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() {
        LivingEntity target = this.mob.m_5448_();
        if (target instanceof Player player && (player.m_5833_() || player.m_7500_())) this.mob.m_6710_(null);
        Host.call(this.mob, "m_21561_", false);
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.mob.m_5448_();
        if (target == null) return;
        this.mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distSq = this.mob.m_20280_(target);
        this.ticksUntilNextPathRecalculation = Math.max(this.ticksUntilNextPathRecalculation - 1, 0);
        if ((this.followingTargetEvenIfNotSeen || this.mob.m_142582_(target))
                && this.ticksUntilNextPathRecalculation <= 0
                && (this.pathedTargetX == 0.0 && this.pathedTargetY == 0.0 && this.pathedTargetZ == 0.0
                    || distanceToSqr(target, this.pathedTargetX, this.pathedTargetY, this.pathedTargetZ) >= 1.0
                    || this.mob.m_217043_().m_188501_() < 0.05F)) {
            this.pathedTargetX = target.m_20185_();
            this.pathedTargetY = target.m_20186_();
            this.pathedTargetZ = target.m_20189_();
            this.ticksUntilNextPathRecalculation = 4 + this.mob.m_217043_().m_188503_(7);
            if (distSq > 1024.0) this.ticksUntilNextPathRecalculation += 10;
            else if (distSq > 256.0) this.ticksUntilNextPathRecalculation += 5;
            if (!this.mob.m_21573_().m_5624_(target, this.speedModifier)) this.ticksUntilNextPathRecalculation += 15;
            this.ticksUntilNextPathRecalculation = this.m_183277_(this.ticksUntilNextPathRecalculation);
        }
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        this.m_6739_(target, distSq);
    }

    private static double distanceToSqr(LivingEntity entity, double x, double y, double z) {
        double dx = entity.m_20185_() - x;
        double dy = entity.m_20186_() - y;
        double dz = entity.m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** checkAndPerformAttack */
    protected void m_6739_(LivingEntity enemy, double distToEnemySqr) {
        double reach = this.m_6639_(enemy);
        if (distToEnemySqr <= reach && this.ticksUntilNextAttack <= 0) {
            this.m_25563_();
            this.mob.m_6674_(InteractionHand.MAIN_HAND);
            this.mob.m_7327_(enemy);
        }
    }

    /** resetAttackCooldown */
    protected void m_25563_() {
        this.ticksUntilNextAttack = this.m_183277_(this.attackInterval);
    }

    /** getTicksUntilNextAttack */
    protected int m_25565_() {
        return this.ticksUntilNextAttack;
    }

    /** getAttackReachSqr */
    protected double m_6639_(LivingEntity target) {
        return (double) (this.mob.m_20205_() * 2.0F * this.mob.m_20205_() * 2.0F + target.m_20205_());
    }
}
