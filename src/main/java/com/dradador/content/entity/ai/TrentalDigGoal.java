/*
 * Makes the Trental stop, speak and dig for 64 ticks while it has a living target and is not
 * arriving, staggered or already speaking. m_8056_ starts the speech, the dig pose and the sound,
 * and m_8037_ counts ticks and plays effects every tenth tick. m_8041_ calls found only for a
 * full-length dig that was not blotted, then ends the speech and sets the cooldown. Blotting or
 * death cuts the dig short with no find.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Trental;
import com.dradador.content.litany.Litany;
import com.dradador.content.litany.LitanyFx;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/// The boss stops and digs while speaking. A dig that runs its full length without
/// being blotted ends with a find.
public class TrentalDigGoal extends Goal {
    private static final int COOLDOWN = 420;
    private static final int COOLDOWN_EMPTY = 130;

    private final Trental boss;
    /**
     * Starts at 260, so the first dig waits that many m_8036_ calls.
     */
    private int cooldown = 260;
    private int ticks;

    public TrentalDigGoal(Trental boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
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
        // No more digging once 26 names are reached.
        if (boss.names() >= Litany.MAX_NAMES) {
            return false;
        }
        return boss.m_5448_() != null && boss.m_5448_().m_6084_();
    }

    @Override
    public boolean m_8045_() {
        return ticks < 64 && !boss.wasBlotted() && !boss.m_21224_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        ticks = 0;
        boss.m_21573_().m_26573_();
        boss.beginSpeech(2, 64);
        boss.setDigPose(70);
        boss.m_5496_(ModSounds.TRENTAL_DIG.get(), 1.4F, 0.8F);
    }

    @Override
    public void m_8037_() {
        ticks++;
        if (ticks % 10 == 0 && boss.m_9236_() instanceof ServerLevel level) {
            Vec3 facing = Vec3.m_82498_(0.0F, boss.f_20883_);
            LitanyFx.digging(level, boss.m_20182_().m_82549_(facing.m_82490_(0.9D)), boss.m_20182_().m_82546_(facing.m_82490_(0.8D)));
            // The pitch climbs over the dig from 0.7 toward 1.1; at tick 32 it is 0.7 + 0.5 × 0.4
            // = 0.9.
            boss.m_5496_(ModSounds.TRENTAL_SPADE.get(), 0.9F, 0.7F + ticks / 64.0F * 0.4F);
        }
    }

    @Override
    public void m_8041_() {
        // Fewer than 64 ticks means the dig was cut short, so no find is made.
        boolean found = ticks >= 64 && !boss.wasBlotted();
        if (found && boss.m_9236_() instanceof ServerLevel level) {
            boss.found(level);
        }
        boss.endSpeech();
        // Shorter cooldown once no names are left.
        cooldown = boss.names() <= 0 ? COOLDOWN_EMPTY : COOLDOWN;
        ticks = 0;
    }
}
