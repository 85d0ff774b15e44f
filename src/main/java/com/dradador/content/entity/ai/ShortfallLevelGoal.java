/*
 * Runs the Shortfall's close-range levelling stance. It starts when the boss is ready, its level
 * cooldown allows it and a living target is within 4 blocks. It then halts, takes LEVELLING, turns
 * toward the target each tick and levels up once, partway in. It ends after LENGTH ticks or once
 * the boss stops being ready, returning to IDLE and starting the level cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Shortfall;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * A close-range {@link Shortfall.Stance#LEVELLING}: the boss stops, faces its
 * target and levels up partway through the stance.
 */
public class ShortfallLevelGoal extends Goal {

	private static final int LENGTH = 16;
	private static final int STRIKE = 8;

	private final Shortfall boss;
	private int ticks;

	public ShortfallLevelGoal(Shortfall boss) {
		this.boss = boss;
		this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		LivingEntity target = this.boss.m_5448_();
		return this.boss.isReady()
				&& this.boss.levelReady()
				&& target != null
				&& target.m_6084_()
				&& this.boss.m_20270_(target) <= 4.0;
	}

	@Override
	public boolean m_8045_() {
		return this.ticks < LENGTH && this.boss.isReady();
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	@Override
	public void m_8056_() {
		this.ticks = 0;
		this.boss.setStance(Shortfall.Stance.LEVELLING);
		this.boss.m_21573_().m_26573_();
	}

	@Override
	public void m_8037_() {
		this.ticks++;

		LivingEntity target = this.boss.m_5448_();
		if (target != null) {
			this.boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
		}

		// The check matches once per run because ticks restarts at 0 on start. If the stance is
		// cut off before tick 8, no level-up happens, but the cooldown still starts.
		if (this.ticks == STRIKE) {
			this.boss.levelUp();
		}
	}

	@Override
	public void m_8041_() {
		this.boss.setStance(Shortfall.Stance.IDLE);
		this.boss.startLevelCooldown();
	}
}
