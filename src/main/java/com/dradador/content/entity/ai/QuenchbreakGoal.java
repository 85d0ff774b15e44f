package com.dradador.content.entity.ai;

import com.dradador.content.entity.Quench;
import com.dradador.registry.ModDamageTypes;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Quench's line attack. The boss stands fast and marks a line ahead of
 * itself; the line then runs hot, burning and igniting everyone on it once;
 * finally it snaps, hitting everyone on it again - with steam if they were
 * burned, otherwise with a cut - and slowing them.
 */
public class QuenchbreakGoal extends Goal {

    /** Ticks the line is only shown, while the boss still aims. */
    private static final int TELEGRAPH = 28;
    /** Ticks the line burns after the telegraph. */
    private static final int HOT = 20;
    /**
     * The telegraph ends at 28, the burn at 48, the snap comes on 49, and the rest is recovery up
     * to 60.
     */
    private static final int LENGTH = 60;

    /** Reach of the line. */
    private static final double LINE = 12.0;
    /** Half-width of the line. */
    private static final double WIDTH = 1.3;

    private static final float BURN = 8.0F;
    private static final float CRACK = 8.0F;

    private final Quench boss;
    /** Entities already burned during this use. */
    private final Set<UUID> burned = new HashSet<>();
    private int ticks;
    private Vec3 heading = Vec3.f_82478_;

    public QuenchbreakGoal(Quench boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = boss.m_5448_();
        return boss.isReady()
                && boss.quenchbreakReady()
                && target != null
                && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return ticks < LENGTH && !boss.isStaggered() && !boss.m_21224_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        // Cleared on start and on stop, so one use's burns never turn a later snap into steam.
        burned.clear();
        boss.m_21573_().m_26573_();
        boss.commit(Quench.Commit.BOTH, Quench.Stance.QUENCHBREAK, LENGTH);
        boss.m_5496_(ModSounds.QUENCH_QUENCHBREAK.get(), 2.4F, 0.9F);
    }

    @Override
    public void m_8041_() {
        burned.clear();
        boss.startQuenchbreakCooldown();
    }

    @Override
    public void m_8037_() {
        ticks++;

        // The boss stands fast while the line plays out.
        boss.m_20256_(boss.m_20184_().m_82542_(0.2, 1.0, 0.2));

        LivingEntity target = boss.m_5448_();
        if (ticks <= TELEGRAPH) {
            if (target != null) {
                boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
            }
            // The heading follows the boss's facing only through the telegraph; after that the
            // line stays fixed.
            heading = Vec3.m_82498_(0.0F, boss.m_146908_())
                    .m_82542_(1.0, 0.0, 1.0)
                    .m_82541_();
        }

        if (boss.m_9236_() instanceof ServerLevel level) {
            if (ticks <= TELEGRAPH) {
                draw(level, ParticleTypes.f_175834_, 0.35);
            } else if (ticks <= TELEGRAPH + HOT) {
                draw(level, ParticleTypes.f_123744_, 1.0);
                burn(level);
            } else if (ticks == TELEGRAPH + HOT + 1) {
                snap(level);
            }
        }
    }

    /** Traces the line with particles; density scales how many points are drawn. */
    private void draw(ServerLevel level, SimpleParticleType particle, double density) {
        Vec3 from = boss.m_20182_();
        // With density 0.35 that is ceil(8.4) = 9 segments, or 10 points; with 1.0 it is 25
        // points.
        int points = Mth.m_14165_(24.0 * density);
        for (int i = 0; i <= points; i++) {
            double t = (double) i / points;
            Vec3 at = from.m_82549_(heading.m_82490_(t * LINE));
            level.m_8767_(particle, at.f_82479_, at.f_82480_ + 0.15, at.f_82481_, 1, 0.15, 0.02, 0.15, 0.0);
        }
    }

    /** Burns each entity on the line, at most once per use. */
    private void burn(ServerLevel level) {
        for (LivingEntity victim : onTheLine(level)) {
            // If the add fails, the entity was already burned in this use, so it is skipped.
            if (!burned.add(victim.m_20148_())) {
                continue;
            }
            victim.m_6469_(ModDamageTypes.cut(level, boss), BURN);
            // Sets the victim on fire for 5 seconds.
            victim.m_20254_(5);
        }
    }

    /** The line snaps: a final hit on everyone on it, with particles and sound. */
    private void snap(ServerLevel level) {
        for (LivingEntity victim : onTheLine(level)) {
            boolean wasHot = burned.contains(victim.m_20148_());
            // Puts out the fire first, so the burn's fire does not outlast the snap.
            victim.m_20095_();
            victim.m_6469_(wasHot ? ModDamageTypes.steam(level, boss) : ModDamageTypes.cut(level, boss), CRACK);
            // Slowness for 80 ticks at amplifier 3, which is level IV.
            victim.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 80, 3));
        }
        Vec3 from = boss.m_20182_();
        for (int i = 0; i <= 40; i++) {
            Vec3 at = from.m_82549_(heading.m_82490_(i / 40.0 * LINE));
            level.m_8767_(ParticleTypes.f_175821_, at.f_82479_, at.f_82480_ + 0.2, at.f_82481_, 6, 0.3, 0.15, 0.3, 0.02);
            level.m_8767_(ParticleTypes.f_123796_, at.f_82479_, at.f_82480_ + 0.3, at.f_82481_, 3, 0.2, 0.1, 0.2, 0.01);
        }
        level.m_6263_(null, boss.m_20185_(), boss.m_20186_(), boss.m_20189_(), ModSounds.QUENCH_SNAP.get(),
                SoundSource.HOSTILE, 3.0F, 1.0F);
    }

    private List<LivingEntity> onTheLine(ServerLevel level) {
        Vec3 from = boss.m_20182_();
        Vec3 to = from.m_82549_(heading.m_82490_(LINE));
        // The box only narrows down the search; the exact flat distance test follows.
        AABB beam = new AABB(from, to).m_82377_(WIDTH, 1.5, WIDTH);

        // Only living targets other than the boss can be hit.
        return level.m_6443_(LivingEntity.class, beam, victim -> {
            if (victim == boss || !victim.m_6084_()) {
                return false;
            }
            return alongTheLine(victim, from, to);
        });
    }

    /** Whether the entity is within WIDTH of the segment, measured flat. */
    private boolean alongTheLine(LivingEntity victim, Vec3 from, Vec3 to) {
        Vec3 along = to.m_82546_(from);
        double lengthSqr = along.m_165925_();
        // Guards against a zero-length segment before dividing by its squared length.
        if (lengthSqr < 0.000_001) {
            return false;
        }
        Vec3 offset = victim.m_20182_().m_82546_(from);
        // t is the projection onto the segment, clamped so the ends are capped. Height is ignored;
        // the box already limits it to 1.5 blocks.
        double t = Mth.m_14008_((offset.f_82479_ * along.f_82479_ + offset.f_82481_ * along.f_82481_) / lengthSqr,
                0.0, 1.0);
        Vec3 nearest = from.m_82549_(along.m_82490_(t));
        return victim.m_20182_()
                        .m_82542_(1.0, 0.0, 1.0)
                        .m_82554_(nearest.m_82542_(1.0, 0.0, 1.0))
                <= WIDTH;
    }
}
