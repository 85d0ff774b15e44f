// Stand-in of Minecraft 1.20.1: ItemTags, plain (the tag keys the mod uses).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private ItemTags() {
    }

    private static TagKey<Item> create(String name) {
        return TagKey.m_203882_(Registries.ITEM, new ResourceLocation(name));
    }

    /** planks */
    public static final TagKey<Item> f_13168_ = create("planks");
    /** logs */
    public static final TagKey<Item> f_13182_ = create("logs");
    /** shovels */
    public static final TagKey<Item> f_271138_ = create("shovels");
    /** axes */
    public static final TagKey<Item> f_271207_ = create("axes");
    /** hoes */
    public static final TagKey<Item> f_271298_ = create("hoes");
    /** pickaxes */
    public static final TagKey<Item> f_271360_ = create("pickaxes");
    /** swords */
    public static final TagKey<Item> f_271388_ = create("swords");
}
