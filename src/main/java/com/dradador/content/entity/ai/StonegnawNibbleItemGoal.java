/*
 * Makes a Stonegnaw walk to the nearest living chew-toy item within 8 blocks and then gnaw it in
 * place, with particles and sound. m_8036_ chooses the toy, and m_8056_ starts following it.
 * m_8037_ spends approachTicks until the toy is in reach and then counts chewTicks down. m_8041_
 * clears the toy, resets the pose and sets a cooldown. The goal ends early if the toy entity fails
 * m_6084_ or the gnaw becomes angry or starts fleeing.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Stonegnaw;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/// Walks up to the nearest dropped chew toy and gnaws on it for a while.
public class StonegnawNibbleItemGoal extends Goal {
    private static final double SEARCH_RANGE = 8.0D;
    /**
     * Squared distance, so chewing starts within about 1.41 blocks of the toy.
     */
    private static final double REACH_SQR = 2.0D;
    private static final int APPROACH_TICKS = 100;

    private final Stonegnaw gnaw;
    @Nullable
    private ItemEntity toy;
    private boolean chewing;
    private int chewTicks;
    private int approachTicks;
    /**
     * Counted down once per m_8036_ call; m_8041_ sets it to somewhere from 200 to 399.
     */
    private int cooldown;

    public StonegnawNibbleItemGoal(Stonegnaw gnaw) {
        this.gnaw = gnaw;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (gnaw.isAngry() || gnaw.isFleeing() || gnaw.isBusy() || gnaw.m_5448_() != null) {
            return false;
        }
        toy = findToy();
        return toy != null;
    }

    @Override
    public boolean m_8045_() {
        // The toy is checked again on every call, so a toy that fails m_6084_ ends the goal in
        // either phase.
        if (toy == null || !toy.m_6084_() || gnaw.isAngry() || gnaw.isFleeing()) {
            return false;
        }
        return chewing ? chewTicks > 0 : approachTicks > 0;
    }

    @Override
    public void m_8056_() {
        chewing = false;
        approachTicks = APPROACH_TICKS;
        if (toy != null) {
            // The path targets the toy entity itself rather than a fixed position.
            gnaw.m_21573_().m_5624_(toy, 1.0D);
        }
    }

    @Override
    public void m_8041_() {
        gnaw.setGnawPose(Stonegnaw.GnawPose.IDLE);
        gnaw.m_21573_().m_26573_();
        toy = null;
        chewing = false;
        cooldown = 200 + gnaw.m_217043_().m_188503_(200);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (toy == null) {
            return;
        }
        gnaw.m_21563_().m_24960_(toy, 30.0F, 30.0F);
        if (!chewing) {
            approachTicks--;
            // In reach: the chew lasts 60 to 119 ticks and movement stops.
            if (gnaw.m_20280_(toy) <= REACH_SQR) {
                chewing = true;
                chewTicks = 60 + gnaw.m_217043_().m_188503_(60);
                gnaw.m_21573_().m_26573_();
                gnaw.setGnawPose(Stonegnaw.GnawPose.GNAWING);
            } else if (gnaw.m_21573_().m_26571_()) {
                gnaw.m_21573_().m_5624_(toy, 1.0D);
                approachTicks -= 30;
            }
            return;
        }
        gnaw.m_21573_().m_26573_();
        chewTicks--;
        // Every seventh tick on the server, item particles of the toy's own stack appear just
        // above it, and a sound plays at the gnaw with pitch from 0.9 to 1.2.
        if (chewTicks % 7 == 0 && gnaw.m_9236_() instanceof ServerLevel server) {
            Vec3 mouth = toy.m_20182_().m_82520_(0.0D, 0.15D, 0.0D);
            server.m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, toy.m_32055_()),
                    mouth.f_82479_, mouth.f_82480_, mouth.f_82481_, 3, 0.08D, 0.06D, 0.08D, 0.02D);
            server.m_6263_(null, gnaw.m_20185_(), gnaw.m_20186_(), gnaw.m_20189_(), SoundEvents.f_12634_,
                    gnaw.m_5720_(), 0.5F, 0.9F + gnaw.m_217043_().m_188501_() * 0.3F);
        }
    }

    @Nullable
    private ItemEntity findToy() {
        // Searches the gnaw's bounding box grown by 8 on every side and returns the closest living
        // chew toy by squared distance, or null if there is none.
        List<ItemEntity> nearby = gnaw.m_9236_().m_6443_(ItemEntity.class,
                gnaw.m_20191_().m_82400_(SEARCH_RANGE),
                item -> item.m_6084_() && Stonegnaw.isChewToy(item.m_32055_()));
        return nearby.stream().min(Comparator.comparingDouble(gnaw::m_20280_)).orElse(null);
    }
}
