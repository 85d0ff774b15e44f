package com.dradador.content.entity.ai;

import com.dradador.content.entity.Seamer;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * The lunge and the claw.
 *
 * The Seamer closes on its target, leaps once when within
 * {@code LUNGE_RANGE} and on the ground, and claws every
 * {@code CLAW_INTERVAL} ticks while within {@code CLAW_RANGE}. After two or
 * three swipes it starts a lunge cooldown and goes back to watching. The
 * approach gives up after {@code APPROACH_TIMEOUT} ticks out of claw range.
 */
public class SeamerLungeGoal extends Goal {
    private static final double LUNGE_RANGE = 5.5D;
    private static final double CLAW_RANGE = 2.6D;
    private static final int CLAW_INTERVAL = 11;
    private static final int APPROACH_TIMEOUT = 120;

    private final Seamer seamer;

    private int swipesLeft;
    private int clawTimer;
    private int approachTicks;
    private boolean lunged;

    public SeamerLungeGoal(Seamer seamer) {
        this.seamer = seamer;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = seamer.m_5448_();
        return target != null
                && target.m_6084_()
                && !seamer.isBusy()
                && !seamer.isWatching()
                && seamer.canLunge();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = seamer.m_5448_();
        if (target == null || !target.m_6084_() || seamer.isBusy()) {
            return false;
        }
        // Runs until a target is lost or the Seamer is busy, or until swipes are spent or 120
        // approach ticks have passed.
        return swipesLeft > 0 && approachTicks < APPROACH_TIMEOUT;
    }

    @Override
    public void m_8056_() {
        // Two or three swipes per run.
        swipesLeft = 2 + seamer.m_217043_().m_188503_(2);
        clawTimer = 0;
        approachTicks = 0;
        lunged = false;
        seamer.setStance(Seamer.Stance.WATCHING);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = seamer.m_5448_();
        if (target == null) {
            return;
        }
        seamer.m_21563_().m_24960_(target, 30.0F, 30.0F);

        double distance = seamer.m_20270_(target);

        // Inside claw range the approach counter stops, so the timeout counts only ticks spent
        // outside it.
        if (distance <= CLAW_RANGE) {
            claw(target);
            return;
        }

        approachTicks++;

        // One leap per run, only from the ground within 5.5 blocks; after that it walks.
        if (!lunged && distance <= LUNGE_RANGE && seamer.m_20096_()) {
            lunge(target);
            return;
        }

        seamer.m_21573_().m_5624_(target, 1.15D);
    }

    private void lunge(LivingEntity target) {
        lunged = true;
        seamer.setStance(Seamer.Stance.LUNGING);
        seamer.m_21573_().m_26573_();

        // Flattened to the horizontal so the leap height comes only from the fixed upward part.
        Vec3 toward = target.m_20182_().m_82546_(seamer.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        // Directly above or below the target the leap is skipped, yet still counts as used.
        if (toward.m_82556_() < 0.0001D) {
            return;
        }

        // 0.72 horizontal and 0.36 up; the flag marks the velocity change for sending to clients.
        Vec3 velocity = toward.m_82541_().m_82490_(0.72D).m_82520_(0.0D, 0.36D, 0.0D);
        seamer.m_20256_(velocity);
        seamer.f_19812_ = true;

        if (seamer.m_9236_() instanceof ServerLevel world) {
            ShadowFx.threadBurst(world, seamer.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 8, 0.30D);
            ShadowFx.sound(seamer, ModSounds.SEAMER_LUNGE.get(), 1.0F, 0.9F);
        }
    }

    private void claw(LivingEntity target) {
        seamer.m_21573_().m_26573_();

        // clawTimer starts at 0, so the first claw is instant and later ones come 12 ticks apart.
        if (clawTimer-- > 0) {
            return;
        }

        clawTimer = CLAW_INTERVAL;
        seamer.setStance(Seamer.Stance.CLAWING);
        seamer.m_6674_(InteractionHand.MAIN_HAND);
        seamer.m_7327_(target);

        if (seamer.m_9236_() instanceof ServerLevel world) {
            ShadowFx.threadBurst(world, target.m_20182_().m_82520_(0.0D, 1.0D, 0.0D), 5, 0.25D);
        }

        swipesLeft--;
        // canLunge turning false here lets stop skip the shorter cooldown.
        if (swipesLeft <= 0) {
            // Swipes spent: cool down and watch before the next lunge.
            seamer.startLungeCooldown(60 + seamer.m_217043_().m_188503_(60));
            seamer.setWatchTicks(seamer.rollWatchTicks());
        }
    }

    @Override
    public void m_8041_() {
        seamer.m_21573_().m_26573_();
        seamer.setStance(Seamer.Stance.WATCHING);
        // True only when the swipes were not spent, since spending them started a cooldown.
        if (seamer.canLunge()) {
            // Ended without spending the swipes: a shorter cooldown and a new
            // watch so the next lunge does not start right away.
            seamer.startLungeCooldown(40);
            seamer.setWatchTicks(seamer.rollWatchTicks());
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}
