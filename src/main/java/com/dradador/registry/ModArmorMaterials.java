/*
 * Defines four armor materials as enum constants, each holding the stats the game reads through
 * the ArmorMaterial interface. Durability is a shared per-slot table times the constant's
 * multiplier, and protection comes from the constant's own four-entry array; both are indexed by
 * the slot index of the requested armor type. The repair ingredient is kept as a supplier and only
 * run when asked for, so the items it names need to be registered by then, not when the enum
 * loads.
 */
package com.dradador.registry;

import com.dradador.content.gauge.Gauge;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Custom armor materials.
 *
 * Protection order is {@code [boots, leggings, chestplate, helmet]}, matching
 * the equipment-slot index of each armor type.
 */
public enum ModArmorMaterials implements ArmorMaterial
{
    /**
     * Worked durability: a FATHOM chestplate (index 2) gets 16 * 26 = 416 and its helmet (index 3)
     * gets 11 * 26 = 286, while the chestplate's protection is 7.
     */
    FATHOM("fathom",
        /* durabilityMultiplier */ 26,
        /* protectionPerSlot   */ new int[] { 3, 6, 7, 3 },
        /* enchantability      */ 18,
        /* equipSound          */ SoundEvents.f_11679_,
        /* toughness           */ 2.5f,
        /* knockbackResistance */ 0.05f,
        /* repair              */ () -> Ingredient.m_43929_(ModGauges.ingot(Gauge.FARSPAN).get())),

    RAT_HIDE("rat_hide",
        /* durabilityMultiplier */ 22,
        /* protectionPerSlot   */ new int[] { 2, 5, 6, 3 },
        /* enchantability      */ 20,
        /* equipSound          */ SoundEvents.f_11678_,
        /* toughness           */ 1.0f,
        /* knockbackResistance */ 0.0f,
        /* repair              */ () -> Ingredient.m_43929_(ModItems.RAT_HIDE.get())),

    /**
     * RIMEFAST has the lowest multiplier here, so its boots get 13 * 11 = 143, and it has zero
     * toughness and knockback resistance.
     */
    RIMEFAST("rimefast",
        /* durabilityMultiplier */ 11,
        /* protectionPerSlot   */ new int[] { 2, 5, 6, 2 },
        /* enchantability      */ 9,
        /* equipSound          */ SoundEvents.f_11677_,
        /* toughness           */ 0.0f,
        /* knockbackResistance */ 0.0f,
        /* repair              */ () -> Ingredient.m_43929_(ModItems.RIMEFAST_INGOT.get())),

    /**
     * VATARLS has the highest multiplier, giving a chestplate 16 * 33 = 528; its repair item comes
     * from ModVatarls rather than ModItems.
     */
    VATARLS("vatarls",
        /* durabilityMultiplier */ 33,
        /* protectionPerSlot   */ new int[] { 3, 6, 8, 3 },
        /* enchantability      */ 15,
        /* equipSound          */ SoundEvents.f_11678_,
        /* toughness           */ 3.0f,
        /* knockbackResistance */ 0.05f,
        /* repair              */ () -> Ingredient.m_43929_(ModVatarls.VOVA_HEART.get()));

    /** Per-slot durability scalar, indexed by the armor type's equipment-slot index. */
    private static final int[] HEALTH_PER_SLOT = new int[] { 13, 15, 16, 11 };

    /**
     * Lowercase id used to build the namespaced name, not the constant's own name.
     */
    private final String name;
    private final int durabilityMultiplier;
    /**
     * Four entries in the documented slot order, stored as passed and read by slot index.
     */
    private final int[] protection;
    private final int enchantmentValue;
    private final SoundEvent equipSound;
    private final float toughness;
    private final float knockbackResistance;
    /**
     * Stored only by the constructor and run on each repair-ingredient request.
     */
    private final java.util.function.Supplier<Ingredient> repair;

    ModArmorMaterials(String name, int durabilityMultiplier, int[] protection,
                      int enchantmentValue, SoundEvent equipSound,
                      float toughness, float knockbackResistance,
                      java.util.function.Supplier<Ingredient> repair)
    {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.protection = protection;
        this.enchantmentValue = enchantmentValue;
        this.equipSound = equipSound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repair = repair;
    }

    @Override public int m_266425_(ArmorItem.Type type)
    {
        // The slot index must be 0 to 3, the length of both tables, or the lookup throws
        // ArrayIndexOutOfBoundsException.
        return HEALTH_PER_SLOT[type.m_266308_().m_20749_()] * durabilityMultiplier;
    }

    @Override public int m_7366_(ArmorItem.Type type)
    {
        return protection[type.m_266308_().m_20749_()];
    }

    @Override public int m_6646_()             { return enchantmentValue; }
    @Override public SoundEvent m_7344_()      { return equipSound; }
    /**
     * The lambda runs on every call, so the registry objects it reads must already be filled.
     */
    @Override public Ingredient m_6230_()      { return repair.get(); }
    /**
     * Prefixes the namespace, e.g. "dradador:fathom".
     */
    @Override public String m_6082_()          { return "dradador:" + name; }
    @Override public float m_6651_()           { return toughness; }
    @Override public float m_6649_()           { return knockbackResistance; }
}
