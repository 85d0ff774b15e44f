/*
 * Lands melee hits on Overtone's target in time with his beat. The goal runs while the boss is
 * neither arriving nor cadencing and a live target stands within 3.4 blocks. It turns his head
 * toward the target every tick, and it strikes only on a downbeat while the boss reports itself
 * open. It claims only the look flag, so a movement goal can keep steering the boss during the
 * same ticks.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.consort.ConsortFx;
import com.dradador.content.entity.Overtone;
import com.dradador.registry.ModSounds;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Overtone strikes only on the downbeat, and only while the target is
 * within reach.
 */
public class OvertoneStrikeGoal extends Goal {

    private static final double REACH = 3.4;

    private final Overtone boss;
    private int struckOn = -1;

    public OvertoneStrikeGoal(Overtone boss) {
        this.boss = boss;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (boss.isArriving() || boss.isCadencing()) {
            return false;
        }
        LivingEntity t = boss.m_5448_();
        return t != null && t.m_6084_() && boss.m_20270_(t) <= REACH;
    }

    @Override
    public boolean m_8045_() {
        return m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8041_() {
        struckOn = -1;
    }

    @Override
    public void m_8037_() {
        LivingEntity t = boss.m_5448_();
        if (t == null) {
            return;
        }
        boss.m_21563_().m_24960_(t, 40.0F, 40.0F);

        int beat = boss.beat();
        // struckOn remembers the beat that was already used, so every tick within one beat
        // produces at most one hit.
        if (beat == struckOn || !boss.onDownbeat() || !boss.isOpen()) {
            return;
        }
        // Strike at most once per downbeat, and only while the target is in reach.
        if (boss.m_20270_(t) > REACH) {
            return;
        }
        struckOn = beat;

        boss.m_6674_(InteractionHand.MAIN_HAND);
        boss.m_7327_(t);
        boss.m_5496_(ModSounds.OVERTONE_BATON.get(), 1.2F, 1.0F);
        // Particles spawn only on the server, at 60% of the target's height.
        if (boss.m_9236_() instanceof ServerLevel level) {
            ConsortFx.offbeat(level, t.m_20182_().m_82520_(0, t.m_20206_() * 0.6, 0));
        }
    }
}
