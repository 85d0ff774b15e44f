package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

/**
 * A prepared dish: its nourishment and trait come from its {@link Dish},
 * scaled by the ripeness baked into the stack. Some dishes hand back their
 * container when eaten - a bowl or a flask; flask dishes are drunk rather
 * than eaten.
 */
public class DishItem extends RipeFoodItem {
    private final Dish dish;

    public DishItem(Properties properties, Dish dish) {
        // Dishes that hand back a container stack to 16; all others stack to 64.
        super(properties.m_41487_(dish.back() == Dish.Back.NONE ? 64 : 16),
                dish.nutrition(), dish.saturation(), dish::trait);
        this.dish = dish;
    }

    public Dish dish() { return this.dish; }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return this.dish.drink() ? UseAnim.DRINK : UseAnim.EAT;
    }

    @Override
    public SoundEvent m_6023_() {
        return this.dish.drink() ? SoundEvents.f_11911_ : super.m_6023_();
    }

    @Override
    public SoundEvent m_6061_() {
        return this.dish.drink() ? SoundEvents.f_11911_ : super.m_6061_();
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity eater) {
        ItemStack finished = super.m_5922_(stack, level, eater);
        // In creative mode no container is handed back.
        if (eater instanceof Player player && player.m_150110_().f_35937_) return finished;
        return switch (this.dish.back()) {
            // When the last dish is eaten, the container replaces the emptied stack. Otherwise the
            // container goes to the player and the remaining dishes stay in hand.
            case BOWL -> finished.m_41619_() ? new ItemStack(Items.f_42399_) : give(eater, Items.f_42399_, finished);
            case FLASK -> finished.m_41619_() ? new ItemStack(ModHarvest.FLASK.get())
                    : give(eater, ModHarvest.FLASK.get(), finished);
            default -> finished;
        };
    }

    /** A container never displaces the eater's food: it goes into the
     *  inventory, the world gets it only when there is truly no room. */
    private static ItemStack give(LivingEntity eater, Item container, ItemStack finished) {
        // Eaters that aren't players get no container at all.
        if (eater instanceof Player player) {
            ItemStack back = new ItemStack(container);
            if (!player.m_150109_().m_36054_(back)) player.m_36176_(back, false);
        }
        return finished;
    }
}
