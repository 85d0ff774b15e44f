package com.dradador.content.item;

import com.dradador.content.entity.Prill;
import com.dradador.content.shadow.ShadowData;
import com.dradador.event.PrillEvents;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A Prill crystal.
 * <p>
 * Right-click a living creature to light it through {@link PrillEvents} with this
 * crystal's {@link #ceiling}.
 * <p>
 * Two NBT keys on the ITEM, under the {@code Prill} tag element:
 * <ul>
 *   <li>{@code Fineness} — 0..999;</li>
 *   <li>{@code Charge} — {@link Prill.Charge} ordinal.</li>
 * </ul>
 * The {@link #ceiling} is shown in the tooltip.
 */
public class PrillItem extends Item {

    /**
     * Item NBT keys; renaming them drops the values on existing stacks.
     */
    private static final String TAG = "Prill";
    private static final String FINE = "Fineness";
    private static final String CHARGE = "Charge";

    /** Highest fineness and ceiling. */
    public static final int MAX_CEILING = 999;
    /** Lowest ceiling. */
    private static final int MIN_CEILING = 100;
    /** Most ceiling that threaded shadow can add, scaled by grade. */
    private static final int GRADE_CEILING = 250;

    /** Cooldown after lighting a creature, in ticks. */
    private static final int COOLDOWN = 200;

    public PrillItem(Properties properties) {
        super(properties);
    }

    /** Write fineness and charge onto a stack. */
    public static void stamp(ItemStack stack, int fineness, Prill.Charge charge) {
        CompoundTag tag = stack.m_41698_(TAG);
        // Fineness is clamped to 0..MAX_CEILING when written; values read back are not clamped
        // again.
        tag.m_128405_(FINE, Mth.m_14045_(fineness, 0, MAX_CEILING));
        tag.m_128405_(CHARGE, charge.ordinal());
    }

    public static int fineness(ItemStack stack) {
        CompoundTag tag = stack.m_41737_(TAG);
        // A stack with no Prill tag reads as fineness 120.
        return tag == null ? 120 : tag.m_128451_(FINE);
    }

    public static Prill.Charge charge(ItemStack stack) {
        CompoundTag tag = stack.m_41737_(TAG);
        int k = tag == null ? 0 : tag.m_128451_(CHARGE);
        // The stored ordinal is clamped into range, so a missing or out-of-range value never
        // throws; a missing tag reads as the first charge.
        return Prill.Charge.values()[Mth.m_14045_(k, 0, Prill.Charge.values().length - 1)];
    }

    /** Fineness plus charge and shadow bonuses, clamped to MIN_CEILING..MAX_CEILING. */
    public static int ceiling(ItemStack stack) {
        int grade = ShadowData.grade(stack);
        // Grade 0 or less adds nothing; otherwise the shadow bonus scales from 0 to GRADE_CEILING.
        int shadow = grade <= 0 ? 0 : ShadowData.scaleInt(grade, 0, GRADE_CEILING);
        // For example fineness 900, a charge bonus of 50 and a shadow bonus of 100 gives 1050,
        // clamped to 999.
        return Mth.m_14045_(fineness(stack) + charge(stack).ceiling() + shadow, MIN_CEILING, MAX_CEILING);
    }

    /** How many EXTRA rolls to take: one per 250 points, capped at four. */
    public static int extraRolls(int fineness) {
        // Integer division: 249 gives 0, 500 gives 2, and anything from 1000 up would still give
        // 4.
        return Mth.m_14045_(fineness / 250, 0, 4);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // On the client it reports success without lighting anything; the server decides.
        if (player.m_9236_().f_46443_) return InteractionResult.m_19078_(true);
        // Cooldown, self, another Prill, a spent creature and one already refining are refused
        // before lighting, so none of them start the cooldown.
        if (player.m_36335_().m_41519_(this)) return InteractionResult.FAIL;
        if (target == player) return InteractionResult.FAIL;
        if (target instanceof Prill) {
            player.m_5661_(Component.m_237115_(
                    "message.dradador.prill.itself").m_130940_(ChatFormatting.GOLD), true);
            return InteractionResult.FAIL;
        }
        if (PrillEvents.isSpent(target)) {
            player.m_5661_(Component.m_237110_(
                    "message.dradador.prill.spent", target.m_5446_())
                    .m_130940_(ChatFormatting.GRAY), true);
            return InteractionResult.FAIL;
        }
        if (PrillEvents.isRefining(target)) return InteractionResult.FAIL;

        PrillEvents.light(target, player, ceiling(stack));
        // Cooldown starts only after a creature is actually lit.
        player.m_36335_().m_41524_(this, COOLDOWN);
        player.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11874_,
                SoundSource.PLAYERS, 1.0F, 1.4F);
        player.m_5661_(Component.m_237110_(
                "message.dradador.prill.lit", target.m_5446_(), ceiling(stack))
                .m_130940_(ChatFormatting.GOLD), true);
        // The crystal is not used up here.
        return InteractionResult.CONSUME;
    }

    /** Hitting a creature with it doesn't count as a weapon hit. */
    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    /** Glints at fineness 900 and above. */
    @Override
    public boolean m_5812_(ItemStack stack) {
        return fineness(stack) >= 900;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return Component.m_237110_("item.dradador.prill.named",
                Component.m_237115_("item.dradador.prill"), fineness(stack));
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.dradador.prill.lore")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237110_("tooltip.dradador.prill.charge",
                Component.m_237115_(charge(stack).key())).m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("tooltip.dradador.prill.ceiling",
                ceiling(stack)).m_130940_(ChatFormatting.GOLD));
        // One base roll plus the extra rolls the ceiling buys.
        tooltip.add(Component.m_237110_("tooltip.dradador.prill.rolls",
                1 + extraRolls(ceiling(stack))).m_130940_(ChatFormatting.YELLOW));
        tooltip.add(Component.m_237115_("tooltip.dradador.prill.use")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.dradador.prill.warning")
                .m_130940_(ChatFormatting.RED));
    }
}
