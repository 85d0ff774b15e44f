// Stand-in of Minecraft 1.20.1: FoodData, plain. The player calls m_38710_ once a server tick.
package net.minecraft.world.food;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;
    private float exhaustionLevel;
    private int tickTimer;
    private int lastFoodLevel = 20;

    /** eat(nutrition, saturationModifier) */
    public void m_38707_(int nutrition, float saturationModifier) {
        this.foodLevel = Math.min(nutrition + this.foodLevel, 20);
        this.saturationLevel = Math.min(this.saturationLevel + (float) nutrition * saturationModifier * 2.0F, (float) this.foodLevel);
    }

    /** Eats the stack's food, as given for the eater. */
    public void eat(ItemStack stack, @org.jetbrains.annotations.Nullable net.minecraft.world.entity.LivingEntity eater) {
        FoodProperties food = stack.getFoodProperties(eater);
        if (food != null) this.m_38707_(food.m_38744_(), food.m_38745_());
    }

    /** tick: exhaustion wears saturation then food; a full bar slowly heals. */
    public void m_38710_(Player player) {
        this.lastFoodLevel = this.foodLevel;
        if (this.exhaustionLevel > 4.0F) {
            this.exhaustionLevel -= 4.0F;
            if (this.saturationLevel > 0.0F) {
                this.saturationLevel = Math.max(this.saturationLevel - 1.0F, 0.0F);
            } else {
                this.foodLevel = Math.max(this.foodLevel - 1, 0);
            }
        }
        // Only the slow 80-tick heal is kept. Minecraft also heals every 10 ticks from saturation
        // at a full bar, starves at zero food, and checks difficulty and the natural-regeneration
        // rule.
        if (this.foodLevel >= 18 && player.m_21223_() < player.m_21233_()) {
            if (++this.tickTimer >= 80) {
                player.m_5634_(1.0F);
                this.m_38703_(6.0F);
                this.tickTimer = 0;
            }
        } else {
            this.tickTimer = 0;
        }
    }

    /** getFoodLevel */
    public int m_38702_() {
        return this.foodLevel;
    }

    /** needsFood */
    public boolean m_38721_() {
        return this.foodLevel < 20;
    }

    /** addExhaustion */
    public void m_38703_(float amount) {
        this.exhaustionLevel = Math.min(this.exhaustionLevel + amount, 40.0F);
    }

    /** setFoodLevel */
    public void m_38705_(int level) {
        this.foodLevel = level;
    }
}
