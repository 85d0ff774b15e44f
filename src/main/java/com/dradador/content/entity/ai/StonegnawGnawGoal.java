/*
 * Makes a Stonegnaw pick a random gnawable block nearby, walk to it, chew it for a while, and then
 * rest on a cooldown. m_8036_ finds the block, and m_8056_ resets the phase flags and sends the
 * gnaw toward it. m_8037_ spends approachTicks until the gnaw is in reach, and then beginChewing
 * switches the goal to spending chewTicks. m_8045_ keeps the goal running while the block stays
 * gnawable and the counter for the current phase is positive. m_8041_ may drop a pebble, resets
 * the pose and sets the cooldown; target, chewing, tumbled and the counters carry state across
 * these calls.
 */
package com.dradador.content.entity.ai;

import com.dradador.content.entity.Stonegnaw;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/// The gnaw walks up to a nearby gnawable block and chews on it. When a chew ends,
/// an adult may drop a pebble from a stone block, on a cooldown. Babies sometimes
/// tumble over instead of chewing.
public class StonegnawGnawGoal extends Goal {
    /**
     * Sampling box around the gnaw: offsets of up to 8 blocks each way horizontally and 3
     * vertically, tried at most SAMPLES times per search.
     */
    private static final int SEARCH_HORIZONTAL = 8;
    private static final int SEARCH_VERTICAL = 3;
    private static final int SAMPLES = 40;
    /**
     * Squared distance, so chewing starts once the gnaw is within 2 blocks of the block's centre.
     */
    private static final double REACH_SQR = 4.0;
    /**
     * Walking budget: each approach tick costs 1 and each repath costs 40 more, so no more than
     * four repaths fit before the approach fails.
     */
    private static final int APPROACH_TICKS = 140;
    private static final float PEBBLE_CHANCE = 0.35F;

    private final Stonegnaw gnaw;
    @Nullable
    private BlockPos target;
    /**
     * False while approaching and true from beginChewing on; it decides whether m_8045_ and
     * m_8037_ work with approachTicks or chewTicks.
     */
    private boolean chewing;
    /**
     * Set only for a baby's tumble; it suppresses the chew effects and the pebble drop in m_8041_.
     */
    private boolean tumbled;
    private int chewTicks;
    private int approachTicks;
    /**
     * Counted down once per m_8036_ call, not once per tick; m_8041_ resets it to somewhere from
     * 120 to 319.
     */
    private int cooldown;

    public StonegnawGnawGoal(Stonegnaw gnaw) {
        this.gnaw = gnaw;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            cooldown--;
            return false;
        }
        if (gnaw.isAngry() || gnaw.isFleeing() || gnaw.isBusy() || gnaw.m_5448_() != null) {
            return false;
        }
        // Even after the cooldown, only about one call in 60 goes on to search for a block.
        if (gnaw.m_217043_().m_188503_(60) != 0) {
            return false;
        }
        target = findBlock();
        return target != null;
    }

    @Override
    public boolean m_8045_() {
        if (target == null || gnaw.isAngry() || gnaw.isFleeing()) {
            return false;
        }
        // The block is read again on every call, so a block that stops being gnawable ends the
        // goal mid-approach or mid-chew.
        if (!Stonegnaw.isGnawable(gnaw.m_9236_().m_8055_(target))) {
            return false;
        }
        // Only the counter of the current phase counts, so running out of approach time ends the
        // goal without any chew.
        return chewing ? chewTicks > 0 : approachTicks > 0;
    }

    @Override
    public void m_8056_() {
        chewing = false;
        tumbled = false;
        approachTicks = APPROACH_TICKS;
        moveToTarget();
    }

    @Override
    public void m_8041_() {
        // Any chew that was not a tumble may leave a pebble behind.
        if (chewing && !tumbled) {
            maybeDropPebble();
        }
        gnaw.setGnawPose(Stonegnaw.GnawPose.IDLE);
        gnaw.m_21573_().m_26573_();
        target = null;
        chewing = false;
        // Example: a draw of 50 gives a cooldown of 170 before the next search can even roll.
        cooldown = 120 + gnaw.m_217043_().m_188503_(200);
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (target == null) {
            return;
        }
        // The gnaw keeps looking at the block's centre in both phases.
        Vec3 centre = Vec3.m_82512_(target);
        gnaw.m_21563_().m_24946_(centre.f_82479_, centre.f_82480_, centre.f_82481_);

        if (!chewing) {
            approachTicks--;
            // Reaching the block starts the chew even if the path has not finished.
            if (gnaw.m_20238_(centre) <= REACH_SQR) {
                beginChewing();
            } else if (gnaw.m_21573_().m_26571_()) {
                moveToTarget();
                approachTicks -= 40;
            }
            return;
        }
        // Navigation is stopped on every chewing tick so that the gnaw stays in place.
        gnaw.m_21573_().m_26573_();
        chewTicks--;
        // Effects fire when chewTicks reaches a multiple of 6; for example, from 100 they fire at
        // 96, 90, 84 and so on.
        if (!tumbled && chewTicks % 6 == 0) {
            chewEffects();
        }
    }

    /**
     * Enters the chew phase and sets its length: a baby (m_6162_) tumbles on a 45% roll for a
     * fixed 32 ticks, and every other case gnaws for 70 to 139 ticks.
     */
    private void beginChewing() {
        chewing = true;
        gnaw.m_21573_().m_26573_();
        // Babies sometimes tumble over instead of chewing.
        if (gnaw.m_6162_() && gnaw.m_217043_().m_188501_() < 0.45F) {
            tumbled = true;
            chewTicks = 32;
            gnaw.setGnawPose(Stonegnaw.GnawPose.TUMBLING);
            gnaw.m_5496_(SoundEvents.f_12354_, 0.5F, 1.9F);
            return;
        }
        chewTicks = 70 + gnaw.m_217043_().m_188503_(70);
        gnaw.setGnawPose(Stonegnaw.GnawPose.GNAWING);
    }

    /**
     * Runs on the server only, using the target's current block state for both the particles at
     * the mouth and that block's sound at the target, with pitch from 0.75 to 1.1.
     */
    private void chewEffects() {
        if (target == null || !(gnaw.m_9236_() instanceof ServerLevel server)) {
            return;
        }
        BlockState state = server.m_8055_(target);
        Vec3 mouth = mouthPosition();
        server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state), mouth.f_82479_, mouth.f_82480_,
                mouth.f_82481_, 4, 0.1D, 0.08D, 0.1D, 0.03D);
        server.m_5594_(null, target, state.m_60827_().m_56778_(), SoundSource.NEUTRAL,
                0.55F, 0.75F + gnaw.m_217043_().m_188501_() * 0.35F);
    }

    /**
     * A drop needs an adult, a ready pebble and a stone block, and then it still needs a roll
     * under 0.35. The cooldown starts only when a pebble actually drops, so a failed roll does not
     * use it up.
     */
    private void maybeDropPebble() {
        if (target == null || gnaw.m_6162_() || !gnaw.isPebbleReady()) {
            return;
        }
        Level level = gnaw.m_9236_();
        BlockState state = level.m_8055_(target);
        if (!Stonegnaw.isStone(state) || gnaw.m_217043_().m_188501_() >= PEBBLE_CHANCE) {
            return;
        }
        gnaw.startPebbleCooldown();
        Vec3 mouth = mouthPosition();
        ItemEntity pebble = new ItemEntity(level, mouth.f_82479_, mouth.f_82480_, mouth.f_82481_,
                new ItemStack(Items.f_42594_));
        pebble.m_20334_(0.0D, 0.08D, 0.0D);
        pebble.m_32060_();
        level.m_7967_(pebble);
        gnaw.m_5496_(SoundEvents.f_12442_, 0.6F, 1.5F);
    }

    /**
     * The point lies 0.6 blocks out along the direction built from m_146908_ and 0.3 above the
     * gnaw's position; chew particles and pebbles both appear there.
     */
    private Vec3 mouthPosition() {
        Vec3 forward = Vec3.m_82498_(0.0F, gnaw.m_146908_()).m_82490_(0.6D);
        return new Vec3(gnaw.m_20185_() + forward.f_82479_, gnaw.m_20186_() + 0.3D, gnaw.m_20189_() + forward.f_82481_);
    }

    private void moveToTarget() {
        if (target != null) {
            // Aims at the horizontal middle of the target block at the block's own height.
            gnaw.m_21573_().m_26519_(target.m_123341_() + 0.5D, target.m_123342_(), target.m_123343_() + 0.5D, 1.0D);
        }
    }

    /**
     * Samples at random instead of scanning: it checks up to 40 spots in a 17×7×17 box and returns
     * the first that is gnawable and has an open neighbour, or null. Example: draws of 3, 1 and 16
     * give the offset (-5, -2, +8).
     */
    @Nullable
    private BlockPos findBlock() {
        Level level = gnaw.m_9236_();
        RandomSource random = gnaw.m_217043_();
        BlockPos origin = gnaw.m_20183_();
        for (int i = 0; i < SAMPLES; i++) {
            BlockPos pos = origin.m_7918_(
                    random.m_188503_(SEARCH_HORIZONTAL * 2 + 1) - SEARCH_HORIZONTAL,
                    random.m_188503_(SEARCH_VERTICAL * 2 + 1) - SEARCH_VERTICAL,
                    random.m_188503_(SEARCH_HORIZONTAL * 2 + 1) - SEARCH_HORIZONTAL);
            if (!Stonegnaw.isGnawable(level.m_8055_(pos))) {
                continue;
            }
            // It needs an open side or top to stand by.
            if (hasRoomToStandBy(level, pos)) {
                return pos;
            }
        }
        return null;
    }

    /**
     * Checks the four horizontal neighbours and the block above; any one whose state passes
     * m_60795_ is enough.
     */
    private boolean hasRoomToStandBy(Level level, BlockPos pos) {
        for (BlockPos side : new BlockPos[]{pos.m_122012_(), pos.m_122019_(), pos.m_122029_(), pos.m_122024_(),
                pos.m_7494_()}) {
            if (level.m_8055_(side).m_60795_()) {
                return true;
            }
        }
        return false;
    }
}
