// Stand-in of Minecraft 1.20.1: FoodProperties (with Forge 47's supplier-based effect), plain.
package net.minecraft.world.food;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.world.effect.MobEffectInstance;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean isMeat;
    private final boolean canAlwaysEat;
    private final boolean fastFood;
    private final List<PossibleEffect> effects;

    FoodProperties(Builder b) {
        this.nutrition = b.nutrition;
        this.saturationModifier = b.saturationModifier;
        this.isMeat = b.isMeat;
        this.canAlwaysEat = b.canAlwaysEat;
        this.fastFood = b.fastFood;
        this.effects = List.copyOf(b.effects);
    }

    /** getNutrition */
    public int m_38744_() {
        return nutrition;
    }

    /** getSaturationModifier */
    public float m_38745_() {
        return saturationModifier;
    }

    /** isMeat */
    public boolean m_38746_() {
        return isMeat;
    }

    /** canAlwaysEat */
    public boolean m_38747_() {
        return canAlwaysEat;
    }

    /** isFastFood */
    public boolean m_38748_() {
        return fastFood;
    }

    /** The effects with their chances (the real getEffects returns Pairs). */
    public List<PossibleEffect> possibleEffects() {
        return effects;
    }

    /** One effect a food may give, with its chance (0..1). */
    public record PossibleEffect(Supplier<MobEffectInstance> effect, float probability) {
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean isMeat;
        private boolean canAlwaysEat;
        private boolean fastFood;
        private final List<PossibleEffect> effects = new ArrayList<>();

        /** nutrition */
        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** saturationMod */
        public Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        /** meat */
        public Builder m_38757_() {
            this.isMeat = true;
            return this;
        }

        /** alwaysEat */
        public Builder m_38765_() {
            this.canAlwaysEat = true;
            return this;
        }

        /** fast */
        public Builder m_38766_() {
            this.fastFood = true;
            return this;
        }

        /** Forge: effect(Supplier, float) */
        public Builder effect(Supplier<MobEffectInstance> effect, float probability) {
            this.effects.add(new PossibleEffect(effect, probability));
            return this;
        }

        /** build */
        public FoodProperties m_38767_() {
            return new FoodProperties(this);
        }
    }
}
