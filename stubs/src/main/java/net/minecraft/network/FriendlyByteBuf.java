// Stand-in of Minecraft 1.20.1: FriendlyByteBuf, plain. Not a netty buffer: values are queued as
// objects and read back in the same order (one process, nothing goes on a wire).
package net.minecraft.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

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
        if (o != null && !type.isInstance(o))
            throw new IllegalStateException("FriendlyByteBuf: expected " + type.getSimpleName() + " but found " + o.getClass().getSimpleName());
        return type.cast(o);
    }

    public boolean isReadable() { return readIndex < data.size(); }

    public int readableBytes() { return data.size() - readIndex; }

    public FriendlyByteBuf writeBoolean(boolean v) { return put(v); }

    public boolean readBoolean() { return take(Boolean.class); }

    public FriendlyByteBuf writeByte(int v) { return put((byte) v); }

    public byte readByte() { return take(Byte.class); }

    public FriendlyByteBuf writeShort(int v) { return put((short) v); }

    public short readShort() { return take(Short.class); }

    public FriendlyByteBuf writeInt(int v) { return put(v); }

    public int readInt() { return take(Integer.class); }

    public FriendlyByteBuf writeLong(long v) { return put(v); }

    public long readLong() { return take(Long.class); }

    public FriendlyByteBuf writeFloat(float v) { return put(v); }

    public float readFloat() { return take(Float.class); }

    public FriendlyByteBuf writeDouble(double v) { return put(v); }

    public double readDouble() { return take(Double.class); }

    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) { return put(v); }

    /** readVarInt */
    public int m_130242_() { return take(Integer.class); }

    /** writeVarLong */
    public FriendlyByteBuf m_130103_(long v) { return put(v); }

    /** readVarLong */
    public long m_130258_() { return take(Long.class); }

    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) { return put(pos.m_7949_()); }

    /** readBlockPos */
    public BlockPos m_130135_() { return take(BlockPos.class); }

    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return put(s); }

    /** readUtf */
    public String m_130277_() { return take(String.class); }

    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) { return put(id); }

    /** readUUID */
    public UUID m_130259_() { return take(UUID.class); }

    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return put(id); }

    /** readResourceLocation */
    public ResourceLocation m_130281_() { return take(ResourceLocation.class); }

    /** writeNbt: a copy */
    public FriendlyByteBuf m_130079_(@Nullable CompoundTag tag) { return put(tag == null ? null : tag.m_6426_()); }

    /** readNbt */
    @Nullable
    public CompoundTag m_130260_() { return take(CompoundTag.class); }

    /** writeComponent */
    public FriendlyByteBuf m_130083_(Component c) { return put(c); }

    /** readComponent */
    public Component m_130238_() { return take(Component.class); }

    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> e) { return put(e); }

    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return take(type); }

    /** writeItem: a copy */
    public FriendlyByteBuf m_130055_(ItemStack stack) { return put(stack.m_41777_()); }

    /** readItem */
    public ItemStack m_130267_() { return take(ItemStack.class); }
}
