/*
 * Runs a 24-tick wind-up when the Trental's living target is within 5 blocks. During the wind-up
 * it turns toward the target, and on tick 10 it pushes away and slows every living entity within 8
 * blocks except itself and any Keened. m_8056_ stops movement and sets the dirge pose, m_8037_
 * counts ticks and fires the release once, and m_8041_ sets a cooldown of 200 calls. The boss's
 * death ends the wind-up early.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Keened;
import com.dradador.content.entity.Trental;
import com.dradador.content.litany.LitanyFx;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/// Close to its target, the Trental stops and winds up. At the release tick it shoves
/// every living thing nearby away and slows it, sparing the Keened.
public class TrentalDirgeGoal extends Goal {
    private static final int COOLDOWN = 200;
    private static final int LENGTH = 24;
    private static final int RELEASE = 10;
    private static final double TRIGGER = 5.0;
    private static final double RANGE = 8.0;
    private static final double SHOVE = 1.15;
    private static final int SLOW_TICKS = 80;

    private final Trental boss;
    /**
     * The first dirge has to wait 100 m_8036_ calls.
     */
    private int cooldown = 100;
    private int ticks;

    public TrentalDirgeGoal(Trental boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (boss.isArriving() || boss.isStaggered() || boss.isSpeaking()) {
            return false;
        }
        LivingEntity target = boss.m_5448_();
        return target != null && target.m_6084_() && boss.m_20270_(target) <= TRIGGER;
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && !boss.m_21224_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.m_21573_().m_26573_();
        boss.setDirgePose(LENGTH);
    }

    @Override
    public void m_8041_() {
        cooldown = COOLDOWN;
        ticks = 0;
    }

    @Override
    public void m_8037_() {
        ticks++;
        LivingEntity target = boss.m_5448_();
        // The boss tracks the target only on ticks 1 to 9.
        if (target != null && ticks < RELEASE) {
            boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }
        // Only the exact release tick does any work, and only on the server.
        if (ticks != RELEASE || !(boss.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        Vec3 from = boss.m_20182_();
        // Everything living in range but the Keened is shoved away and slowed.
        for (LivingEntity caught : level.m_6443_(LivingEntity.class,
                boss.m_20191_().m_82400_(RANGE),
                other -> other != boss && !(other instanceof Keened) && other.m_6084_())) {
            Vec3 away = caught.m_20182_().m_82546_(from);
            double distance = away.m_82553_();
            // An entity almost at the boss's position has no usable direction, so it is skipped
            // before the division below.
            if (distance < 0.05D) {
                continue;
            }
            Vec3 direction = away.m_82490_(1.0D / distance);
            // The force falls off linearly and reaches zero at 9 blocks; at distance 3 it is 1.15
            // × (1 − 3/9) ≈ 0.77.
            double force = SHOVE * (1.0D - distance / (RANGE + 1.0D));
            // Corners of the search box can lie more than 9 blocks away, and entities there get no
            // push.
            if (force <= 0.0D) {
                continue;
            }
            // The push is added to the entity's current motion, with a lift of 0.36 times the
            // force; a force of 0.77 gives about 0.28 upward.
            caught.m_20256_(caught.m_20184_().m_82520_(
                    direction.f_82479_ * force, 0.36D * force, direction.f_82481_ * force));
            caught.m_7292_(new MobEffectInstance(MobEffects.f_19597_, SLOW_TICKS, 1, false, true));
            if (caught instanceof ServerPlayer player) {
                player.f_19864_ = true;
            }
        }
        LitanyFx.dirge(level, from.m_82520_(0.0D, 0.2D, 0.0D), Vec3.m_82498_(0.0F, boss.m_146908_()), RANGE);
        boss.m_5496_(ModSounds.TRENTAL_DIRGE.get(), 1.8F, 0.7F);
    }
}
