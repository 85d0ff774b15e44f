/*
 * Answers kitchen questions about any item stack: which food trait it carries, what colour its
 * juice takes, how much nutrition it gives, and whether the press, drying rack or pot will take
 * it. Items of the mod's own fruit classes answer for themselves. Juice and dried goods take their
 * trait from the source stack they record. Every other item falls back to a fixed table of vanilla
 * items keyed by registry id. load() builds that table on first use, so the trait and tint lookups
 * call it before they read the maps.
 */
package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

/**
 * Read-only resolution of what each item means in the kitchen: its {@link FoodTrait}, its juice
 * tint and its nutrition, and whether it can be squeezed, dried or boiled.
 */
public final class Kitchen {

    /**
     * Holds the vanilla trait for each item registry id. VANILLA_TINT holds the juice colour under
     * the same keys, because vanilla() always writes both maps together.
     */
    private static final Map<ResourceLocation, FoodTrait> VANILLA = new LinkedHashMap<>();
    private static final Map<ResourceLocation, Integer> VANILLA_TINT = new LinkedHashMap<>();
    /**
     * Set once load() has filled the tables and never cleared, so the tables are built a single
     * time.
     */
    private static boolean loaded;

    private static void vanilla(ItemLike item, int tint, FoodTrait trait) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item.m_5456_());
        VANILLA.put(id, trait);
        VANILLA_TINT.put(id, tint);
    }

    /**
     * Runs on first lookup rather than in a static initializer, so item ids are read from the
     * registry only when they are first needed. The flag is set before the tables are filled, so a
     * nested call returns at once.
     */
    private static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        vanilla(Items.f_41982_, 0x4E9A3C, FoodTrait.of(MobEffects.f_19618_, 2));
        vanilla(Items.f_41909_, 0x9ACB6A, FoodTrait.of(MobEffects.f_19596_, 12));
        vanilla(Items.f_42410_, 0xC8382E, FoodTrait.of(MobEffects.f_19605_, 5));
        vanilla(Items.f_42575_, 0xD8404A, FoodTrait.of(MobEffects.f_19618_, 2));
        vanilla(Items.f_42780_, 0xB33A3A, FoodTrait.of(MobEffects.f_19596_, 10));
        vanilla(Items.f_151079_, 0xE0A93A, FoodTrait.of(MobEffects.f_19611_, 20));
        vanilla(Items.f_42619_, 0xE08B2A, FoodTrait.of(MobEffects.f_19611_, 15));
        vanilla(Items.f_42620_, 0xD6C48A, FoodTrait.of(MobEffects.f_19617_, 20));
        vanilla(Items.f_42732_, 0x8A2A44, FoodTrait.of(MobEffects.f_19601_, 1));
        vanilla(Items.f_42046_, 0xE08A22, FoodTrait.of(MobEffects.f_19617_, 20));
        vanilla(Items.f_42405_, 0xDCC46A, FoodTrait.NONE);
        vanilla(Items.f_41910_, 0x2E6A3A, FoodTrait.of(MobEffects.f_19608_, 12));
        vanilla(Items.f_42787_, 0xE8A82A, FoodTrait.of(MobEffects.f_19605_, 6));
        vanilla(Items.f_42533_, 0x6A3A22, FoodTrait.of(MobEffects.f_19598_, 20));
    }

    private Kitchen() {
    }

    public static FoodTrait traitOf(ItemStack stack) {
        load();
        Item item = stack.m_41720_();
        if (item instanceof RipeFoodItem food) {
            return food.trait();
        }
        if (item instanceof PlantableRipeFoodItem plantable) {
            return plantable.trait();
        }
        // Juice lasts half again as long as its source, a dried good half as long.
        if (item instanceof JuiceItem) {
            // Recurses on the recorded source stack, and an empty trait passes through unchanged.
            // A 15-second source gives 15 * 1.5 = 22.5, which rounds to 23 seconds.
            FoodTrait source = traitOf(JuiceItem.source(stack));
            return source.isEmpty() ? source
                    : new FoodTrait(source.effect(), Math.round(source.seconds() * 1.5f),
                            source.amplifier(), source.cleanse());
        }
        if (item instanceof DriedItem) {
            // Halves with integer division and a floor of one: a 15-second source gives 7 seconds,
            // and a 1-second source gives 0, which is raised to 1.
            FoodTrait source = traitOf(DriedItem.source(stack));
            return source.isEmpty() ? source
                    : new FoodTrait(source.effect(), Math.max(1, source.seconds() / 2),
                            source.amplifier(), source.cleanse());
        }
        // Any other item is looked up by its registry id, and an unlisted item carries no trait.
        FoodTrait known = VANILLA.get(BuiltInRegistries.f_257033_.m_7981_(item));
        return known == null ? FoodTrait.NONE : known;
    }

    public static int tintOf(ItemStack stack) {
        load();
        Item item = stack.m_41720_();
        // Checks the mod's own crops, then trees, then berries, before the vanilla table. Any
        // other item gets the neutral fallback colour 0xA8A08A.
        Culture culture = ModHarvest.cultureOf(item);
        if (culture != null) {
            return culture.tint();
        }
        Orchard tree = ModHarvest.orchardOf(item);
        if (tree != null) {
            return tree.tint();
        }
        Berry berry = ModHarvest.berryOf(item);
        if (berry != null) {
            return berry.tint();
        }
        Integer known = VANILLA_TINT.get(BuiltInRegistries.f_257033_.m_7981_(item));
        return known == null ? 0xA8A08A : known;
    }

    public static int nutritionOf(ItemStack stack) {
        // Asks the item itself first, so ripe fruit report their ripeness-scaled value. An item
        // without food properties scores 2 if it is listed in the vanilla trait table and 0
        // otherwise, and that score is what lets squeezable and dryable accept it.
        FoodProperties food = stack.m_41720_().getFoodProperties(stack, null);
        if (food != null) {
            return food.m_38744_();
        }
        load();
        return VANILLA.containsKey(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())) ? 2 : 0;
    }

    /** Anything the press will take: food or a trait-bearing item, but never juice itself. */
    public static boolean squeezable(ItemStack stack) {
        if (stack.m_41619_() || stack.m_41720_() instanceof JuiceItem) {
            return false;
        }
        // Juice is rejected first. Otherwise, positive nutrition or a non-empty trait is enough.
        return nutritionOf(stack) > 0 || !traitOf(stack).isEmpty();
    }

    /** What the drying rack takes: food that is neither juice nor already dried. */
    public static boolean dryable(ItemStack stack) {
        if (stack.m_41619_() || stack.m_41720_() instanceof JuiceItem || stack.m_41720_() instanceof DriedItem) {
            return false;
        }
        return nutritionOf(stack) > 0;
    }

    public static boolean boilable(ItemStack stack) {
        // Takes everything the press takes, plus juice itself, which squeezable alone refuses.
        return !stack.m_41619_() && (squeezable(stack) || stack.m_41720_() instanceof JuiceItem);
    }

    public static ResourceLocation idOf(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    }

    public static ItemStack fromId(String id) {
        if (id == null || id.isEmpty()) {
            return ItemStack.f_41583_;
        }
        // A malformed id parses to null and yields the empty stack. A parsed id is then looked up
        // in the item registry, and the one sentinel item compared below is also turned into the
        // empty stack instead of a real stack.
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null) {
            return ItemStack.f_41583_;
        }
        Item item = BuiltInRegistries.f_257033_.m_7745_(key);
        return item == Items.f_41852_ ? ItemStack.f_41583_ : new ItemStack(item);
    }
}
