// Stand-in of Minecraft 1.20.1: EnchantmentCategory, plain.
package net.minecraft.world.item.enchantment;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.Vanishable;
import net.minecraft.world.entity.EquipmentSlot;

public enum EnchantmentCategory {
    ARMOR, ARMOR_FEET, ARMOR_LEGS, ARMOR_CHEST, ARMOR_HEAD, WEAPON, DIGGER, FISHING_ROD, TRIDENT, BREAKABLE, BOW,
    WEARABLE, CROSSBOW, VANISHABLE;

    /** canEnchant */
    public boolean m_7454_(Item item) {
        return switch (this) {
            case ARMOR -> item instanceof ArmorItem;
            case ARMOR_FEET -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.FEET;
            case ARMOR_LEGS -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.LEGS;
            case ARMOR_CHEST -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.CHEST;
            case ARMOR_HEAD -> item instanceof ArmorItem a && a.m_40402_() == EquipmentSlot.HEAD;
            case WEAPON -> item instanceof SwordItem;
            case DIGGER -> item instanceof DiggerItem;
            // Always false in this stub; vanilla accepts fishing rod items.
            case FISHING_ROD -> false;
            case TRIDENT -> item instanceof TridentItem;
            case BREAKABLE -> item.m_41465_();
            case BOW -> item instanceof BowItem;
            // Only armor counts here; vanilla also accepts any equipable item or the item of an
            // equipable block.
            case WEARABLE -> item instanceof ArmorItem;
            case CROSSBOW -> item instanceof CrossbowItem;
            case VANISHABLE -> item instanceof Vanishable || item.m_41465_();
        };
    }
}
