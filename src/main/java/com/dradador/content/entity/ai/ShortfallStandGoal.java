package com.dradador.content.entity.ai;

import com.dradador.content.count.Count;
import com.dradador.content.entity.Shortfall;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the Shortfall at a range from its target.
 *
 * The preferred range depends on {@code heldFraction()}. Too far and it closes in,
 * too close and it backs away, otherwise it now and then sidesteps.
 *
 * This goal only MOVES; it does not take {@code LOOK}, leaving the look control
 * free for other goals.
 */
public class ShortfallStandGoal extends Goal {

	private static final double SPEED = 1.0;

	private final Shortfall boss;
	private int repathDelay;

	public ShortfallStandGoal(Shortfall boss) {
		this.boss = boss;
		this.m_7021_(EnumSet.of(Flag.MOVE));
	}

	@Override
	public boolean m_8036_() {
		return this.boss.isReady() && this.boss.m_5448_() != null;
	}

	@Override
	public boolean m_8045_() {
		return this.m_8036_();
	}

	@Override
	public void m_8056_() {
		this.repathDelay = 0;
	}

	@Override
	public void m_8041_() {
		this.boss.m_21573_().m_26573_();
	}

	@Override
	public void m_8037_() {
		LivingEntity target = this.boss.m_5448_();
		if (target == null) {
			return;
		}

		// The first tick after start acts at once; after that the boss re-decides about every 11
		// ticks.
		if (this.repathDelay-- > 0) {
			return;
		}
		this.repathDelay = 10;

		// The preferred range shrinks as heldFraction() drops.
		double want = Count.STAND_NEAR + 7.0 * this.boss.heldFraction();
		double distance = this.boss.m_20270_(target);

		// Closing is checked first. With the smallest want of 7, the bands 5.5 to 10 stay
		// sidestep-only, so the branches never overlap.
		if (distance > want + 3.0) {
			this.boss.m_21573_().m_5624_(target, SPEED);
		} else if (distance < 5.5) {
			// Too close - back away.
			Vec3 away = DefaultRandomPos.m_148407_(this.boss, 10, 4, target.m_20182_());
			if (away != null) {
				this.boss.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, SPEED);
			}
		} else if (this.boss.m_217043_().m_188503_(5) == 0) {
			Vec3 side = sidestep();
			if (side != null) {
				this.boss.m_21573_().m_26519_(side.f_82479_, side.f_82480_, side.f_82481_, SPEED * 0.6);
			}
		}
	}

	@Nullable
	private Vec3 sidestep() {
		return DefaultRandomPos.m_148403_(this.boss, 5, 3);
	}
}
