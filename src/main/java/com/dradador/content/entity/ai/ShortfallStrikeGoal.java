/*
 * Runs the Shortfall's strike. It starts while the boss is ready, its strike cooldown allows it,
 * heldFraction is above TOO_THIN and the target is alive; then the boss halts and takes STRIKING.
 * Each tick it turns toward the target. On tick 11 of 20 it strikes for 2 or 3, and at the end it
 * returns to IDLE and starts the strike cooldown.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Shortfall;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The Shortfall's strike. A short, readable wind-up, then the blow lands at
 * {@link #RELEASE}.
 */
public class ShortfallStrikeGoal extends Goal {

	private static final int LENGTH = 20;
	private static final int RELEASE = 11;
	/**
	 * The comparison is strict, so a heldFraction of exactly 0.15 already blocks the strike.
	 */
	private static final float TOO_THIN = 0.15F;

	private final Shortfall boss;
	private int ticks;

	public ShortfallStrikeGoal(Shortfall boss) {
		this.boss = boss;
		this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		LivingEntity target = this.boss.m_5448_();
		return this.boss.isReady()
				&& this.boss.strikeReady()
				&& this.boss.heldFraction() > TOO_THIN
				&& target != null
				&& target.m_6084_();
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
		this.boss.setStance(Shortfall.Stance.STRIKING);
		this.boss.m_21573_().m_26573_();
	}

	@Override
	public void m_8037_() {
		this.ticks++;

		LivingEntity target = this.boss.m_5448_();
		if (target != null) {
			this.boss.m_21563_().m_24960_(target, 20.0F, 20.0F);
		}

		if (this.ticks == RELEASE) {
			// The random roll with bound 2 adds 0 or 1, so strike receives 2 or 3.
			this.boss.strike(2 + this.boss.m_217043_().m_188503_(2));
		}
	}

	@Override
	public void m_8041_() {
		this.boss.setStance(Shortfall.Stance.IDLE);
		this.boss.startStrikeCooldown();
	}
}
