// Stand-in of Minecraft 1.20.1: Enchantments, plain. Registers into BuiltInRegistries.ENCHANTMENT.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

/**
 * Only these seven enchantments are registered, far fewer than in vanilla.
 */
public class Enchantments {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final EquipmentSlot[] MAIN = {EquipmentSlot.MAINHAND};
    private static final EquipmentSlot[] ALL = EquipmentSlot.values();

    public static final Enchantment f_44977_ = reg("sharpness", Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, MAIN, 5);
    public static final Enchantment f_44978_ = reg("smite", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, MAIN, 5);
    public static final Enchantment f_44986_ = reg("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, MAIN, 3);
    public static final Enchantment f_44988_ = reg("power", Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, MAIN, 5);
    public static final Enchantment f_44989_ = reg("punch", Enchantment.Rarity.RARE, EnchantmentCategory.BOW, MAIN, 2);
    public static final Enchantment f_44990_ = reg("flame", Enchantment.Rarity.RARE, EnchantmentCategory.BOW, MAIN, 1);
    public static final Enchantment f_44952_ = reg("infinity", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BOW, MAIN, 1);

    private static Enchantment reg(String name, Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots, int max) {
        return BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation(name), new Enchantment(rarity, category, slots, max, false, false));
    }

    private static Enchantment treasure(String name, EnchantmentCategory category, int max, boolean curse) {
        return BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation(name), new Enchantment(Enchantment.Rarity.RARE, category, ALL, max, true, curse));
    }
}
