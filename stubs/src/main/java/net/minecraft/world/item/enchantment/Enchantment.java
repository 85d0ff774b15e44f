// Stand-in of Minecraft 1.20.1: Enchantment, plain (one class; the vanilla kinds differ only by data).
package net.minecraft.world.item.enchantment;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.item.ItemStack;

public class Enchantment {
    private final EquipmentSlot[] slots;
    private final Rarity rarity;
    /** category */
    public final EnchantmentCategory f_44672_;
    private final int maxLevel;
    private final boolean treasure;
    private final boolean curse;

    protected Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots) {
        this(rarity, category, slots, 1, false, false);
    }

    Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots, int maxLevel, boolean treasure, boolean curse) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
        this.maxLevel = maxLevel;
        this.treasure = treasure;
        this.curse = curse;
    }

    /** getDamageBonus: sharpness-like bonuses; the Enchantments constants decide which apply. */
    public float m_7335_(int level, MobType type) {
        if (this == Enchantments.f_44977_) return 1.0F + (float) Math.max(0, level - 1) * 0.5F;
        if (this == Enchantments.f_44978_ && type == MobType.f_21641_) return (float) level * 2.5F;
        return 0.0F;
    }

    /** Forge: canApplyAtEnchantingTable */
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_().canApplyAtEnchantingTable(stack, this);
    }

    public EquipmentSlot[] slots() {
        return slots;
    }

    public static enum Rarity {
        COMMON(10),
        UNCOMMON(5),
        RARE(2),
        VERY_RARE(1);

        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }
    }
}
