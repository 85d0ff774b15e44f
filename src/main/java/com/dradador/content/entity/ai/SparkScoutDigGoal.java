package com.dradador.content.entity.ai;

import com.dradador.content.entity.SparkScout;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * The Spark-Scout's signature: <em>"It digs up rustavite ore."</em>
 *
 * The scout picks a nearby vein, walks to it, and digs away the natural cover
 * above the ore, one block at a time from the top down, until the ore lies open.
 * The ore itself is left standing. It does this only once its dig cooldown has
 * elapsed, while idle and not panicking, and only when mob griefing is enabled.
 */
public class SparkScoutDigGoal extends Goal {

	/** One-in-this chance per check to look for a vein. */
	private static final int CHANCE = 120;
	private static final int SCAN_HORIZONTAL = 6;
	private static final int SCAN_VERTICAL = 4;
	/** Rustavite blocks needed around the found ore to count as a vein. */
	private static final int VEIN_SIZE = 4;
	/** Most blocks of cover dug above a vein. */
	private static final int MAX_COVER = 4;
	/** Ticks of digging per block of cover. */
	private static final int DIG_INTERVAL = 25;

	private final SparkScout scout;
	@Nullable
	private BlockPos ore;
	private final List<BlockPos> cover = new ArrayList<>();
	private int digTimer;
	private int repathTimer;
	private int ticks;

	public SparkScoutDigGoal(SparkScout scout) {
		this.scout = scout;
		this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
	}

	@Override
	public boolean m_8036_() {
		if (this.scout.isPanicking()
				|| !this.scout.isDigReady()
				|| this.scout.getScoutPose() != SparkScout.ScoutPose.IDLE
				|| !(this.scout.m_9236_().m_46469_().m_46207_(GameRules.f_46132_))) {
			return false;
		}
		// Roll the chance before the vein search.
		if (this.scout.m_217043_().m_188503_(CHANCE) != 0) {
			return false;
		}
		return this.findVein();
	}

	@Override
	public void m_8056_() {
		this.ticks = 0;
		this.digTimer = 0;
		this.repathTimer = 0;
		this.walkToVein();
	}

	@Override
	public boolean m_8045_() {
		// The dig ends when all cover is gone, after 500 ticks, on panic, or once the ore block is
		// no longer rustavite.
		return this.ore != null
				&& !this.cover.isEmpty()
				&& this.ticks < 500
				&& !this.scout.isPanicking()
				&& SparkScout.isRustaviteOre(this.scout.m_9236_().m_8055_(this.ore));
	}

	@Override
	public boolean m_183429_() {
		return true;
	}

	@Override
	public void m_8037_() {
		this.ticks++;

		// cover is never empty here, because canContinueToUse fails once it is empty.
		BlockPos next = this.cover.get(0);
		Vec3 target = Vec3.m_82512_(next);
		this.scout.m_21563_().m_24946_(target.f_82479_, target.f_82480_, target.f_82481_);

		// 9.0 is a squared distance, so the scout digs only within 3 blocks of the block's centre;
		// farther out it re-paths at most once every 20 ticks.
		if (this.scout.m_20182_().m_82557_(target) > 9.0) {
			this.scout.setScoutPose(SparkScout.ScoutPose.IDLE);
			if (--this.repathTimer <= 0) {
				this.repathTimer = 20;
				this.walkToVein();
			}
			return;
		}

		this.scout.m_21573_().m_26573_();
		this.scout.setScoutPose(SparkScout.ScoutPose.DIGGING);

		if (++this.digTimer < DIG_INTERVAL) {
			return;
		}
		this.digTimer = 0;

		Level level = this.scout.m_9236_();
		BlockState state = level.m_8055_(next);
		// The block is checked again before it is destroyed, since it may have changed since the
		// scan. Either way it leaves the list, so a changed block is skipped rather than retried
		// forever.
		if (isDiggable(state)) {
			level.m_46953_(next, false, this.scout);
			this.scout.chirp(SoundEvents.f_12406_, 0.7F, 1.4F);
		}
		// Removing the last block makes the list empty. announceFind() plays on this tick, and the
		// goal then ends on the next check.
		this.cover.remove(0);

		if (this.cover.isEmpty()) {
			this.announceFind();
		}
	}

	@Override
	public void m_8041_() {
		this.ore = null;
		this.cover.clear();
		this.scout.setScoutPose(SparkScout.ScoutPose.IDLE);
		this.scout.m_21573_().m_26573_();
		// The cooldown is 1200 to 1799 ticks, set on any stop, whether the dig succeeded or was
		// cut short.
		this.scout.setDigCooldown(1200 + this.scout.m_217043_().m_188503_(600));
	}

	// --- internals -----------------------------------------------------------

	private void walkToVein() {
		if (this.cover.isEmpty()) return;
		// The scout heads for the space above the topmost cover block, which the scan found to be
		// open.
		BlockPos stand = this.cover.get(0).m_7494_();
		this.scout.m_21573_().m_26519_(stand.m_123341_() + 0.5, stand.m_123342_(), stand.m_123343_() + 0.5, 0.9);
	}

	private void announceFind() {
		this.scout.chirp(SoundEvents.f_276532_, 1.0F, 1.7F);
		if (this.ore != null && this.scout.m_9236_() instanceof ServerLevel server) {
			Vec3 center = Vec3.m_82512_(this.ore);
			server.m_8767_(new DustParticleOptions(SparkScout.SPARK_COLOUR, 1.1F),
					center.f_82479_, center.f_82480_ + 0.6, center.f_82481_, 16, 0.4, 0.4, 0.4, 0.01);
		}
	}

	private boolean findVein() {
		Level level = this.scout.m_9236_();
		BlockPos origin = this.scout.m_20183_();
		BlockPos found = SparkScout.findNearestRustavite(level, origin, SCAN_HORIZONTAL, SCAN_VERTICAL);
		// The nearest ore must have at least VEIN_SIZE (4) rustavite within a radius of 2, or the
		// dig is skipped.
		if (found == null || SparkScout.countRustavite(level, found, 2) < VEIN_SIZE) {
			return false;
		}

		// Collect the blocks straight above the ore, at most MAX_COVER of them,
		// stopping at the first air or non-solid block.
		List<BlockPos> up = new ArrayList<>();
		BlockPos.MutableBlockPos scan = found.m_122032_().m_122173_(Direction.UP);
		boolean openCeiling = false;
		for (int i = 0; i < MAX_COVER; i++) {
			BlockState state = level.m_8055_(scan);
			// Air or a non-solid block ends the column as an open ceiling. Without one within
			// MAX_COVER blocks, the vein counts as too deep.
			if (state.m_60795_() || !state.m_280555_()) {
				openCeiling = true; // open space above the cover
				break;
			}
			// A single undiggable block in the column rejects the whole vein.
			if (!isDiggable(state)) return false; // cover that can't be dug
			// m_7949_ copies the position, because scan is mutable and is moved on the next line.
			up.add(scan.m_7949_());
			scan.m_122173_(Direction.UP);
		}
		if (!openCeiling || up.isEmpty()) return false; // buried too deep, or nothing to dig

		this.ore = found;
		this.cover.clear();
		// Dig from the top down.
		for (int i = up.size() - 1; i >= 0; i--) {
			this.cover.add(up.get(i));
		}
		return true;
	}

	/** Natural cover the scout may dig. */
	private static boolean isDiggable(BlockState state) {
		return state.m_204336_(BlockTags.f_144274_)
				|| state.m_204336_(BlockTags.f_13029_)
				|| state.m_204336_(BlockTags.f_13061_)
				|| state.m_60713_(Blocks.f_49994_)
				|| state.m_60713_(Blocks.f_50129_)
				|| state.m_60713_(Blocks.f_50127_)
				|| state.m_60713_(Blocks.f_152499_);
	}
}
