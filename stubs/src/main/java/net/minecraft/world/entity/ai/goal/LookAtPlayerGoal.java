// Stand-in of Minecraft 1.20.1: LookAtPlayerGoal, plain.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import org.jetbrains.annotations.Nullable;

/** Now and then looks at the nearest player (or entity of a class) within range, for 2-4 seconds. */
public class LookAtPlayerGoal extends Goal {
    public static final float DEFAULT_PROBABILITY = 0.02F;
    protected final Mob mob;
    @Nullable
    protected Entity lookAt;
    protected final float lookDistance;
    private int lookTime;
    protected final float probability;
    private final boolean onlyHorizontal;
    protected final Class<? extends LivingEntity> lookAtType;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) {
        this(mob, lookAtType, lookDistance, DEFAULT_PROBABILITY);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) {
        this(mob, lookAtType, lookDistance, probability, false);
    }

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability, boolean onlyHorizontal) {
        this.mob = mob;
        this.lookAtType = lookAtType;
        this.lookDistance = lookDistance;
        this.probability = probability;
        this.onlyHorizontal = onlyHorizontal;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (this.mob.m_217043_().m_188501_() >= this.probability) return false;
        if (this.mob.m_5448_() != null) this.lookAt = this.mob.m_5448_();
        if (this.lookAtType == Player.class) {
            this.lookAt = this.nearest(this.mob.m_9236_().m_6907_());
        } else {
            this.lookAt = this.nearest(this.mob.m_9236_().m_6443_(this.lookAtType,
                    this.mob.m_20191_().m_82377_(this.lookDistance, 3.0, this.lookDistance), e -> true));
        }
        return this.lookAt != null;
    }

    @Nullable
    private LivingEntity nearest(List<? extends LivingEntity> candidates) {
        LivingEntity best = null;
        double bestSq = (double) this.lookDistance * this.lookDistance;
        for (LivingEntity candidate : candidates) {
            // This stub filters only on self, alive, spectator and range, measured from the mob's
            // feet. Vanilla's targeting conditions also require line of sight, measure from the
            // mob's eye height, and, for players, skip those riding together with the mob.
            if (candidate == this.mob || !candidate.m_6084_() || candidate.m_5833_()) continue;
            double d = this.mob.m_20280_(candidate);
            if (d <= bestSq) {
                best = candidate;
                bestSq = d;
            }
        }
        return best;
    }

    @Override
    public boolean m_8045_() {
        if (this.lookAt == null || !this.lookAt.m_6084_()) return false;
        if (this.mob.m_20280_(this.lookAt) > (double) (this.lookDistance * this.lookDistance)) return false;
        return this.lookTime > 0;
    }

    @Override
    public void m_8056_() {
        this.lookTime = this.m_183277_(40 + this.mob.m_217043_().m_188503_(40));
    }

    @Override
    public void m_8041_() {
        this.lookAt = null;
    }

    @Override
    public void m_8037_() {
        if (this.lookAt != null && this.lookAt.m_6084_()) {
            double y = this.onlyHorizontal ? this.mob.m_20188_() : this.lookAt.m_20188_();
            this.mob.m_21563_().m_24946_(this.lookAt.m_20185_(), y, this.lookAt.m_20189_());
            --this.lookTime;
        }
    }
}
