/*
 * Sorts an item stack into one of a fixed set of implement kinds, with UNKNOWN for anything that
 * fits none. of runs four classifiers in a fixed order (item class, Forge tool actions, item tags,
 * then equipment slot plus an attack-damage check), and the first that answers something other
 * than UNKNOWN decides. The boolean helpers group the constants into armour, melee and tool
 * families, which overlap: AXE counts as both melee and a tool.
 */
package com.dradador.content.shadow;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

/**
 * What kind of implement a stack is.
 *
 * <p>Read off the item itself via {@link #of}: vanilla's item classes, Forge's
 * {@code ToolAction}s, item tags, the {@link EquipmentSlot armor slot}, and as a last resort
 * whether the stack carries ATTACK_DAMAGE in the main hand.
 */
public enum ItemCategory {
    /**
     * Each constant carries a lowercase id equal to its own name.
     */
    SWORD("sword"),
    AXE("axe"),
    PICKAXE("pickaxe"),
    SHOVEL("shovel"),
    HOE("hoe"),
    RANGED("ranged"),
    TRIDENT("trident"),
    SHIELD("shield"),
    HELMET("helmet"),
    CHESTPLATE("chestplate"),
    LEGGINGS("leggings"),
    BOOTS("boots"),
    /** Not an implement: not wrappable. */
    UNKNOWN("unknown");

    private final String id;

    ItemCategory(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean isArmour() {
        return this == HELMET || this == CHESTPLATE || this == LEGGINGS || this == BOOTS;
    }

    public boolean isMelee() {
        return this == SWORD || this == AXE || this == TRIDENT;
    }

    public boolean isTool() {
        return this == PICKAXE || this == SHOVEL || this == HOE || this == AXE;
    }

    /**
     * Every constant but UNKNOWN counts as wrappable, including SHIELD and RANGED, which belong to
     * none of the three families above.
     */
    public boolean isWrappable() {
        return this != UNKNOWN;
    }

    /** Classify a stack, most to least specific. */
    public static ItemCategory of(ItemStack stack) {
        // A stack that fails the m_41619_ test is UNKNOWN before any classifier runs.
        if (stack.m_41619_()) {
            return UNKNOWN;
        }
        // Each stage returns UNKNOWN to mean no opinion, which passes the stack on to the next
        // stage; a stage that answers ends the search, so an item that is a SwordItem and also
        // carries an axe tag stays SWORD.
        ItemCategory vanilla = byVanillaClass(stack);
        if (vanilla != UNKNOWN) {
            return vanilla;
        }
        ItemCategory byAction = byToolAction(stack);
        if (byAction != UNKNOWN) {
            return byAction;
        }
        ItemCategory byTag = byItemTag(stack);
        if (byTag != UNKNOWN) {
            return byTag;
        }
        // Armour before weapons: a helmet that can also swing is still a helmet.
        EquipmentSlot slot = Mob.m_147233_(stack);
        // Any slot other than the four armour slots goes to the default branch, where a main-hand
        // attack-damage modifier makes the stack SWORD and its absence makes it UNKNOWN.
        switch (slot) {
            case HEAD:
                return HELMET;
            case CHEST:
                return CHESTPLATE;
            case LEGS:
                return LEGGINGS;
            case FEET:
                return BOOTS;
            default:
                if (hasAttackDamage(stack)) {
                    return SWORD;
                }
                return UNKNOWN;
        }
    }

    private static ItemCategory byVanillaClass(ItemStack stack) {
        // The checks use instanceof, so modded subclasses of these vanilla item classes are
        // classified here too.
        if (stack.m_41720_() instanceof net.minecraft.world.item.SwordItem) {
            return SWORD;
        }
        if (stack.m_41720_() instanceof net.minecraft.world.item.AxeItem) {
            return AXE;
        }
        if (stack.m_41720_() instanceof net.minecraft.world.item.PickaxeItem) {
            return PICKAXE;
        }
        if (stack.m_41720_() instanceof net.minecraft.world.item.ShovelItem) {
            return SHOVEL;
        }
        if (stack.m_41720_() instanceof net.minecraft.world.item.HoeItem) {
            return HOE;
        }
        if (stack.m_41720_() instanceof net.minecraft.world.item.TridentItem) {
            return TRIDENT;
        }
        if (stack.m_41720_() instanceof net.minecraft.world.item.ShieldItem) {
            return SHIELD;
        }
        if (stack.m_41720_() instanceof net.minecraft.world.item.CrossbowItem
                || stack.m_41720_() instanceof net.minecraft.world.item.ProjectileWeaponItem) {
            return RANGED;
        }
        // Armour is mapped by its declared type; any type outside the four listed gives UNKNOWN
        // and lets of try the later stages.
        if (stack.m_41720_() instanceof net.minecraft.world.item.ArmorItem armour) {
            switch (armour.m_266204_()) {
                case HELMET:
                    return HELMET;
                case CHESTPLATE:
                    return CHESTPLATE;
                case LEGGINGS:
                    return LEGGINGS;
                case BOOTS:
                    return BOOTS;
                default:
                    return UNKNOWN;
            }
        }
        return UNKNOWN;
    }

    private static ItemCategory byToolAction(ItemStack stack) {
        // The order decides for items that answer several actions: one that both blocks and sweeps
        // is SHIELD, and one that digs as both axe and pickaxe is AXE.
        if (stack.canPerformAction(net.minecraftforge.common.ToolActions.SHIELD_BLOCK)) {
            return SHIELD;
        }
        if (stack.canPerformAction(net.minecraftforge.common.ToolActions.SWORD_SWEEP)) {
            return SWORD;
        }
        if (stack.canPerformAction(net.minecraftforge.common.ToolActions.AXE_STRIP)
                || stack.canPerformAction(net.minecraftforge.common.ToolActions.AXE_DIG)) {
            return AXE;
        }
        if (stack.canPerformAction(net.minecraftforge.common.ToolActions.PICKAXE_DIG)) {
            return PICKAXE;
        }
        if (stack.canPerformAction(net.minecraftforge.common.ToolActions.SHOVEL_DIG)
                || stack.canPerformAction(net.minecraftforge.common.ToolActions.SHOVEL_FLATTEN)) {
            return SHOVEL;
        }
        if (stack.canPerformAction(net.minecraftforge.common.ToolActions.HOE_DIG)
                || stack.canPerformAction(net.minecraftforge.common.ToolActions.HOE_TILL)) {
            return HOE;
        }
        return UNKNOWN;
    }

    private static ItemCategory byItemTag(ItemStack stack) {
        // Five item tags are tried in the same order as the tool classes, and the first tag the
        // stack carries decides.
        if (stack.m_204117_(net.minecraft.tags.ItemTags.f_271388_)) {
            return SWORD;
        }
        if (stack.m_204117_(net.minecraft.tags.ItemTags.f_271207_)) {
            return AXE;
        }
        if (stack.m_204117_(net.minecraft.tags.ItemTags.f_271360_)) {
            return PICKAXE;
        }
        if (stack.m_204117_(net.minecraft.tags.ItemTags.f_271138_)) {
            return SHOVEL;
        }
        if (stack.m_204117_(net.minecraft.tags.ItemTags.f_271298_)) {
            return HOE;
        }
        return UNKNOWN;
    }

    private static boolean hasAttackDamage(ItemStack stack) {
        // Any modifier for that attribute counts, whatever its amount or sign, and only main-hand
        // modifiers are read.
        return stack.m_41638_(EquipmentSlot.MAINHAND)
                .containsKey(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
    }
}
