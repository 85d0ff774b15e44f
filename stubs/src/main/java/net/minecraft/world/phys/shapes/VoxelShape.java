// Stand-in of Minecraft 1.20.1: VoxelShape, plain (a union of boxes in block-local coordinates).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /** isEmpty() */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** toAabbs() */
    public List<AABB> m_83299_() { return boxes; }

    /** Plain: is the point (block-local) inside? */
    public boolean contains(double x, double y, double z) {
        for (AABB b : boxes) if (b.m_82393_(x, y, z)) return true;
        return false;
    }

    @Override
    public String toString() { return "VoxelShape" + boxes; }
}
