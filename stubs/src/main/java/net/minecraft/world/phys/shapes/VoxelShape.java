// Stand-in of Minecraft 1.20.1: VoxelShape, plain (a union of boxes in block-local coordinates).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty() */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** toAabbs() */
    public List<AABB> m_83299_() { return boxes; }

    /** bounds() */
    public AABB m_83215_() {
        if (boxes.isEmpty()) throw new UnsupportedOperationException("No bounds for empty shape.");
        AABB b = boxes.get(0);
        for (AABB o : boxes) b = b.m_82367_(o);
        return b;
    }

    /** min(Axis) */
    public double m_83288_(Direction.Axis axis) {
        return boxes.isEmpty() ? Double.POSITIVE_INFINITY : m_83215_().m_82340_(axis);
    }

    /** max(Axis) */
    public double m_83297_(Direction.Axis axis) {
        return boxes.isEmpty() ? Double.NEGATIVE_INFINITY : m_83215_().m_82374_(axis);
    }

    /** move(x, y, z) */
    public VoxelShape m_83216_(double x, double y, double z) {
        List<AABB> out = new ArrayList<>();
        for (AABB b : boxes) out.add(b.m_82386_(x, y, z));
        return new VoxelShape(out);
    }

    /** Plain: is the point (block-local) inside? */
    public boolean contains(double x, double y, double z) {
        for (AABB b : boxes) if (b.m_82393_(x, y, z)) return true;
        return false;
    }

    /** clip(from, to, pos): the nearest box entry point, the shape placed at pos */
    @Nullable
    public BlockHitResult m_83220_(Vec3 from, Vec3 to, BlockPos pos) {
        if (boxes.isEmpty()) return null;
        Vec3 d = to.m_82546_(from);
        if (d.m_82556_() < 1.0E-7) return null;
        Vec3 inside = from.m_82549_(d.m_82490_(0.001));
        if (contains(inside.f_82479_ - pos.m_123341_(), inside.f_82480_ - pos.m_123342_(), inside.f_82481_ - pos.m_123343_()))
            return new BlockHitResult(inside, Direction.m_122372_(d.f_82479_, d.f_82480_, d.f_82481_).m_122424_(), pos, true);
        BlockHitResult best = null;
        double bestDist = Double.MAX_VALUE;
        for (AABB local : boxes) {
            AABB b = local.m_82338_(pos);
            Optional<Vec3> hit = b.m_82371_(from, to);
            if (hit.isEmpty()) continue;
            double dist = hit.get().m_82557_(from);
            if (dist < bestDist) {
                Direction face = b.clipFace(from, to);
                bestDist = dist;
                best = new BlockHitResult(hit.get(), face == null ? Direction.UP : face, pos, false);
            }
        }
        return best;
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
