package com.dradador.content.entity.ai;

import com.dradador.content.count.CountFx;
import com.dradador.content.entity.Shortfall;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Plants a {@link Shortfall.Stance#AUDITING} on the target's position and counts
 * it down. When the count ends, a target still within {@link #EDGE} blocks of
 * that spot is audited; otherwise the boss miscounts.
 */
public class ShortfallAuditGoal extends Goal {

	private static final int LENGTH = 44;
	private static final double EDGE = 9.0;

	private final Shortfall boss;
	private int ticks;
	private Vec3 centre = Vec3.f_82478_;

	public ShortfallAuditGoal(Shortfall boss) {
		this.boss = boss;
		this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		LivingEntity target = this.boss.m_5448_();
		return this.boss.isReady()
				&& this.boss.auditReady()
				&& target != null
				&& target.m_6084_()
				&& this.boss.m_20270_(target) < 24.0;
	}

	@Override
	public boolean m_8045_() {
		// Ends after LENGTH ticks, or sooner if the boss stops being ready; stop() then starts the
		// cooldown either way.
		return this.ticks < LENGTH && this.boss.isReady();
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	@Override
	public void m_8056_() {
		this.ticks = 0;
		this.boss.setStance(Shortfall.Stance.AUDITING);
		this.boss.m_21573_().m_26573_();

		// Plant the audit on the prey's feet. It will NOT land if they step away.
		LivingEntity target = this.boss.m_5448_();
		// The centre is fixed once, at start. Later target movement never shifts it, so close()
		// measures how far the target has moved from where the audit began.
		this.centre = target == null ? this.boss.m_20182_() : target.m_20182_();
	}

	@Override
	public void m_8037_() {
		this.ticks++;
		float progress = (float) this.ticks / LENGTH;

		// Effects are sent only on even ticks. With LENGTH 44 that makes 22 bursts, the last one
		// at progress 1.0.
		if (this.boss.m_9236_() instanceof ServerLevel level && this.ticks % 2 == 0) {
			CountFx.audit(level, this.centre, EDGE, progress);
		}

		this.boss.m_21563_().m_24950_(this.centre.f_82479_, this.centre.f_82480_ + 1.0, this.centre.f_82481_, 30.0F, 30.0F);

		// close() runs only when the full count is reached. An early stop through isReady() skips
		// both audit and miscount but still starts the cooldown.
		if (this.ticks == LENGTH) {
			this.close();
		}
	}

	/** Audits the target if it is still within the edge of the centre; otherwise miscounts. */
	private void close() {
		LivingEntity target = this.boss.m_5448_();
		// The distance is taken from the target's feet to the centre. A dead or missing target
		// counts as stepped away.
		boolean prey = target != null && target.m_6084_() && target.m_20182_().m_82554_(this.centre) <= EDGE;

		if (prey) {
			this.boss.audit(target);
		} else {
			this.boss.miscount(this.centre);
		}
	}

	@Override
	public void m_8041_() {
		this.boss.setStance(Shortfall.Stance.IDLE);
		this.boss.startAuditCooldown();
	}
}
