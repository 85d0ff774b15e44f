// Stand-in of Minecraft 1.20.1: AvoidEntityGoal, plain.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/** Runs away from the nearest seen entity of a class within maxDist; sprints when it is within 7. */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    private static final Predicate<LivingEntity> NO_CREATIVE_OR_SPECTATOR =
            e -> !e.m_5833_() && !(e instanceof Player player && player.m_7500_());
    protected final PathfinderMob mob;
    private final double walkSpeedModifier;
    private final double sprintSpeedModifier;
    @Nullable
    protected T toAvoid;
    protected final float maxDist;
    @Nullable
    protected Path path;
    protected final PathNavigation pathNav;
    protected final Class<T> avoidClass;
    protected final Predicate<LivingEntity> avoidPredicate;
    protected final Predicate<LivingEntity> predicateOnAvoidEntity;
    private final TargetingConditions avoidEntityTargeting;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier, double sprintSpeedModifier) {
        this(mob, avoidClass, e -> true, maxDist, walkSpeedModifier, sprintSpeedModifier, NO_CREATIVE_OR_SPECTATOR);
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, Predicate<LivingEntity> avoidPredicate, float maxDist,
                           double walkSpeedModifier, double sprintSpeedModifier, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.mob = mob;
        this.avoidClass = avoidClass;
        this.avoidPredicate = avoidPredicate;
        this.maxDist = maxDist;
        this.walkSpeedModifier = walkSpeedModifier;
        this.sprintSpeedModifier = sprintSpeedModifier;
        this.predicateOnAvoidEntity = predicateOnAvoidEntity;
        this.pathNav = mob.m_21573_();
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        this.avoidEntityTargeting = TargetingConditions.m_148352_().m_26883_(maxDist)
                .m_26888_(predicateOnAvoidEntity.and(avoidPredicate));
    }

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, float maxDist, double walkSpeedModifier,
                           double sprintSpeedModifier, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this(mob, avoidClass, e -> true, maxDist, walkSpeedModifier, sprintSpeedModifier, predicateOnAvoidEntity);
    }

    @Override
    public boolean m_8036_() {
        // Unlike vanilla, which lists only entities inside the inflated box, this stub hands
        // Host.nearest every player in the level when avoidClass is a player class, so the 3-block
        // vertical band never filters players out here.
        this.toAvoid = Host.nearest(this.mob, this.avoidClass,
                this.mob.m_20191_().m_82377_(this.maxDist, 3.0, this.maxDist), this.avoidEntityTargeting);
        if (this.toAvoid == null) return false;
        Vec3 pos = DefaultRandomPos.m_148407_(this.mob, 16, 7, this.toAvoid.m_20182_());
        if (pos == null) return false;
        if (this.toAvoid.m_20238_(pos) < this.toAvoid.m_20280_(this.mob)) return false;
        this.path = this.pathNav.m_26524_(pos.f_82479_, pos.f_82480_, pos.f_82481_, 0);
        return this.path != null;
    }

    @Override
    public boolean m_8045_() {
        return !this.pathNav.m_26571_();
    }

    @Override
    public void m_8056_() {
        this.pathNav.m_26536_(this.path, this.walkSpeedModifier);
    }

    @Override
    public void m_8041_() {
        this.toAvoid = null;
    }

    @Override
    public void m_8037_() {
        if (this.toAvoid == null) return;
        this.mob.m_21573_().m_26517_(this.mob.m_20280_(this.toAvoid) < 49.0 ? this.sprintSpeedModifier : this.walkSpeedModifier);
    }
}
