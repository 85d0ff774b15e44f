// Stand-in of Minecraft 1.20.1: EntityDataSerializers, plain.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    private EntityDataSerializers() {
    }

    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() { }; // BYTE
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { }; // INT
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { }; // FLOAT
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() { }; // STRING
    public static final EntityDataSerializer<Component> f_135031_ = new EntityDataSerializer<>() { }; // COMPONENT
    public static final EntityDataSerializer<Optional<Component>> f_135032_ = new EntityDataSerializer<>() { }; // OPTIONAL_COMPONENT
    /** ITEM_STACK: values are copied on define/set, as the real serializer copies */
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {
        @Override
        public ItemStack m_7020_(ItemStack value) { return value.m_41777_(); }
    };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { }; // BOOLEAN
    public static final EntityDataSerializer<BlockPos> f_135038_ = new EntityDataSerializer<>() { }; // BLOCK_POS
    public static final EntityDataSerializer<Optional<BlockPos>> f_135039_ = new EntityDataSerializer<>() { }; // OPTIONAL_BLOCK_POS
    public static final EntityDataSerializer<Direction> f_135040_ = new EntityDataSerializer<>() { }; // DIRECTION
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() { }; // OPTIONAL_UUID
    /** COMPOUND_TAG: copied */
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() {
        @Override
        public CompoundTag m_7020_(CompoundTag value) { return value.m_6426_(); }
    };
}
