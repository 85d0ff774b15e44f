package com.dradador.content.entity.ai;

import com.dradador.content.entity.Quench;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Quench's charge: when the target is out of sight or well above it, Quench
 * drives toward them, breaking soft blocks in its way and shouldering anyone
 * it runs into.
 */
public class QuenchPloughGoal extends Goal {

    /**
     * Closer than MIN_DISTANCE, or past MAX_DISTANCE, the charge is not used.
     */
    private static final double MIN_DISTANCE = 3.5;
    private static final double MAX_DISTANCE = 40.0;
    private static final int LENGTH = 70;
    private static final double SPEED = 0.2;
    /**
     * Ticks the goal refuses to start after a charge; counted down one per start check.
     */
    private static final int COOLDOWN = 60;

    /** Hardest block the charge breaks through. */
    private static final float MAX_HARDNESS = 25.0F;

    private final Quench boss;
    private int ticks;
    private int cooldown;
    private Vec3 heading = Vec3.f_82478_;

    public QuenchPloughGoal(Quench boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The cooldown drains only while the start check is polled.
        if (cooldown > 0) {
            cooldown--;
            return false;
        }

        LivingEntity target = boss.m_5448_();
        if (!boss.isReady() || target == null || !target.m_6084_()) {
            return false;
        }

        double distance = boss.m_20270_(target);
        if (distance < MIN_DISTANCE || distance > MAX_DISTANCE) {
            return false;
        }

        // Only when the target is hidden or well above the boss.
        return !boss.m_142582_(target) || (target.m_20186_() - boss.m_20186_()) > 3.0;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = boss.m_5448_();
        // Ends after LENGTH ticks, on stagger or death, or when the target is gone.
        if (ticks >= LENGTH || boss.isStaggered() || boss.m_21224_() || target == null || !target.m_6084_()) {
            return false;
        }
        // Stop once the target is both in sight and close.
        return !boss.m_142582_(target) || boss.m_20270_(target) >= 5.0;
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.m_21573_().m_26573_();
        // Commits for the full LENGTH, even when the charge ends early.
        boss.commit(Quench.Commit.BOTH, Quench.Stance.PLOUGH, LENGTH);
        boss.m_5496_(ModSounds.QUENCH_PLOUGH.get(), 2.0F, 1.0F);
    }

    @Override
    public void m_8041_() {
        cooldown = COOLDOWN;
        // Resets the stance on stop, because the charge may end before its committed time runs
        // out.
        boss.setStance(Quench.Stance.IDLE);
    }

    @Override
    public void m_8037_() {
        ticks++;

        LivingEntity target = boss.m_5448_();
        if (target == null) {
            return;
        }
        if (!(boss.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        boss.m_21563_().m_24960_(target, 40.0F, 40.0F);

        // Drive flat toward the target, hopping when it is above and the boss is grounded.
        Vec3 delta = target.m_20182_().m_82546_(boss.m_20182_());
        heading = new Vec3(delta.f_82479_, 0.0, delta.f_82481_).m_82541_();
        // Hops only when the target is more than a block higher. Otherwise the boss keeps its
        // current vertical speed, so gravity still acts.
        double climb = (target.m_20186_() - boss.m_20186_()) > 1.0 ? 0.32 : 0.0;
        boss.m_20256_(heading.m_82490_(SPEED)
                .m_82520_(0.0, climb > 0.0 && boss.m_20096_() ? climb : boss.m_20184_().f_82480_, 0.0));
        boss.f_19864_ = true;

        mill(level);
        shoulder(level);

        // A quieter rumble plays every fourth tick of the charge.
        if (ticks % 4 == 0) {
            boss.m_5496_(ModSounds.QUENCH_PLOUGH.get(), 0.7F, 1.2F);
        }
    }

    /**
     * Breaks the blocks in a three-wide, three-high face just ahead of the
     * boss, skipping air, block entities, unbreakable and too hard blocks.
     */
    private void mill(ServerLevel level) {
        Vec3 ahead = boss.m_20182_().m_82549_(heading.m_82490_(1.3));
        // Horizontal perpendicular to the heading, used to lay the three columns side by side.
        Vec3 across = new Vec3(-heading.f_82481_, 0.0, heading.f_82479_);

        for (int side = -1; side <= 1; side++) {
            for (int up = 0; up <= 2; up++) {
                Vec3 at = ahead.m_82549_(across.m_82490_(side * 0.75));
                // Rows sit at feet height plus 0, 1 and 2 blocks; the 0.1 offset keeps the lowest
                // row out of the block below.
                BlockPos pos = BlockPos.m_274561_(at.f_82479_, boss.m_20186_() + up + 0.1, at.f_82481_);
                BlockState state = level.m_8055_(pos);
                // Blocks with a block entity are never broken.
                if (state.m_60795_() || level.m_7702_(pos) != null) {
                    continue;
                }
                float hardness = state.m_60800_(level, pos);
                // Negative hardness means unbreakable; anything above MAX_HARDNESS also stops the
                // charge.
                if (hardness < 0.0F || hardness > MAX_HARDNESS) {
                    continue;
                }
                // Passing false means broken blocks drop nothing.
                level.m_46961_(pos, false);
                level.m_8767_(
                        new BlockParticleOption(ParticleTypes.f_123794_, state),
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        6, 0.3, 0.3, 0.3, 0.1);
            }
        }
    }

    /** Hits and knocks back every living entity touching the boss. */
    private void shoulder(ServerLevel level) {
        // The box is grown by 0.6 so contact counts a little before the hitboxes touch.
        AABB box = boss.m_20191_().m_82400_(0.6);
        for (LivingEntity victim
                : level.m_6443_(LivingEntity.class, box, living -> living != boss && living.m_6084_())) {
            if (victim.m_6469_(level.m_269111_().m_269333_(boss),
                    (float) boss.m_21133_(Attributes.f_22281_))) {
                // Knockback is given only when the hit lands. The heading is negated because this
                // call pushes away from the direction it is given.
                victim.m_147240_(1.2, -heading.f_82479_, -heading.f_82481_);
            }
        }
    }
}
