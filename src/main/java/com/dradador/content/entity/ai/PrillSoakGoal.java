/*
 * Runs Prill's suction attack. After the cooldown, with a live target within 17 blocks, the boss
 * halts and takes the soak pose. For 40 ticks it pulls entities within 11 blocks of its bounds
 * toward a mouth point at 60% of its height. Non-living things that come within 1.6 blocks of the
 * mouth are removed and turned into Fineness, while living ones are only pulled. Stopping the goal
 * restarts the 260-count cooldown.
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
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Draws nearby items, experience orbs, projectiles and living entities
 * toward the boss. Non-living things that come close enough are swallowed
 * and add Fineness.
 */
public class PrillSoakGoal extends Goal {

    private static final double RANGE = 11.0;
    private static final int COOLDOWN = 260;
    private static final int LENGTH = 40;
    private static final double SWALLOW = 1.6;

    private final Prill boss;
    /**
     * The count goes down once per canUse poll, so the first soak waits 120 polls.
     */
    private int cooldown = 120;
    private int ticks;

    public PrillSoakGoal(Prill boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        LivingEntity t = boss.m_5448_();
        return t != null && t.m_6084_() && boss.m_20270_(t) <= RANGE + 6;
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
        boss.setSoakPose(LENGTH);
        boss.m_5496_(ModSounds.PRILL_SOAK.get(), 1.4F, 0.7F);
    }

    @Override
    public void m_8041_() {
        cooldown = COOLDOWN;
    }

    @Override
    public void m_8037_() {
        ticks++;
        if (!(boss.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The suction takes a moment to open.
        if (ticks <= 8) {
            return;
        }

        Vec3 mouth = boss.m_20182_().m_82520_(0, boss.m_20206_() * 0.6, 0);
        // pull strength scales with the boss's current charge
        double k = 0.055 * boss.charge().pull();
        AABB box = boss.m_20191_().m_82400_(RANGE);
        for (Entity e : level.m_6249_(boss, box, this::drinkable)) {
            Vec3 to = mouth.m_82546_(e.m_20182_());
            double d = to.m_82553_();
            if (d < 0.05) {
                continue;
            }
            if (d <= SWALLOW && !(e instanceof LivingEntity)) {
                swallow(level, e);
                continue;
            }
            // a pull of fixed strength toward the mouth, added to the current motion
            Vec3 pull = to.m_82490_(k / d);
            e.m_20256_(e.m_20184_().m_82549_(pull));
            if (e instanceof ServerPlayer sp) {
                // Marking the player sends the changed velocity to that client.
                sp.f_19864_ = true;
            }
        }

        if (ticks % 3 == 0) {
            for (int i = 0; i < 10; i++) {
                double ang = level.f_46441_.m_188500_() * Math.PI * 2;
                // Every third tick, ten particles are placed 2 to 11 blocks out and move inward
                // toward the mouth.
                double r = 2.0 + level.f_46441_.m_188500_() * (RANGE - 2);
                level.m_8767_(ParticleTypes.f_123783_,
                        mouth.f_82479_ + Math.cos(ang) * r, boss.m_20186_() + 0.2 + level.f_46441_.m_188500_() * 1.5,
                        mouth.f_82481_ + Math.sin(ang) * r, 0, -Math.cos(ang) * 0.4, 0.05, -Math.sin(ang) * 0.4, 0.5);
            }
        }
    }

    private void swallow(ServerLevel level, Entity e) {
        int feed = 30;
        if (e instanceof ItemEntity item) {
            // Items feed 30 × stack count / 4 in integer maths, so one item gives 7, eight give
            // 60, and larger stacks are capped at 60 below. Orbs give 4, and the last branch,
            // reached only by projectiles, gives 2.
            feed = 30 * Math.max(1, item.m_32055_().m_41613_()) / 4;
        } else if (e instanceof ExperienceOrb) {
            feed = 4;
        } else {
            feed = 2;
        }
        boss.addFineness(Math.min(feed, 60));
        // The entity is discarded after its Fineness is counted, and its position is still read
        // for the particles.
        e.m_146870_();
        level.m_8767_(ParticleTypes.f_123756_, e.m_20185_(), e.m_20186_(), e.m_20189_(), 5, 0.1, 0.1, 0.1, 0);
        boss.m_5496_(ModSounds.PRILL_SWALLOW.get(), 0.9F, 1.3F);
    }

    private boolean drinkable(Entity e) {
        return e != boss && !(e instanceof Litharge)
                && (e instanceof LivingEntity || e instanceof ItemEntity
                || e instanceof ExperienceOrb || e instanceof Projectile);
    }
}
