package com.dradador.content.harvest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * What eating a grown thing does beyond filling the hunger bar: a timed
 * effect, or stripping one harmful effect.
 *
 * The chance that the trait takes hold rises with ripeness, and a timed
 * effect's duration is multiplied by {@code Ripeness.yieldOf}.
 */
public record FoodTrait(@Nullable MobEffect effect, int seconds, int amplifier,
                        boolean cleanse) {
    public static final FoodTrait NONE = new FoodTrait(null, 0, 0, false);

    /** A timed effect for the stated base duration, scaled by ripeness. */
    public static FoodTrait of(MobEffect effect, int seconds) {
        return new FoodTrait(effect, seconds, 0, false);
    }

    /** Strip one harmful effect on eating. */
    public static FoodTrait cleansing() {
        return new FoodTrait(null, 0, 0, true);
    }

    public static FoodTrait of(Culture culture) {
        return of(culture.effect(), culture.effectSeconds());
    }

    public static FoodTrait of(Orchard tree) {
        return tree.cleanses() ? cleansing() : of(tree.effect(), tree.effectSeconds());
    }

    public static FoodTrait of(Berry berry) {
        return of(berry.effect(), berry.effectSeconds());
    }

    public boolean isEmpty() {
        return effect == null && !cleanse;
    }

    /** Base duration in ticks; instant effects use 1. */
    public int ticks() {
        return effect != null && effect.m_8093_() ? 1 : seconds * 20;
    }

    /** Apply to {@code eater}, scaled by {@code ripeness}.
     *  Server side only. */
    public void apply(LivingEntity eater, int ripeness, Level level) {
        if (level.f_46443_ || isEmpty()) {
            return;
        }
        // Ripeness is compared against the draw, so the chance of taking hold rises with ripeness.
        if (level.f_46441_.m_188503_(10) >= ripeness) {
            return; // the less ripe, the likelier the trait fails to take hold
        }
        if (cleanse) {
            stripOne(eater);
            return;
        }
        // Example: 30 seconds is 600 ticks, scaled by yieldOf(ripeness) and rounded; the result is
        // never below one tick.
        int scaled = Math.max(1, Math.round(ticks() * Ripeness.yieldOf(ripeness)));
        eater.m_7292_(new MobEffectInstance(effect, scaled, amplifier));
    }

    /** The harmful effect with the shortest remaining duration goes first. */
    private static void stripOne(LivingEntity eater) {
        MobEffect worst = null;
        int shortest = Integer.MAX_VALUE;
        // Only harmful effects count. On equal remaining time the first one found is kept, because
        // the comparison is strict.
        for (var active : new ArrayList<>(eater.m_21220_())) {
            if (active.m_19544_().m_19483_() == MobEffectCategory.HARMFUL
                    && active.m_19557_() < shortest) {
                shortest = active.m_19557_();
                worst = active.m_19544_();
            }
        }
        // With no harmful effect active, eating strips nothing.
        if (worst != null) {
            eater.m_21195_(worst);
        }
    }

    /** Registry id of the effect; null when effectless. */
    @Nullable
    public ResourceLocation effectId() {
        return effect == null ? null
                : BuiltInRegistries.f_256974_.m_7981_(effect);
    }

    /**
     * The union of several foods' traits: the same effect keeps its
     * longest duration, different effects are all kept, cleansing
     * appears once. Traits that do nothing are skipped entirely.
     */
    public static List<FoodTrait> union(List<FoodTrait> traits) {
        List<FoodTrait> out = new ArrayList<>();
        for (FoodTrait trait : traits) {
            if (trait.isEmpty()) {
                continue;
            }
            boolean merged = false;
            // Cleansing traits all have a null effect, so they merge into one entry.
            for (int i = 0; i < out.size(); i++) {
                FoodTrait have = out.get(i);
                // A trait matches only on the same cleanse flag and the same effect; its amplifier
                // is not compared.
                if (have.cleanse() != trait.cleanse() || have.effect() != trait.effect()) {
                    continue;
                }
                // On equal seconds the earlier trait stays. The winner keeps its own amplifier.
                if (trait.seconds() > have.seconds()) {
                    out.set(i, trait); // longest dose wins
                }
                merged = true;
                break;
            }
            if (!merged) {
                out.add(trait);
            }
        }
        return out;
    }

    /** The food-component builder the food items share. */
    public static FoodProperties food(int nutrition, float saturation) {
        return new FoodProperties.Builder()
                .m_38760_(nutrition).m_38758_(saturation).m_38767_();
    }

    @Nullable
    public MobEffect effect() {
        return effect;
    }
}
