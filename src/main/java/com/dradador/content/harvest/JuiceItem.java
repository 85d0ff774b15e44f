package com.dradador.content.harvest;

import com.dradador.registry.ModHarvest;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Juice pressed from a source food. The stack carries the source and its
 * ripeness; drinking it leaves an empty flask behind.
 *
 * Nutrition is half the source's, scaled by ripeness like every other
 * food here.
 */
public class JuiceItem extends Item {
    public static final String TAG_SOURCE = "Source";

    public JuiceItem(Properties properties) {
        // The fixed food here is replaced per stack by getFoodProperties.
        super(properties.m_41489_(FoodTrait.food(2, 0.3F)));
    }

    /** Juice of {@code source} at {@code ripeness}, with the source tag
     * and the ripeness set together. */
    public static ItemStack of(ItemStack source, int ripeness) {
        ItemStack juice = new ItemStack(ModHarvest.JUICE.get());
        // The source is stored as its id string, so source() can rebuild it later.
        juice.m_41784_().m_128359_(TAG_SOURCE, Kitchen.idOf(source).toString());
        Ripeness.set(juice, ripeness);
        return juice;
    }

    /** The source this juice was pressed from (EMPTY if untagged). */
    public static ItemStack source(ItemStack stack) {
        // A stack with no tag has no source.
        return stack.m_41783_() == null ? ItemStack.f_41583_
                : Kitchen.fromId(stack.m_41783_().m_128461_(TAG_SOURCE));
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        ItemStack source = source(stack);
        // Juice with no source keeps the plain item name.
        return source.m_41619_() ? super.m_7626_(stack)
                : Component.m_237110_("item.dradador.juice.of", source.m_41786_());
    }

    @Override
    @Nullable
    public FoodProperties getFoodProperties(ItemStack stack,
                                            @Nullable LivingEntity entity) {
        // Example: a source with nutrition 5 gives 2; a source with 1 would give 0 and is raised
        // to 1.
        int nutrition = Math.max(1, Kitchen.nutritionOf(source(stack)) / 2);
        FoodProperties base =
                FoodTrait.food(nutrition, 0.3F);
        return Ripeness.scale(base, Ripeness.of(stack));
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public SoundEvent m_6023_() {
        return SoundEvents.f_11911_;
    }

    @Override
    public SoundEvent m_6061_() {
        return SoundEvents.f_11911_;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 32;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack,
                             Level level, LivingEntity eater) {
        // Captured first — super consumes the stack.
        int ripeness = Ripeness.of(stack);
        FoodTrait trait = Kitchen.traitOf(stack);
        ItemStack finished = super.m_5922_(stack, level, eater);
        // Applied after the drink is consumed, with the values read beforehand.
        trait.apply(eater, ripeness, level);
        // Only a player gets the flask back, and none in creative.
        if (!(eater instanceof Player player) || player.m_150110_().f_35937_) return finished;
        ItemStack flask = new ItemStack(ModHarvest.FLASK.get());
        // The last drink turns into the flask itself.
        if (finished.m_41619_()) return flask;
        // Otherwise the flask goes into the inventory, or drops at the player when that is full.
        if (!player.m_150109_().m_36054_(flask)) player.m_36176_(flask, false);
        return finished;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                        List<Component> tooltip, TooltipFlag flag) {
        Ripeness.tooltip(stack, tooltip);
        // The trait is described at this stack's ripeness, the same values drinking uses.
        RipeFoodItem.describe(Kitchen.traitOf(stack), Ripeness.of(stack), tooltip);
        tooltip.add(Component.m_237115_("tooltip.dradador.juice.concentrated")
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
