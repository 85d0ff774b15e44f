// Stand-in of Minecraft 1.20.1: Shapes, plain.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    private static final VoxelShape EMPTY = new VoxelShape(List.of());

    private Shapes() {
    }

    /** empty() */
    public static VoxelShape m_83040_() { return EMPTY; }

    /** block() */
    public static VoxelShape m_83144_() { return BLOCK; }

    /** box(x1, y1, z1, x2, y2, z2), in block units 0..1 */
    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Reversed bounds give an empty shape here; Minecraft's box throws
        // IllegalArgumentException when a min is greater than its max.
        if (x1 >= x2 || y1 >= y2 || z1 >= z2) return EMPTY;
        return new VoxelShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    /** or(a, b) */
    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        // Box lists are only joined end to end, so overlaps stay and toAabbs returns them as
        // given; Minecraft merges the union into its voxel grid.
        List<AABB> out = new ArrayList<>(a.m_83299_());
        out.addAll(b.m_83299_());
        return new VoxelShape(out);
    }

    /** or(first, others...) */
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        VoxelShape s = first;
        for (VoxelShape o : others) s = m_83110_(s, o);
        return s;
    }

    /** join(a, b, op): cells of the grid made by every box edge, kept where op(inA, inB) */
    public static VoxelShape m_83113_(VoxelShape a, VoxelShape b, BooleanOp op) {
        if (op == BooleanOp.f_82695_) return m_83110_(a, b);
        TreeSet<Double> xs = new TreeSet<>(), ys = new TreeSet<>(), zs = new TreeSet<>();
        for (VoxelShape s : new VoxelShape[] {a, b})
            for (AABB box : s.m_83299_()) {
                xs.add(box.f_82288_); xs.add(box.f_82291_);
                ys.add(box.f_82289_); ys.add(box.f_82292_);
                zs.add(box.f_82290_); zs.add(box.f_82293_);
            }
        Double[] x = xs.toArray(new Double[0]), y = ys.toArray(new Double[0]), z = zs.toArray(new Double[0]);
        List<AABB> out = new ArrayList<>();
        for (int i = 0; i + 1 < x.length; i++)
            for (int j = 0; j + 1 < y.length; j++)
                for (int k = 0; k + 1 < z.length; k++) {
                    double cx = (x[i] + x[i + 1]) / 2, cy = (y[j] + y[j + 1]) / 2, cz = (z[k] + z[k + 1]) / 2;
                    if (op.m_82701_(a.contains(cx, cy, cz), b.contains(cx, cy, cz)))
                        out.add(new AABB(x[i], y[j], z[k], x[i + 1], y[j + 1], z[k + 1]));
                }
        return new VoxelShape(out);
    }
}
