/*
 * Models a spear item whose behaviour depends on its Spear value. Holding it in the main hand
 * applies a cached set of attribute modifiers. Hits and block breaks wear the stack, with extra
 * on-hit behaviour for CACTUS and CORAL. Right-click starts a long hold, and releasing after
 * WIND_UP ticks throws a ThrownSpear on the side where m_5776_ is false. NEEDLE adds two side
 * spears that cannot be picked up.
 */
package com.dradador.content.spear;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.dradador.content.entity.ThrownSpear;
import com.dradador.registry.ModEffects;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.Vanishable;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class SpearItem extends Item implements Vanishable
{
    /**
     * A fixed UUID gives the reach modifier the same identity on every build.
     */
    private static final UUID REACH_ID = UUID.fromString("39b1f6c1-6f75-4b1f-9d6c-8bd1e12a5e4c");
    /**
     * Minimum ticks held before release throws; releasing with timeLeft 71995 gives charged 5, so
     * nothing happens.
     */
    private static final int WIND_UP = 10;

    private final Spear spear;

    /**
     * Null until the first main-hand query; after that it is reused for every call on this item
     * instance.
     */
    @Nullable
    private Multimap<Attribute, AttributeModifier> held;

    public SpearItem(Spear spear, Item.Properties properties)
    {
        super(properties.m_41503_(spear.durability()));
        this.spear = spear;
    }

    /**
     * Builds three entries on first call: the spear's damage, a fixed -2.9, and the spear's reach,
     * all ADDITION. The first two reuse the UUID fields inherited from Item.
     */
    private Multimap<Attribute, AttributeModifier> modifiers()
    {
        if (held == null)
        {
            ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
            builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_, "Weapon modifier", spear.damage(), AttributeModifier.Operation.ADDITION));
            builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_, "Weapon modifier", -2.9D, AttributeModifier.Operation.ADDITION));
            builder.put(ForgeMod.ENTITY_REACH.get(), new AttributeModifier(REACH_ID, "Spear reach", spear.reach(), AttributeModifier.Operation.ADDITION));
            held = builder.build();
        }
        return held;
    }

    public Spear spear()
    {
        return spear;
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot)
    {
        // Only the main hand gets the spear modifiers; every other slot falls back to the
        // superclass.
        return slot == EquipmentSlot.MAINHAND ? modifiers() : super.m_7167_(slot);
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker)
    {
        // Each hit costs one point of durability; the lambda receives the attacker and names the
        // main-hand slot.
        stack.m_41622_(1, attacker, living -> living.m_21166_(EquipmentSlot.MAINHAND));
        // NEEDLED lasts 120 ticks at amplifier 0 and is applied only where the target's level
        // reports m_5776_ as false.
        if (spear == Spear.CACTUS && !target.m_9236_().m_5776_())
        {
            target.m_7292_(new MobEffectInstance(ModEffects.NEEDLED.get(), 120, 0));
        }
        if (spear == Spear.CORAL && attacker.m_20069_())
        {
            // Zeroes f_19802_ right before the second m_6469_ call, which deals the spear's damage
            // again as a source tied to the attacker.
            target.f_19802_ = 0;
            target.m_6469_(target.m_269291_().m_269333_(attacker), spear.damage());
        }
        return true;
    }

    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner)
    {
        // A block whose m_60800_ value is 0.0 costs nothing; any other block costs two points.
        if (state.m_60800_(level, pos) != 0.0F)
        {
            stack.m_41622_(2, miner, living -> living.m_21166_(EquipmentSlot.MAINHAND));
        }
        return true;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack)
    {
        return UseAnim.NONE;
    }

    @Override
    public int m_8105_(ItemStack stack)
    {
        // The hold length from which m_5551_ counts charge: charged = 72000 - timeLeft.
        return 72000;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
    {
        ItemStack stack = player.m_21120_(hand);
        // Refuses to start when one point or less remains; with a max of 250, damage 249 fails.
        if (stack.m_41773_() >= stack.m_41776_() - 1)
        {
            return InteractionResultHolder.m_19100_(stack);
        }
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity holder, int timeLeft)
    {
        if (!(holder instanceof Player player))
        {
            return;
        }
        // Releasing at timeLeft 71988 gives charged 12, which passes the WIND_UP check.
        int charged = m_8105_(stack) - timeLeft;
        if (charged < WIND_UP)
        {
            return;
        }
        // Only the throw, its durability cost and the inventory removal are gated here; the stat
        // and the sound below run on both sides.
        if (!level.m_5776_())
        {
            // One point of wear covers the whole throw, NEEDLE's three spears included.
            stack.m_41622_(1, player, living -> living.m_21190_(player.m_7655_()));

            // Only this centre spear carries the real stack and can be retrieved.
            throwOne(level, player, stack, spear, 0.0F, true);
            if (spear == Spear.NEEDLE)
            {
                throwOne(level, player, stack, spear, -8.0F, false);
                throwOne(level, player, stack, spear, 8.0F, false);
            }

            // The stack leaves the inventory only when f_35937_ is false; otherwise the player
            // keeps it while it also flies.
            if (!player.m_150110_().f_35937_)
            {
                player.m_150109_().m_36057_(stack);
            }
        }
        player.m_36246_(Stats.f_12982_.m_12902_(this));
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    private static void throwOne(Level level, Player player, ItemStack stack, Spear spear, float yawOffset, boolean retrievable)
    {
        ThrownSpear flying = new ThrownSpear(level, player, retrievable ? stack : ItemStack.f_41583_, spear);
        // The yaw offset turns the spear sideways from the player's facing; NEEDLE passes -8 and
        // +8 degrees.
        flying.m_37251_(player, player.m_146909_(), player.m_146908_() + yawOffset, 0.0F, 2.6F, 1.0F);
        // Side spears carry an empty stack, cannot be picked up and deal half the spear damage. A
        // retrievable spear thrown while f_35937_ is set gets CREATIVE_ONLY pickup.
        if (!retrievable)
        {
            flying.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            flying.m_36781_(spear.damage() * 0.5D);
        }
        else if (player.m_150110_().f_35937_)
        {
            flying.f_36705_ = AbstractArrow.Pickup.CREATIVE_ONLY;
        }
        level.m_7967_(flying);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag)
    {
        // The description key is built from the spear id, so each Spear value needs its own lang
        // entry.
        lines.add(Component.m_237115_("item.dradador." + spear.id() + ".desc").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("item.dradador.spear.throw").m_130940_(ChatFormatting.DARK_GRAY));
    }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair)
    {
        // The repair material is looked up under the "dradador" namespace with the madeFrom path.
        // An unregistered name gives null, and then nothing repairs the spear.
        var made = ForgeRegistries.ITEMS.getValue(new ResourceLocation("dradador", spear.madeFrom()));
        return made != null && repair.m_150930_(made);
    }

    @Override
    public int m_6473_()
    {
        return 8;
    }
}
