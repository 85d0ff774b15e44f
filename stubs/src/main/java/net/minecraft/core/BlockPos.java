// Stand-in of Minecraft 1.20.1: BlockPos, plain.
package net.minecraft.core;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    // asLong packing, as vanilla: 26 bits x, 26 bits z, 12 bits y
    private static final int PACKED_X_LENGTH = 26;
    private static final int PACKED_Z_LENGTH = 26;
    private static final int PACKED_Y_LENGTH = 12;
    private static final long PACKED_X_MASK = (1L << PACKED_X_LENGTH) - 1L;
    private static final long PACKED_Y_MASK = (1L << PACKED_Y_LENGTH) - 1L;
    private static final long PACKED_Z_MASK = (1L << PACKED_Z_LENGTH) - 1L;
    private static final int Z_OFFSET = PACKED_Y_LENGTH;
    private static final int X_OFFSET = PACKED_Y_LENGTH + PACKED_Z_LENGTH;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** containing(x, y, z) */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
    }

    /** containing(Position) */
    public static BlockPos m_274446_(Position p) {
        return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_());
    }

    /** asLong(x, y, z) */
    public static long m_121882_(int x, int y, int z) {
        long l = 0L;
        l |= ((long) x & PACKED_X_MASK) << X_OFFSET;
        l |= ((long) y & PACKED_Y_MASK);
        l |= ((long) z & PACKED_Z_MASK) << Z_OFFSET;
        return l;
    }

    /** getX(long) */
    public static int m_121983_(long packed) { return (int) (packed << 64 - X_OFFSET - PACKED_X_LENGTH >> 64 - PACKED_X_LENGTH); }

    /** getY(long) */
    public static int m_122008_(long packed) { return (int) (packed << 64 - PACKED_Y_LENGTH >> 64 - PACKED_Y_LENGTH); }

    /** getZ(long) */
    public static int m_122015_(long packed) { return (int) (packed << 64 - Z_OFFSET - PACKED_Z_LENGTH >> 64 - PACKED_Z_LENGTH); }

    /** of(long) */
    public static BlockPos m_122022_(long packed) {
        return new BlockPos(m_121983_(packed), m_122008_(packed), m_122015_(packed));
    }

    /** asLong() */
    public long m_121878_() { return m_121882_(m_123341_(), m_123342_(), m_123343_()); }

    @Override
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    @Override
    public BlockPos m_121955_(Vec3i o) { return m_7918_(o.m_123341_(), o.m_123342_(), o.m_123343_()); }

    @Override
    public BlockPos m_121996_(Vec3i o) { return m_7918_(-o.m_123341_(), -o.m_123342_(), -o.m_123343_()); }

    @Override
    public BlockPos m_7494_() { return m_121945_(Direction.UP); }

    @Override
    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }

    @Override
    public BlockPos m_7495_() { return m_121945_(Direction.DOWN); }

    @Override
    public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }

    /** north() */
    public BlockPos m_122012_() { return m_121945_(Direction.NORTH); }

    /** south() */
    public BlockPos m_122019_() { return m_121945_(Direction.SOUTH); }

    /** west() */
    public BlockPos m_122024_() { return m_121945_(Direction.WEST); }

    /** east() */
    public BlockPos m_122029_() { return m_121945_(Direction.EAST); }

    /** relative(Direction) */
    public BlockPos m_121945_(Direction d) {
        return new BlockPos(m_123341_() + d.m_122429_(), m_123342_() + d.m_122430_(), m_123343_() + d.m_122431_());
    }

    @Override
    public BlockPos m_5484_(Direction d, int n) {
        return n == 0 ? this : new BlockPos(m_123341_() + d.m_122429_() * n, m_123342_() + d.m_122430_() * n,
                m_123343_() + d.m_122431_() * n);
    }

    /** relative(Axis, n) */
    public BlockPos m_175294_(Direction.Axis axis, int n) {
        if (n == 0) return this;
        return new BlockPos(m_123341_() + (axis == Direction.Axis.X ? n : 0), m_123342_() + (axis == Direction.Axis.Y ? n : 0),
                m_123343_() + (axis == Direction.Axis.Z ? n : 0));
    }

    /** immutable() */
    public BlockPos m_7949_() { return this; }

    /** mutable() */
    public MutableBlockPos m_122032_() { return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_()); }

    /** betweenClosed(a, b): every position in the box; the yielded object is reused, so keep copies via m_7949_. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        return m_121976_(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()),
                Math.min(a.m_123343_(), b.m_123343_()), Math.max(a.m_123341_(), b.m_123341_()),
                Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
    }

    /** betweenClosed(x0, y0, z0, x1, y1, z1) */
    public static Iterable<BlockPos> m_121976_(int x0, int y0, int z0, int x1, int y1, int z1) {
        int sx = x1 - x0 + 1, sy = y1 - y0 + 1, sz = z1 - z0 + 1;
        long total = (long) sx * sy * sz;
        return () -> new Iterator<>() {
            private final MutableBlockPos cursor = new MutableBlockPos();
            private long index;

            @Override
            public boolean hasNext() { return index < total; }

            @Override
            public BlockPos next() {
                if (index >= total) throw new NoSuchElementException();
                int i = (int) (index % sx);
                int j = (int) ((index / sx) % sy);
                int k = (int) (index / sx / sy);
                index++;
                return cursor.m_122178_(x0 + i, y0 + j, z0 + k);
            }
        };
    }

    /** betweenClosedStream(a, b), immutable positions */
    public static Stream<BlockPos> m_121990_(BlockPos a, BlockPos b) {
        // Each element is copied with m_7949_ here, whereas the game's stream hands out one reused
        // mutable position, as m_121940_ does.
        return StreamSupport.stream(m_121940_(a, b).spliterator(), false).map(BlockPos::m_7949_);
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        public MutableBlockPos(double x, double y, double z) {
            this(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) { return super.m_7918_(dx, dy, dz).m_7949_(); }

        @Override
        public BlockPos m_5484_(Direction d, int n) { return super.m_5484_(d, n).m_7949_(); }

        @Override
        public BlockPos m_175294_(Direction.Axis axis, int n) { return super.m_175294_(axis, n).m_7949_(); }

        @Override
        public BlockPos m_121945_(Direction d) { return super.m_121945_(d).m_7949_(); }

        /** set(x, y, z) */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            setX(x);
            setY(y);
            setZ(z);
            return this;
        }

        /** move(Direction) */
        public MutableBlockPos m_122173_(Direction d) { return m_122175_(d, 1); }

        /** move(Direction, n) */
        public MutableBlockPos m_122175_(Direction d, int n) {
            return m_122178_(m_123341_() + d.m_122429_() * n, m_123342_() + d.m_122430_() * n, m_123343_() + d.m_122431_() * n);
        }

        /** move(x, y, z) */
        public MutableBlockPos m_122184_(int dx, int dy, int dz) {
            return m_122178_(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
        }

        @Override
        public BlockPos m_7949_() { return new BlockPos(this); }
    }
}
