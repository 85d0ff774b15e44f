// Stand-in of Minecraft 1.20.1: BlockTags, plain (the tag keys the mod uses).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {
    }

    private static TagKey<Block> create(String name) {
        return create(new ResourceLocation(name));
    }

    /** Forge */
    public static TagKey<Block> create(ResourceLocation name) {
        return TagKey.m_203882_(Registries.BLOCK, name);
    }

    /** sand */
    public static final TagKey<Block> f_13029_ = create("sand");
    /** leaves */
    public static final TagKey<Block> f_13035_ = create("leaves");
    /** small_flowers */
    public static final TagKey<Block> f_13037_ = create("small_flowers");
    /** base_stone_overworld */
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
    /** wither_immune */
    public static final TagKey<Block> f_13070_ = create("wither_immune");
    /** fire */
    public static final TagKey<Block> f_13076_ = create("fire");
    /** wool */
    public static final TagKey<Block> f_13089_ = create("wool");
    /** logs */
    public static final TagKey<Block> f_13106_ = create("logs");
    /** dirt */
    public static final TagKey<Block> f_144274_ = create("dirt");
    /** mineable/shovel */
    public static final TagKey<Block> f_144283_ = create("mineable/shovel");
    /** needs_diamond_tool */
    public static final TagKey<Block> f_144284_ = create("needs_diamond_tool");
    /** needs_iron_tool */
    public static final TagKey<Block> f_144285_ = create("needs_iron_tool");
    /** wool_carpets */
    public static final TagKey<Block> f_215838_ = create("wool_carpets");
    /** replaceable */
    public static final TagKey<Block> f_278411_ = create("replaceable");
}
