/*
 * Drives a random idle glitch for the Spark-Scout. While it is idle and not panicking, a
 * 1-in-CHANCE roll per start check lets it take movement, look and jump control. It then sets
 * GLITCHED, stops and chirps. For 50 to 99 ticks, every eighth tick, it either snaps to a random
 * yaw or walks to a nearby random spot, sometimes chirping. On stop it returns to IDLE, halts, and
 * gives off sparks and a chirp.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.SparkScout;

import java.util.EnumSet;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Occasional idle glitch: the scout stops, then for a few seconds snaps to random
 * facings or takes short random steps, and recovers with a burst of sparks.
 */
public class SparkScoutGlitchGoal extends Goal {

	/** One-in-this chance per check to start a glitch while idle. */
	private static final int CHANCE = 1100;
	/**
	 * Ticks between glitch actions. A 50-tick glitch acts on ticks 8 through 48, six times, and a
	 * 99-tick glitch acts through tick 96, twelve times.
	 */
	private static final int STUTTER_INTERVAL = 8;

	private final SparkScout scout;
	private int duration;
	private int stutter;

	public SparkScoutGlitchGoal(SparkScout scout) {
		this.scout = scout;
		this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
	}

	@Override
	public boolean m_8036_() {
		if (this.scout.isPanicking() || this.scout.getScoutPose() != SparkScout.ScoutPose.IDLE) {
			return false;
		}
		return this.scout.m_217043_().m_188503_(CHANCE) == 0;
	}

	@Override
	public void m_8056_() {
		this.duration = 50 + this.scout.m_217043_().m_188503_(50); // 50–99 ticks
		this.stutter = 0;
		this.scout.setScoutPose(SparkScout.ScoutPose.GLITCHED);
		this.scout.m_21573_().m_26573_();
		this.scout.chirp(SoundEvents.f_144212_, 0.7F, 0.6F);
	}

	@Override
	public boolean m_8045_() {
		return this.duration > 0;
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	@Override
	public void m_8037_() {
		this.duration--;
		// Because of the pre-increment, the first action lands on the eighth tick rather than the
		// first.
		if (++this.stutter < STUTTER_INTERVAL) return;
		this.stutter = 0;

		// Every stutter interval, either snap to a random facing or take a short random step.
		if (this.scout.m_217043_().m_188499_()) {
			float yaw = this.scout.m_217043_().m_188501_() * 360.0F;
			this.scout.m_146922_(yaw);
			this.scout.f_20883_ = yaw;
			this.scout.f_20885_ = yaw;
			this.scout.m_21573_().m_26573_();
		} else {
			Vec3 step = DefaultRandomPos.m_148403_(this.scout, 4, 2);
			if (step != null) {
				this.scout.m_21573_().m_26519_(step.f_82479_, step.f_82480_, step.f_82481_, 0.9);
			}
		}
		// A one-in-three roll after each action adds a quieter chirp whose pitch varies from 0.5
		// up to just under 1.5.
		if (this.scout.m_217043_().m_188503_(3) == 0) {
			this.scout.chirp(SoundEvents.f_144212_, 0.4F, 0.5F + this.scout.m_217043_().m_188501_());
		}
	}

	@Override
	public void m_8041_() {
		this.duration = 0;
		this.scout.setScoutPose(SparkScout.ScoutPose.IDLE);
		this.scout.m_21573_().m_26573_();
		// Particles are sent only on a server level, but the closing chirp below runs either way.
		if (this.scout.m_9236_() instanceof ServerLevel server) {
			Vec3 eye = this.scout.eyeSparkOrigin();
			server.m_8767_(new DustParticleOptions(SparkScout.SPARK_COLOUR, 1.0F),
					eye.f_82479_, eye.f_82480_, eye.f_82481_, 8, 0.12, 0.12, 0.12, 0.03);
			server.m_8767_(ParticleTypes.f_175830_,
					eye.f_82479_, eye.f_82480_, eye.f_82481_, 5, 0.1, 0.1, 0.1, 0.05);
		}
		this.scout.chirp(SoundEvents.f_144243_, 0.7F, 1.5F);
	}
}
