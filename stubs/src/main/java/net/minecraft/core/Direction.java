// Stand-in of Minecraft 1.20.1: Direction, plain.
package net.minecraft.core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.function.Predicate;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public enum Direction implements StringRepresentable {
    DOWN(0, 1, -1, "down", AxisDirection.NEGATIVE, Axis.Y, new Vec3i(0, -1, 0)),
    UP(1, 0, -1, "up", AxisDirection.POSITIVE, Axis.Y, new Vec3i(0, 1, 0)),
    NORTH(2, 3, 2, "north", AxisDirection.NEGATIVE, Axis.Z, new Vec3i(0, 0, -1)),
    SOUTH(3, 2, 0, "south", AxisDirection.POSITIVE, Axis.Z, new Vec3i(0, 0, 1)),
    WEST(4, 5, 1, "west", AxisDirection.NEGATIVE, Axis.X, new Vec3i(-1, 0, 0)),
    EAST(5, 4, 3, "east", AxisDirection.POSITIVE, Axis.X, new Vec3i(1, 0, 0));

    private final int data3d;
    private final int oppositeIndex;
    private final int data2d;
    private final String name;
    private final AxisDirection axisDirection;
    private final Axis axis;
    private final Vec3i normal;

    private static final Direction[] BY_3D = values();
    // horizontal by 2D data value: SOUTH, WEST, NORTH, EAST
    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};

    Direction(int data3d, int oppositeIndex, int data2d, String name, AxisDirection axisDirection, Axis axis, Vec3i normal) {
        this.data3d = data3d;
        this.oppositeIndex = oppositeIndex;
        this.data2d = data2d;
        this.name = name;
        this.axisDirection = axisDirection;
        this.axis = axis;
        this.normal = normal;
    }

    /** getOpposite() */
    public Direction m_122424_() { return BY_3D[oppositeIndex]; }

    /** getClockWise(): around Y, NORTH -> EAST */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    /** getStepX() */
    public int m_122429_() { return normal.m_123341_(); }

    /** getStepY() */
    public int m_122430_() { return normal.m_123342_(); }

    /** getStepZ() */
    public int m_122431_() { return normal.m_123343_(); }

    /** getAxis() */
    public Axis m_122434_() { return axis; }

    /** toYRot(): SOUTH 0, WEST 90, NORTH 180, EAST 270 */
    public float m_122435_() { return (float) ((data2d & 3) * 90); }

    /** getNormal() */
    public Vec3i m_122436_() { return normal; }

    @Override
    public String m_7912_() { return name; }

    @Override
    public String toString() { return name; }

    /** from2DDataValue(int) */
    public static Direction m_122407_(int i) { return BY_2D[Math.abs(i % BY_2D.length)]; }

    /** fromYRot(double) */
    public static Direction m_122364_(double yRot) { return m_122407_(Mth.m_14107_(yRot / 90.0 + 0.5) & 3); }

    public enum Axis implements StringRepresentable, Predicate<Direction> {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        /** isVertical() */
        public boolean m_122478_() { return this == Y; }

        @Override
        public boolean test(@Nullable Direction d) { return d != null && d.m_122434_() == this; }

        @Override
        public String m_7912_() { return name; }

        @Override
        public String toString() { return name; }
    }

    public enum AxisDirection {
        POSITIVE(1, "Towards positive"),
        NEGATIVE(-1, "Towards negative");

        private final int step;
        private final String name;

        AxisDirection(int step, String name) {
            this.step = step;
            this.name = name;
        }

        @Override
        public String toString() { return name; }
    }

    public enum Plane implements Iterable<Direction>, Predicate<Direction> {
        HORIZONTAL(new Direction[] {NORTH, EAST, SOUTH, WEST}),
        VERTICAL(new Direction[] {UP, DOWN});

        private final Direction[] faces;

        Plane(Direction[] faces) {
            this.faces = faces;
        }

        /** getRandomDirection(RandomSource) */
        public Direction m_235690_(RandomSource random) { return faces[random.m_188503_(faces.length)]; }

        @Override
        public boolean test(@Nullable Direction d) { return d != null && Arrays.asList(faces).contains(d); }

        @Override
        public Iterator<Direction> iterator() { return Arrays.asList(faces).iterator(); }
    }
}
