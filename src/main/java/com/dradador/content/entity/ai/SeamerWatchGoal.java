package com.dradador.content.entity.ai;

import com.dradador.content.entity.Seamer;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * The Seamer's standoff. While it watches, the Seamer keeps its gaze on its target and holds
 * between {@link #NEAR} and {@link #FAR} blocks from it - backing off if the range closes,
 * advancing if the target gets too far away, and standing still otherwise.
 */
public class SeamerWatchGoal extends Goal {

	private static final double NEAR = 5.0;
	private static final double FAR = 10.0;

	private final Seamer seamer;
	private int repositionCooldown;

	public SeamerWatchGoal(Seamer seamer) {
		this.seamer = seamer;
		this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		// Only an explicit watch stance runs this.
		return !this.seamer.isBusy() && this.seamer.isWatching() && this.seamer.m_5448_() != null;
	}

	@Override
	public boolean m_8045_() {
		return this.m_8036_();
	}

	@Override
	public void m_8056_() {
		this.seamer.setStance(Seamer.Stance.WATCHING);
		this.repositionCooldown = 0;
	}

	@Override
	public void m_8037_() {
		LivingEntity target = this.seamer.m_5448_();
		if (target == null) return;

		// Advances the watch (see Seamer.tickWatch()).
		this.seamer.tickWatch();

		// Always face the target.
		this.seamer.m_21563_().m_24960_(target, 30.0F, 30.0F);

		// The post-decrement makes the range check run on the first tick after start, when the
		// cooldown is 0, then once every 11 ticks after that.
		if (this.repositionCooldown-- > 0) return;
		this.repositionCooldown = 10;

		// Between NEAR and FAR, 5 to 10 blocks inclusive, the Seamer stops its navigation and just
		// watches.
		double distance = this.seamer.m_20270_(target);
		if (distance < NEAR) {
			// Picks a random spot up to 8 blocks out and 4 up or down, away from the target's
			// position; it can find none, and then the Seamer keeps its current path.
			Vec3 away = DefaultRandomPos.m_148407_(this.seamer, 8, 4, target.m_20182_());
			if (away != null) this.seamer.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.0);
		} else if (distance > FAR) {
			this.seamer.m_21573_().m_5624_(target, 0.9);
		} else {
			this.seamer.m_21573_().m_26573_();
		}
	}

	/**
	 * Stopping navigation and going back to IDLE here keeps a leftover path or WATCHING stance
	 * from outliving the watch.
	 */
	@Override
	public void m_8041_() {
		this.seamer.m_21573_().m_26573_();
		this.seamer.setStance(Seamer.Stance.IDLE);
	}

	@Override
	public boolean m_183429_() {
		return true;
	}
}
