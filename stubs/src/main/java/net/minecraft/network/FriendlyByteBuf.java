// Stand-in of Minecraft 1.20.1: FriendlyByteBuf, plain. Not a netty buffer: values are queued as
// objects and read back in the same order (one process, nothing goes on a wire).
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;

public class FriendlyByteBuf {
    private final List<Object> data = new ArrayList<>();
    private int readIndex;

    public FriendlyByteBuf() {
    }

    private FriendlyByteBuf put(Object o) {
        data.add(o);
        return this;
    }

    private <T> T take(Class<T> type) {
        if (readIndex >= data.size()) throw new IndexOutOfBoundsException("FriendlyByteBuf: nothing left to read");
        Object o = data.get(readIndex++);
        // A type mismatch throws here; the real buffer reads the bytes as asked.
        if (o != null && !type.isInstance(o))
            throw new IllegalStateException("FriendlyByteBuf: expected " + type.getSimpleName() + " but found " + o.getClass().getSimpleName());
        return type.cast(o);
    }

    public byte readByte() { return take(Byte.class); }

    public short readShort() { return take(Short.class); }

    public int readInt() { return take(Integer.class); }

    public long readLong() { return take(Long.class); }

    public float readFloat() { return take(Float.class); }

    public double readDouble() { return take(Double.class); }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) { return put(pos.m_7949_()); }

    /** readBlockPos */
    public BlockPos m_130135_() { return take(BlockPos.class); }
}
