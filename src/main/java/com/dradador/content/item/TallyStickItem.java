/*
 * Stores a notch count in the stack's tag and turns it into a main-hand max-health penalty of
 * PER_NOTCH points per notch, next to fixed attack modifiers. notches and setNotches are the only
 * tag accessors, and spend, refund, the right-click handler, the bar methods and the tooltip all
 * go through them. maxNotches sets the ceiling from the stack's ShadowData grade. Because max
 * health can drop while current health stays where it was, clampTo lowers health right after a
 * notch changes and again once a second while the stick is selected.
 */
package com.dradador.content.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.dradador.content.count.CountFx;
import com.dradador.content.gauge.Gauge;
import com.dradador.content.shadow.ShadowData;
import com.dradador.registry.ModGauges;
import com.dradador.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Tally Stick. Use it to cut a notch, sneak-use to pull one. While held in the main hand, each notch lowers
 * the holder's max health by {@link #PER_NOTCH}.
 */
public class TallyStickItem extends Item {

    /** Base notch capacity. */
    public static final int BASE_NOTCHES = 10;
    /** Extra capacity at the top grade. */
    private static final int NOTCHES_AT_TEN = 8;
    /** Max health points each notch takes. */
    public static final int PER_NOTCH = 2;

    private static final String NOTCHES = "Notches";
    /**
     * Fixed UUIDs keep each modifier's identity the same every time getAttributeModifiers rebuilds
     * the map.
     */
    private static final UUID DAMAGE_ID = UUID.fromString("2f57a1e4-8b0c-4c3d-9a71-6de4c2f0a118");
    private static final UUID SPEED_ID = UUID.fromString("6a3e10b8-9d2f-4c07-84be-31f9a5c7d2e6");
    private static final UUID CEILING_ID = UUID.fromString("cd41f97a-2b60-4d18-b3e5-70a8c19d4fb2");

    public TallyStickItem(final Properties props) {
        super(props);
    }

    /** How many notches are on it. */
    public static int notches(final ItemStack stack) {
        final CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(NOTCHES);
    }

    public static void setNotches(final ItemStack stack, final int n) {
        // Every write is bounded by 0 and maxNotches. With a ceiling of 10, a request for 12
        // stores 10 and a request for -1 stores 0, so refund on a full stick changes nothing.
        stack.m_41784_().m_128405_(NOTCHES, Mth.m_14045_(n, 0, maxNotches(stack)));
    }

    /** The ceiling for this stick: better by grade. */
    public static int maxNotches(final ItemStack stack) {
        // A grade of 0, as on an ungraded stack, is raised to 1 before scaling, so an ungraded
        // stick gets the lowest grade's capacity.
        return BASE_NOTCHES + ShadowData.scaleInt(Math.max(1, ShadowData.grade(stack)), 0, NOTCHES_AT_TEN);
    }

    /** Max health points taken by the current notches (one notch = a full heart). */
    public static int cost(final ItemStack stack) {
        // Three notches take 6 points, which the tooltip halves to 3 hearts.
        return notches(stack) * PER_NOTCH;
    }

    /** Spend a notch; false when there is nothing left to spend. */
    public static boolean spend(final ItemStack stack) {
        final int n = notches(stack);
        // An empty stick is left untouched and reports false, so callers can test and spend in one
        // step.
        if (n <= 0) {
            return false;
        }
        setNotches(stack, n - 1);
        return true;
    }

    /** Give a notch back. */
    public static void refund(final ItemStack stack) {
        setNotches(stack, notches(stack) + 1);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(final Level level, final Player player, final InteractionHand hand) {
        final ItemStack stack = player.m_21120_(hand);
        final boolean pulling = player.m_6144_();
        final int n = notches(stack);
        final int max = maxNotches(stack);
        // Sneaking pulls and otherwise the use cuts. Pulling on an empty stick or cutting a full
        // one is refused, and the notch count stays as it was. The refusal sound and message are
        // sent only from the server side.
        if (pulling ? n <= 0 : n >= max) {
            if (!level.f_46443_) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11797_, SoundSource.PLAYERS, 0.4F, 1.6F);
                player.m_5661_(Component.m_237115_(pulling
                        ? "message.dradador.tally.no_notches" : "message.dradador.tally.full")
                        .m_130940_(ChatFormatting.DARK_GREEN), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        setNotches(stack, pulling ? n - 1 : n + 1);
        if (level instanceof ServerLevel sl) {
            // Clamps on the server straight after the change rather than waiting for the
            // once-a-second check in the inventory tick.
            clampTo(player);
            if (pulling) {
                CountFx.given(sl, player.m_20182_(), 1);
            } else {
                CountFx.taken(sl, player.m_20182_(), 1);
            }
            // Pitch rises with the count after the change: cutting a fifth notch plays at 1.0 + 5
            // * 0.03 = 1.15.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    pulling ? ModSounds.TALLY_PULL.get() : ModSounds.TALLY_CUT.get(),
                    SoundSource.PLAYERS, 0.8F, 1.0F + notches(stack) * 0.03F);
        }
        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** Lowers health to the max health when it is above it. */
    public static void clampTo(final LivingEntity living) {
        if (living.m_21223_() > living.m_21233_()) {
            living.m_21153_(living.m_21233_());
        }
    }

    /** While the stick is the selected item, health is clamped once a second. */
    @Override
    public void m_6883_(final ItemStack stack, final Level level, final Entity holder, final int slot, final boolean selected) {
        if (level.f_46443_ || !(holder instanceof LivingEntity living)) {
            return;
        }
        // Only the selected stick clamps; a stick carried elsewhere in the inventory does nothing
        // here.
        if (selected && living.f_19797_ % 20 == 0) {
            clampTo(living);
        }
    }

    /** Main hand: 4 attack damage, -2.8 attack speed, and max health lowered by the notch cost. */
    @Override
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(final EquipmentSlot slot, final ItemStack stack) {
        // Other slots fall back to the default modifiers, so the notch penalty applies only while
        // the stick is in the main hand.
        if (slot != EquipmentSlot.MAINHAND) {
            return super.getAttributeModifiers(slot, stack);
        }
        final ImmutableMultimap.Builder<Attribute, AttributeModifier> b = ImmutableMultimap.builder();
        b.put(Attributes.f_22281_, new AttributeModifier(DAMAGE_ID, "Weapon modifier", 4.0, AttributeModifier.Operation.ADDITION));
        b.put(Attributes.f_22283_, new AttributeModifier(SPEED_ID, "Weapon modifier", -2.8, AttributeModifier.Operation.ADDITION));
        final int cost = cost(stack);
        // No health modifier is added at zero notches, while four notches add -8 to max health.
        if (cost > 0) {
            b.put(Attributes.f_22276_, new AttributeModifier(CEILING_ID, "Tally notches",
                    -cost, AttributeModifier.Operation.ADDITION));
        }
        return b.build();
    }

    /** Repaired with wanetally ingots. */
    @Override
    public boolean m_6832_(final ItemStack toRepair, final ItemStack repair) {
        return repair.m_150930_(ModGauges.ingot(Gauge.WANETALLY).get());
    }

    @Override
    public boolean m_8120_(final ItemStack stack) {
        return true;
    }

    @Override
    public int m_6473_() {
        return 10;
    }

    /** Notches are shown in the durability bar. */
    @Override
    public boolean m_142522_(final ItemStack stack) {
        return notches(stack) > 0 || stack.m_41768_();
    }

    @Override
    public int m_142158_(final ItemStack stack) {
        final int n = notches(stack);
        // Width is notches out of the ceiling on a 13-step scale, rounded: 3 of 18 gives 2, and 9
        // of 18 gives 6.5, which rounds to 7. With no notches, the default durability width is
        // used.
        return n > 0 ? Math.round(13.0F * n / maxNotches(stack)) : super.m_142158_(stack);
    }

    @Override
    public int m_142159_(final ItemStack stack) {
        // A fixed pale green marks a notched bar; sticks with no notches use the default colour.
        return notches(stack) > 0 ? 0xBFF0C8 : super.m_142159_(stack);
    }

    /** Notched sticks shine; empty ones look plain. */
    @Override
    public boolean m_5812_(final ItemStack stack) {
        // Shine uses the same notch test as the bar, so cutting the first notch turns both on and
        // pulling the last one turns both off.
        return notches(stack) > 0;
    }

    @Override
    public void m_7373_(final ItemStack stack, @Nullable final Level level, final List<Component> tooltip, final TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.dradador.tally.title")
                .m_130940_(ChatFormatting.DARK_GREEN));
        tooltip.add(Component.m_237115_("tooltip.dradador.tally.desc")
                .m_130940_(ChatFormatting.GRAY));
        final int n = notches(stack);
        final int max = maxNotches(stack);
        tooltip.add(Component.m_237110_("tooltip.dradador.tally.notches", n, max)
                .m_130940_(n > 0 ? ChatFormatting.GREEN : ChatFormatting.DARK_GRAY));
        if (n > 0) {
            // cost is in health points, so it is halved to show whole hearts.
            tooltip.add(Component.m_237110_("tooltip.dradador.tally.cost", cost(stack) / 2)
                    .m_130940_(ChatFormatting.RED));
            tooltip.add(Component.m_237115_("tooltip.dradador.tally.unarguable")
                    .m_130940_(ChatFormatting.AQUA));
        } else {
            tooltip.add(Component.m_237115_("tooltip.dradador.tally.blunt")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        tooltip.add(Component.m_237115_("tooltip.dradador.tally.refund")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
