// Stand-in of Minecraft 1.20.1: Enchantment, plain (one class; the vanilla kinds differ only by data).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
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

    /** getRarity */
    public Rarity m_44699_() {
        return rarity;
    }

    /** getMinLevel */
    public int m_44702_() {
        return 1;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return maxLevel;
    }

    /** getDamageBonus: sharpness-like bonuses; the Enchantments constants decide which apply. */
    public float m_7335_(int level, MobType type) {
        if (this == Enchantments.f_44977_) return 1.0F + (float) Math.max(0, level - 1) * 0.5F;
        if (this == Enchantments.f_44978_ && type == MobType.f_21641_) return (float) level * 2.5F;
        return 0.0F;
    }

    /** isTreasureOnly */
    public boolean m_6591_() {
        return treasure;
    }

    /** isCurse */
    public boolean m_6589_() {
        return curse;
    }

    /** canEnchant */
    public boolean m_6081_(ItemStack stack) {
        return f_44672_.m_7454_(stack.m_41720_());
    }

    /** Forge: canApplyAtEnchantingTable */
    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_41720_().canApplyAtEnchantingTable(stack, this);
    }

    /** getDescriptionId */
    public String m_44704_() {
        ResourceLocation id = BuiltInRegistries.ENCHANTMENT.m_7981_(this);
        return id == null ? "enchantment.unregistered" : "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    /** getFullname */
    public Component m_44700_(int level) {
        return level == 1 && maxLevel == 1 ? Component.m_237115_(m_44704_())
                : Component.m_237115_(m_44704_()).m_7220_(Component.m_237113_(" " + level));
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

        /** getWeight */
        public int m_44716_() {
            return weight;
        }
    }
}
