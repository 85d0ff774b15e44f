// Stand-in of Minecraft 1.20.1: ClipContext, plain (a ray and what it stops at).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class ClipContext {
    private final Vec3 from;
    private final Vec3 to;
    private final ClipContext.Block block;
    private final ClipContext.Fluid fluid;
    @Nullable
    private final Entity entity;

    public ClipContext(Vec3 from, Vec3 to, ClipContext.Block block, ClipContext.Fluid fluid, @Nullable Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
        this.fluid = fluid;
        this.entity = entity;
    }

    @Nullable
    public Entity entity() {
        return entity;
    }

    /** does this block state stop the ray? */
    boolean stopsAt(BlockGetter level, BlockPos pos, BlockState state) {
        boolean solid = switch (block) {
            case COLLIDER, FALLDAMAGE_RESETTING -> !state.m_60812_(level, pos).m_83281_();
            // VISUAL takes the outline shape here; Minecraft uses the block's visual shape for it.
            case OUTLINE, VISUAL -> !state.m_60808_(level, pos).m_83281_();
        };
        if (solid) return true;
        FluidState fs = level.m_6425_(pos);
        return switch (fluid) {
            case NONE -> false;
            case SOURCE_ONLY -> fs.m_76170_();
            case ANY -> !fs.m_76178_();
            case WATER -> fs.m_76152_() == net.minecraft.world.level.material.Fluids.f_76193_
                    || fs.m_76152_() == net.minecraft.world.level.material.Fluids.f_76192_;
        };
    }

    /** Grid walk from 'from' to 'to'; a stopping block counts as a full cube. */
    static BlockHitResult clip(BlockGetter level, ClipContext ctx) {
        Vec3 a = ctx.from;
        Vec3 b = ctx.to;
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        int x = (int) Math.floor(a.f_82479_), y = (int) Math.floor(a.f_82480_), z = (int) Math.floor(a.f_82481_);
        BlockPos start = new BlockPos(x, y, z);
        if (ctx.stopsAt(level, start, level.m_8055_(start))) {
            // A ray that starts inside a stopping block always gets face UP here, while Minecraft
            // picks the face opposite the ray's direction.
            return new BlockHitResult(a, Direction.UP, start, true);
        }
        int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0, stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0, stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
        double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dx);
        double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dy);
        double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0D / dz);
        double tMaxX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? (x + 1 - a.f_82479_) : (a.f_82479_ - x)) * tDeltaX;
        double tMaxY = stepY == 0 ? Double.MAX_VALUE : (stepY > 0 ? (y + 1 - a.f_82480_) : (a.f_82480_ - y)) * tDeltaY;
        double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? (z + 1 - a.f_82481_) : (a.f_82481_ - z)) * tDeltaZ;
        // After 4096 cell steps the walk gives up and reports a miss, while Minecraft's traversal
        // has no such cap.
        for (int guard = 0; guard < 4096; guard++) {
            double t;
            Direction face;
            if (tMaxX <= tMaxY && tMaxX <= tMaxZ) {
                t = tMaxX;
                x += stepX;
                tMaxX += tDeltaX;
                face = stepX > 0 ? Direction.WEST : Direction.EAST;
            } else if (tMaxY <= tMaxZ) {
                t = tMaxY;
                y += stepY;
                tMaxY += tDeltaY;
                face = stepY > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tMaxZ;
                z += stepZ;
                tMaxZ += tDeltaZ;
                face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
            }
            if (t > 1.0D) break;
            BlockPos pos = new BlockPos(x, y, z);
            if (ctx.stopsAt(level, pos, level.m_8055_(pos))) {
                Vec3 hit = new Vec3(a.f_82479_ + dx * t, a.f_82480_ + dy * t, a.f_82481_ + dz * t);
                return new BlockHitResult(hit, face, pos, false);
            }
        }
        Direction back = nearest(-dx, -dy, -dz);
        return BlockHitResult.m_82426_(b, back, new BlockPos((int) Math.floor(b.f_82479_), (int) Math.floor(b.f_82480_), (int) Math.floor(b.f_82481_)));
    }

    private static Direction nearest(double x, double y, double z) {
        double ax = Math.abs(x), ay = Math.abs(y), az = Math.abs(z);
        if (ax >= ay && ax >= az) return x >= 0 ? Direction.EAST : Direction.WEST;
        if (ay >= az) return y >= 0 ? Direction.UP : Direction.DOWN;
        return z >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    public enum Block {
        COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING
    }

    public enum Fluid {
        NONE, SOURCE_ONLY, ANY, WATER
    }
}
