/*
 * A fixed table of dishes, each giving a nutrition and saturation value, an optional timed effect
 * and the container handed back after use. The effect is kept behind a supplier and turned into a
 * FoodTrait only when trait() is called, so the effect constants are read on demand rather than
 * when the enum initialises. Dishes handing back a FLASK are the ones treated as drinks.
 */
package com.dradador.content.harvest;

import java.util.function.Supplier;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

/**
 * The dishes of the kitchen. Each nourishes with a food/saturation value and
 * lingers with the {@link FoodTrait} of its effect; {@link Back} names the
 * container it hands back.
 */
public enum Dish {
    SALAD("salad", 6, 0.5F, () -> MobEffects.f_19596_, 20, Back.BOWL),
    BORSCHT("borscht", 8, 0.7F, () -> MobEffects.f_19606_, 15, Back.BOWL),
    PORRIDGE("porridge", 6, 0.6F, () -> MobEffects.f_19605_, 8, Back.BOWL),
    NOODLES("noodles", 7, 0.7F, () -> MobEffects.f_19596_, 25, Back.BOWL),
    ROAST_VEGETABLES("roast_vegetables", 7, 0.6F, () -> MobEffects.f_19617_, 40, Back.NONE),
    STUFFED_PEPPER("stuffed_pepper", 8, 0.7F, () -> MobEffects.f_19607_, 25, Back.NONE),
    DUMPLINGS("dumplings", 9, 0.8F, () -> MobEffects.f_19600_, 20, Back.NONE),
    KEBAB("kebab", 9, 0.9F, () -> MobEffects.f_19600_, 30, Back.NONE),
    PIZZA("pizza", 10, 0.8F, () -> MobEffects.f_19606_, 20, Back.NONE),
    /**
     * A null effect supplier, as on the five zero-second entries, makes trait() return
     * FoodTrait.NONE; their seconds value is never read.
     */
    SANDWICH("sandwich", 7, 0.6F, () -> null, 0, Back.NONE),
    BREAD_LOAF("bread_loaf", 7, 0.7F, () -> null, 0, Back.NONE),
    PANCAKES("pancakes", 7, 0.6F, () -> MobEffects.f_19618_, 3, Back.NONE),
    OMELETTE("omelette", 6, 0.7F, () -> MobEffects.f_19617_, 30, Back.NONE),
    CHEESE("cheese", 6, 0.7F, () -> MobEffects.f_19616_, 60, Back.NONE),
    BUTTER("butter", 3, 0.9F, () -> null, 0, Back.NONE),
    PICKLES("pickles", 5, 0.4F, () -> MobEffects.f_19598_, 30, Back.NONE),
    FRIES("fries", 6, 0.5F, () -> MobEffects.f_19596_, 30, Back.NONE),
    POPCORN("popcorn", 4, 0.3F, () -> null, 0, Back.NONE),
    RICE_BALL("rice_ball", 6, 0.6F, () -> MobEffects.f_19618_, 4, Back.NONE),
    FRUIT_PIE("fruit_pie", 8, 0.6F, () -> MobEffects.f_19601_, 1, Back.NONE),
    CHOCOLATE_BAR("chocolate_bar", 5, 0.4F, () -> MobEffects.f_19598_, 40, Back.NONE),
    KETCHUP("ketchup", 2, 0.2F, () -> null, 0, Back.NONE),
    SYRUP("syrup", 4, 0.3F, () -> MobEffects.f_19596_, 15, Back.FLASK),
    JAM("jam", 6, 0.4F, () -> MobEffects.f_19605_, 6, Back.FLASK),
    LEMONADE("lemonade", 4, 0.3F, () -> MobEffects.f_19607_, 20, Back.FLASK),
    COFFEE_CUP("coffee_cup", 3, 0.2F, () -> MobEffects.f_19598_, 60, Back.FLASK),
    TEA_CUP("tea_cup", 3, 0.2F, () -> MobEffects.f_19605_, 10, Back.FLASK);

    /** The container a dish hands back once eaten. */
    public enum Back { NONE, BOWL, FLASK }

    private final String id;
    private final int nutrition;
    private final float saturation;
    /**
     * Held as a supplier so the effect is resolved on each trait() call.
     */
    private final java.util.function.Supplier<MobEffect> effect;
    private final int seconds; // base trait duration
    private final Back back;

    Dish(String id, int nutrition, float saturation, java.util.function.Supplier<MobEffect> effect, int seconds, Back back) {
        this.id = id; this.nutrition = nutrition; this.saturation = saturation;
        this.effect = effect; this.seconds = seconds; this.back = back;
    }

    public String id() { return id; }
    public int nutrition() { return nutrition; }
    public float saturation() { return saturation; }
    public int seconds() { return seconds; }
    public Back back() { return back; }
    /**
     * True only for the five FLASK entries, SYRUP through TEA_CUP.
     */
    public boolean drink() { return back == Back.FLASK; }

    /** This dish's trait, or {@link FoodTrait#NONE} when it has no effect. */
    public FoodTrait trait() {
        MobEffect e = effect.get();
        return e == null ? FoodTrait.NONE : FoodTrait.of(e, seconds);
    }
}
