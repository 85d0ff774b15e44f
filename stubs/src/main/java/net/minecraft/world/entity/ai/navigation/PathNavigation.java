// Stand-in of Minecraft 1.20.1: PathNavigation, plain.
package net.minecraft.world.entity.ai.navigation;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.control.Steer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

/**
 * Navigation without pathfinding: a "path" is its target, and each tick (m_7638_, called by the
 * Mob) heads the mob straight for it by velocity (see Steer). Done once within reach; stops when
 * it makes no progress for 100 ticks.
 */
public abstract class PathNavigation {
    private static final int STUCK_CHECK_INTERVAL = 100;

    protected final Mob mob;
    protected final Level level;
    @Nullable
    protected Path path;
    protected double speedModifier;
    protected int tick;
    protected boolean canFloat;
    protected boolean canOpenDoors;
    protected boolean canPassDoors = true;
    private double targetX;
    private double targetY;
    private double targetZ;
    private int accuracy;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos = Vec3.f_82478_;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    /** How the mob moves along its path. */
    protected abstract Steer.Style style();

    /** Whether a path may be made now. */
    protected abstract boolean canUpdatePath();

    /** setSpeedModifier */
    public void m_26517_(double speed) {
        this.speedModifier = speed;
    }

    /** createPath to a block */
    @Nullable
    public Path m_7864_(BlockPos pos, int accuracy) {
        return this.createPath(pos, accuracy);
    }

    /** createPath to an entity */
    @Nullable
    public Path m_6570_(Entity entity, int accuracy) {
        return this.createPath(entity.m_20183_(), accuracy);
    }

    /** createPath to a point */
    @Nullable
    public Path m_26524_(double x, double y, double z, int accuracy) {
        return this.createPath(BlockPos.m_274561_(x, y, z), accuracy);
    }

    @Nullable
    protected Path createPath(BlockPos pos, int accuracy) {
        if (!this.canUpdatePath()) return null;
        // This always succeeds. Vanilla pathfinds and gives null when no route exists or the mob
        // is below minimum build height.
        return new Path(List.of(new Node(pos.m_123341_(), pos.m_123342_(), pos.m_123343_())), pos, true);
    }

    /** moveTo a point */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return this.start(this.m_26524_(x, y, z, 1), x, y, z, 1, speed);
    }

    /** moveTo an entity (its position now; callers re-path as it moves) */
    public boolean m_5624_(Entity entity, double speed) {
        return this.start(this.m_6570_(entity, 1), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 1, speed);
    }

    /** moveTo a path made earlier */
    public boolean m_26536_(@Nullable Path path, double speed) {
        if (path == null) return this.start(null, 0, 0, 0, 0, speed);
        BlockPos pos = path.m_77406_();
        return this.start(path, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, speed);
    }

    private boolean start(@Nullable Path path, double x, double y, double z, int accuracy, double speed) {
        if (path == null) {
            this.path = null;
            return false;
        }
        if (this.path != path) {
            this.lastStuckCheck = this.tick;
            this.lastStuckCheckPos = this.mob.m_20182_();
        }
        this.path = path;
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
        this.accuracy = accuracy;
        this.speedModifier = speed;
        return true;
    }

    /** tick */
    public void m_7638_() {
        ++this.tick;
        if (this.m_26571_()) return;
        if (!this.mob.m_6084_()) {
            this.m_26573_();
            return;
        }
        double dx = this.targetX - this.mob.m_20185_();
        double dy = this.targetY - this.mob.m_20186_();
        double dz = this.targetZ - this.mob.m_20189_();
        double width = this.mob.m_20205_();
        // Within a waypoint's reach of the target, or within the accuracy asked for.
        double reach = Math.max(width > 0.75 ? width / 2.0 : 0.75 - width / 2.0, this.accuracy);
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        double vertical = this.style() == Steer.Style.WALK ? 1.0 + this.accuracy : reach;
        if (horizontal < reach && Math.abs(dy) < vertical) {
            this.path.advance();
            return;
        }
        if (this.tick - this.lastStuckCheck > STUCK_CHECK_INTERVAL) {
            Vec3 now = this.mob.m_20182_();
            // This is a fixed 1.5-block threshold; vanilla scales it with the mob's movement
            // speed.
            if (now.m_82557_(this.lastStuckCheckPos) < 2.25) {
                this.m_26573_();
                return;
            }
            this.lastStuckCheck = this.tick;
            this.lastStuckCheckPos = now;
        }
        Steer.toward(this.mob, this.targetX, this.targetY, this.targetZ, this.speedModifier, this.style(), 90.0F);
    }

    /** isDone */
    public boolean m_26571_() {
        return this.path == null || this.path.m_77392_();
    }

    /** stop */
    public void m_26573_() {
        this.path = null;
    }

    /** setCanFloat */
    public void m_26443_(boolean canFloat) {
        this.canFloat = canFloat;
    }

    public boolean canFloat() {
        return this.canFloat;
    }

    /** setCanOpenDoors */
    public void m_26440_(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }

    /** setCanPassDoors */
    public void m_7008_(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }
}
