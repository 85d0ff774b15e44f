// Stand-in of Minecraft 1.20.1: EntityDataSerializers, plain.
package net.minecraft.network.syncher;

import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    private EntityDataSerializers() {
    }

    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>() { }; // BYTE
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { }; // INT
    public static final EntityDataSerializer<Float> f_135029_ = new EntityDataSerializer<>() { }; // FLOAT
    /** ITEM_STACK: values are copied on define/set, as the real serializer copies */
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {
        @Override
        public ItemStack m_7020_(ItemStack value) { return value.m_41777_(); }
    };
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { }; // BOOLEAN
}
