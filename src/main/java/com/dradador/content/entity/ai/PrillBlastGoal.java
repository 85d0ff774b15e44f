/*
 * Runs Prill's blast-wind attack. Once the cooldown is spent and a live target is within 9 blocks,
 * the boss halts, takes the blast pose and turns toward the target until tick 15. On tick 15 it
 * shoves living entities, items and projectiles in a forward cone away from itself, slides
 * Litharge pools outward, adds Fineness and plays sound and particles. The goal lasts 26 ticks
 * unless the boss dies, and stopping it restarts the 160-count cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Litharge;
import com.dradador.content.entity.Prill;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Blast wind: shoves everything in a forward cone away from the boss. */
public class PrillBlastGoal extends Goal {

    private static final double RANGE = 9.0;
    private static final int COOLDOWN = 160;
    private static final int RELEASE = 15;
    private static final int LENGTH = 26;
    /**
     * A dot product of 0.25 allows directions up to about 75 degrees either side of the facing.
     */
    private static final double CONE = 0.25;          // minimum dot product with the facing
    private static final double SHOVE = 1.35;

    private final Prill boss;
    /**
     * The count goes down only inside canUse, one step per poll, so the first blast waits 60 polls
     * and later blasts wait 160.
     */
    private int cooldown = 60;
    private int ticks;

    public PrillBlastGoal(Prill boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        LivingEntity t = boss.m_5448_();
        return t != null && t.m_6084_() && boss.m_20270_(t) <= RANGE;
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
        boss.setBlastPose(LENGTH);
    }

    @Override
    public void m_8041_() {
        cooldown = COOLDOWN;
    }

    @Override
    public void m_8037_() {
        ticks++;
        LivingEntity t = boss.m_5448_();
        if (t != null && ticks < RELEASE) {
            boss.m_21563_().m_24960_(t, 30.0F, 30.0F);
        }

        if (ticks == RELEASE && boss.m_9236_() instanceof ServerLevel level) {
            // The facing comes from yaw alone with pitch 0, so the cone is horizontal. An entity
            // well above or below the boss has a lower dot product and can fall outside the cone.
            Vec3 fwd = Vec3.m_82498_(0.0F, boss.m_146908_());
            AABB box = boss.m_20191_().m_82400_(RANGE);
            for (Entity e : level.m_6249_(boss, box, this::blowable)) {
                Vec3 to = e.m_20182_().m_82546_(boss.m_20182_());
                double d = to.m_82553_();
                // Skips entities sitting on the boss's position, where normalising would divide by
                // almost zero.
                if (d < 0.05) {
                    continue;
                }
                Vec3 dir = to.m_82490_(1.0 / d);
                if (dir.m_82526_(fwd) < CONE) {
                    continue;
                }
                // The shove falls off linearly and reaches zero at 10 blocks. At d = 5, f = 1.35 ×
                // 0.5 = 0.675, which gives 0.675 along the direction and 0.2835 upward. The
                // corners of the search box lie past 10 blocks, so entities there are skipped.
                double f = SHOVE * (1.0 - d / (RANGE + 1.0));
                if (f <= 0.0) {
                    continue;
                }
                e.m_20256_(e.m_20184_().m_82520_(dir.f_82479_ * f, 0.42 * f, dir.f_82481_ * f));
                if (e instanceof ServerPlayer sp) {
                    // Marking the player as hurt makes the server send the new velocity to that
                    // client.
                    sp.f_19864_ = true;
                }
                e.m_20095_();
            }
            // Litharge pools in the cone are moved directly instead
            for (Litharge lit : level.m_45976_(Litharge.class, box)) {
                Vec3 to = lit.m_20182_().m_82546_(boss.m_20182_());
                // Pools more than 0.2 blocks away and inside the cone shift 0.8 blocks along the
                // unit direction, using only its horizontal parts.
                if (to.m_82556_() > 0.04 && to.m_82541_().m_82526_(fwd) >= CONE) {
                    lit.m_6034_(lit.m_20185_() + to.m_82541_().f_82479_ * 0.8, lit.m_20186_(),
                            lit.m_20189_() + to.m_82541_().f_82481_ * 0.8);
                }
            }

            boss.addFineness(Prill.FINE_PER_BLAST);
            boss.m_5496_(ModSounds.PRILL_BLAST.get(), 1.6F, 0.8F);
            for (int i = 0; i < 60; i++) {
                double off = (level.f_46441_.m_188500_() - 0.5) * 1.2;
                Vec3 p = fwd.m_82520_(off, level.f_46441_.m_188500_() * 0.3, off).m_82541_();
                level.m_8767_(ParticleTypes.f_123796_,
                        boss.m_20185_() + p.f_82479_ * 1.2, boss.m_20186_() + boss.m_20206_() * 0.8,
                        boss.m_20189_() + p.f_82481_ * 1.2,
                        0, p.f_82479_, 0.05, p.f_82481_, 0.55);
            }
        }
    }

    private boolean blowable(Entity e) {
        return e != boss && !(e instanceof Litharge) && (e instanceof LivingEntity
                || e instanceof ItemEntity || e instanceof Projectile);
    }
}
