// Stand-in of Minecraft 1.20.1: Enchantments, plain. Registers into BuiltInRegistries.ENCHANTMENT.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;

public class Enchantments {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final EquipmentSlot[] MAIN = {EquipmentSlot.MAINHAND};
    private static final EquipmentSlot[] ALL = EquipmentSlot.values();

    public static final Enchantment f_44965_ = reg("protection", Enchantment.Rarity.COMMON, EnchantmentCategory.ARMOR, ARMOR, 4);
    public static final Enchantment f_44966_ = reg("fire_protection", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, ARMOR, 4);
    public static final Enchantment f_44967_ = reg("feather_falling", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR_FEET, ARMOR, 4);
    public static final Enchantment f_44968_ = reg("blast_protection", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, ARMOR, 4);
    public static final Enchantment f_44969_ = reg("projectile_protection", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.ARMOR, ARMOR, 4);
    public static final Enchantment f_44970_ = reg("respiration", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, ARMOR, 3);
    public static final Enchantment f_44971_ = reg("aqua_affinity", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_HEAD, ARMOR, 1);
    public static final Enchantment f_44972_ = reg("thorns", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.ARMOR_CHEST, ARMOR, 3);
    public static final Enchantment f_44973_ = reg("depth_strider", Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR_FEET, ARMOR, 3);
    public static final Enchantment f_44974_ = treasure("frost_walker", EnchantmentCategory.ARMOR_FEET, 2, false);
    public static final Enchantment f_44975_ = treasure("binding_curse", EnchantmentCategory.WEARABLE, 1, true);
    public static final Enchantment f_44976_ = treasure("soul_speed", EnchantmentCategory.ARMOR_FEET, 3, false);
    public static final Enchantment f_44977_ = reg("sharpness", Enchantment.Rarity.COMMON, EnchantmentCategory.WEAPON, MAIN, 5);
    public static final Enchantment f_44978_ = reg("smite", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, MAIN, 5);
    public static final Enchantment f_44979_ = reg("bane_of_arthropods", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, MAIN, 5);
    public static final Enchantment f_44980_ = reg("knockback", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.WEAPON, MAIN, 2);
    public static final Enchantment f_44981_ = reg("fire_aspect", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, MAIN, 2);
    public static final Enchantment f_44982_ = reg("looting", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, MAIN, 3);
    public static final Enchantment f_44983_ = reg("sweeping", Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, MAIN, 3);
    public static final Enchantment f_44984_ = reg("efficiency", Enchantment.Rarity.COMMON, EnchantmentCategory.DIGGER, MAIN, 5);
    public static final Enchantment f_44985_ = reg("silk_touch", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.DIGGER, MAIN, 1);
    public static final Enchantment f_44986_ = reg("unbreaking", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, MAIN, 3);
    public static final Enchantment f_44987_ = reg("fortune", Enchantment.Rarity.RARE, EnchantmentCategory.DIGGER, MAIN, 3);
    public static final Enchantment f_44988_ = reg("power", Enchantment.Rarity.COMMON, EnchantmentCategory.BOW, MAIN, 5);
    public static final Enchantment f_44989_ = reg("punch", Enchantment.Rarity.RARE, EnchantmentCategory.BOW, MAIN, 2);
    public static final Enchantment f_44990_ = reg("flame", Enchantment.Rarity.RARE, EnchantmentCategory.BOW, MAIN, 1);
    public static final Enchantment f_44952_ = reg("infinity", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.BOW, MAIN, 1);
    public static final Enchantment f_44953_ = reg("luck_of_the_sea", Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, MAIN, 3);
    public static final Enchantment f_44954_ = reg("lure", Enchantment.Rarity.RARE, EnchantmentCategory.FISHING_ROD, MAIN, 3);
    public static final Enchantment f_44955_ = reg("loyalty", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.TRIDENT, MAIN, 3);
    public static final Enchantment f_44956_ = reg("impaling", Enchantment.Rarity.RARE, EnchantmentCategory.TRIDENT, MAIN, 5);
    public static final Enchantment f_44957_ = reg("riptide", Enchantment.Rarity.RARE, EnchantmentCategory.TRIDENT, MAIN, 3);
    public static final Enchantment f_44958_ = reg("channeling", Enchantment.Rarity.VERY_RARE, EnchantmentCategory.TRIDENT, MAIN, 1);
    public static final Enchantment f_44959_ = reg("multishot", Enchantment.Rarity.RARE, EnchantmentCategory.CROSSBOW, MAIN, 1);
    public static final Enchantment f_44960_ = reg("quick_charge", Enchantment.Rarity.UNCOMMON, EnchantmentCategory.CROSSBOW, MAIN, 3);
    public static final Enchantment f_44961_ = reg("piercing", Enchantment.Rarity.COMMON, EnchantmentCategory.CROSSBOW, MAIN, 4);
    public static final Enchantment f_44962_ = treasure("mending", EnchantmentCategory.BREAKABLE, 1, false);
    public static final Enchantment f_44963_ = treasure("vanishing_curse", EnchantmentCategory.VANISHABLE, 1, true);

    private static Enchantment reg(String name, Enchantment.Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots, int max) {
        return BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation(name), new Enchantment(rarity, category, slots, max, false, false));
    }

    private static Enchantment treasure(String name, EnchantmentCategory category, int max, boolean curse) {
        return BuiltInRegistries.ENCHANTMENT.register(new ResourceLocation(name), new Enchantment(Enchantment.Rarity.RARE, category, ALL, max, true, curse));
    }
}
