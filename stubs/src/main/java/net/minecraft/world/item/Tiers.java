// Stand-in of Minecraft 1.20.1: Tiers, plain.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public enum Tiers implements Tier {
    WOOD(0, 59, 2.0F, 0.0F, 15),
    STONE(1, 131, 4.0F, 1.0F, 5),
    IRON(2, 250, 6.0F, 2.0F, 14),
    DIAMOND(3, 1561, 8.0F, 3.0F, 10),
    GOLD(0, 32, 12.0F, 0.0F, 22),
    NETHERITE(4, 2031, 9.0F, 4.0F, 15);

    private final int level;
    private final int uses;
    private final float speed;
    private final float damage;
    private final int enchantmentValue;

    Tiers(int level, int uses, float speed, float damage, int enchantmentValue) {
        this.level = level;
        this.uses = uses;
        this.speed = speed;
        this.damage = damage;
        this.enchantmentValue = enchantmentValue;
    }

    @Override
    public int m_6609_() {
        return uses;
    }

    @Override
    public float m_6624_() {
        return speed;
    }

    @Override
    public float m_6631_() {
        return damage;
    }

    @Override
    public int m_6604_() {
        return level;
    }

    @Override
    public int m_6601_() {
        return enchantmentValue;
    }

    @Override
    public Ingredient m_6282_() {
        return switch (this) {
            case WOOD -> Ingredient.f_43901_;
            // Stone tools repair here only from cobblestone, whereas vanilla uses the
            // stone_tool_materials tag, so blackstone and cobbled deepslate also work in vanilla.
            case STONE -> Ingredient.m_43929_(Items.COBBLESTONE);
            case IRON -> Ingredient.m_43929_(Items.f_42416_);
            case DIAMOND -> Ingredient.m_43929_(Items.f_42415_);
            case GOLD -> Ingredient.m_43929_(Items.GOLD_INGOT);
            case NETHERITE -> Ingredient.m_43929_(Items.NETHERITE_INGOT);
        };
    }

    /** Forge's tier tags; the stand-in tags only iron and diamond. */
    @Override
    public TagKey<Block> getTag() {
        return switch (this) {
            case IRON -> BlockTags.f_144285_;
            case DIAMOND -> BlockTags.f_144284_;
            default -> null;
        };
    }
}
