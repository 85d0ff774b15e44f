// Stand-in of Minecraft 1.20.1: NbtUtils, plain.
package net.minecraft.nbt;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderGetter;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** createUUID(UUID): four ints, most significant first */
    public static IntArrayTag m_129226_(UUID uuid) {
        long most = uuid.getMostSignificantBits(), least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    /** loadUUID(Tag) */
    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag a) || a.m_128648_().length != 4)
            throw new IllegalArgumentException("Expected UUID-Tag to be of type IntArrayTag with length 4, but found " + tag);
        int[] i = a.m_128648_();
        return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
    }

    /** readBlockPos(CompoundTag) */
    public static BlockPos m_129239_(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z"));
    }

    /** writeBlockPos(BlockPos) */
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    private static String valueName(Comparable<?> value) {
        return value instanceof StringRepresentable s ? s.m_7912_() : String.valueOf(value).toLowerCase(java.util.Locale.ROOT);
    }

    /** writeBlockState(BlockState): {Name, Properties} */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.BLOCK.m_7981_(state.m_60734_());
        tag.m_128359_("Name", id == null ? "minecraft:air" : id.toString());
        CompoundTag props = new CompoundTag();
        for (Property<?> p : state.m_61147_()) props.m_128359_(p.m_61708_(), valueName(state.m_61143_(p)));
        if (!props.m_128456_()) tag.m_128365_("Properties", props);
        return tag;
    }

    /** readBlockState(HolderGetter, CompoundTag): unknown names give air's default state (null if air is not registered) */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        // A name that does not parse falls back to air here, where Minecraft's ResourceLocation
        // constructor throws.
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("Name"));
        Block block = null;
        if (id != null) {
            Optional<Holder.Reference<Block>> ref = blocks.m_254902_(ResourceKey.m_135785_(Registries.BLOCK, id));
            if (ref.isPresent()) block = ref.get().m_203334_();
        }
        // Minecraft falls back to the default state of its own air block and never returns null;
        // this stub looks air up in the registry and returns null when it is absent.
        if (block == null) block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation("air"));
        if (block == null) return null;
        BlockState state = block.m_49966_();
        CompoundTag props = tag.m_128469_("Properties");
        for (Property<?> p : state.m_61147_()) {
            if (props.m_128441_(p.m_61708_())) state = withNamedValue(state, p, props.m_128461_(p.m_61708_()));
        }
        return state;
    }

    private static <T extends Comparable<T>> BlockState withNamedValue(BlockState state, Property<T> p, String name) {
        // A value name matching no possible value leaves the state unchanged without a word;
        // Minecraft also keeps the state but logs a warning.
        for (T value : p.m_6908_())
            if (valueName(value).equals(name)) return state.m_61124_(p, value);
        return state;
    }
}
