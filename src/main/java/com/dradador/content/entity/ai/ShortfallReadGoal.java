package com.dradador.content.entity.ai;

import com.dradador.content.count.Count;
import com.dradador.content.entity.Shortfall;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * The Shortfall stops to read - a short, readable beat, then it casts the chain.
 * It only casts at a target it can see that is further than 4 and closer than
 * 22 blocks away.
 */
public class ShortfallReadGoal extends Goal {

	private static final int LENGTH = 18;
	private static final int RELEASE = 10;

	private final Shortfall boss;
	private int ticks;

	public ShortfallReadGoal(Shortfall boss) {
		this.boss = boss;
		// It takes only LOOK, so a movement goal can keep running while the boss reads.
		this.m_7021_(EnumSet.of(Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		if (!this.boss.isReady() || !this.boss.readReady()) {
			return false;
		}
		LivingEntity target = this.boss.m_5448_();
		if (target == null || !target.m_6084_()) {
			return false;
		}
		double distance = this.boss.m_20270_(target);
		// Both bounds are strict, so exactly 4 or 22 blocks away will not start a read; the boss
		// also needs line of sight.
		return distance > Count.GUARD && distance < Count.REACH && this.boss.m_142582_(target);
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
		this.boss.setStance(Shortfall.Stance.CASTING);
	}

	@Override
	public void m_8037_() {
		this.ticks++;

		LivingEntity target = this.boss.m_5448_();
		if (target != null) {
			this.boss.m_21563_().m_24960_(target, 30.0F, 30.0F);
		}

		// Fires once, on tick 10 of 18, and only if the goal is still running.
		if (this.ticks == RELEASE) {
			this.boss.castChain();
		}
	}

	@Override
	public void m_8041_() {
		this.boss.setStance(Shortfall.Stance.IDLE);
		// No read cooldown while the boss still has a chain.
		if (!this.boss.hasChain()) {
			this.boss.startReadCooldown();
		}
	}
}
