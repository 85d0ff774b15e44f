package com.dradador.content.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.dradador.content.entity.SunMark;
import com.dradador.content.shadow.OwnsItemClick;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.sun.Sun;
import com.dradador.content.sun.SunFx;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * NOONMARK — a staff that banks sunlight while held in daylight. With at least
 * {@link #MINIMUM_CAST} charge, right-click spends the whole bank to place a sun mark
 * at the looked-at creature or ground; more charge gives a wider, harder-hitting mark.
 * <p>
 * {@link #NOON} is full charge; higher grades can overcharge past it.
 */
public class NoonmarkStaffItem extends Item implements OwnsItemClick {

    /** Charge that counts as noon. */
    public static final int NOON = 100;
    /** Charge below this won't cast. */
    public static final int MINIMUM_CAST = 25;
    /** Overcharge room above NOON, scaled by grade. */
    private static final int OVERCHARGE_AT_TEN = 90;

    /**
     * NBT key under the stack's root tag that holds the banked charge; renaming it drops charge
     * already stored on existing staffs.
     */
    private static final String CHARGE = "SunCharge";
    /** Ticks between charge gains. */
    private static final int CHARGE_INTERVAL = 10;
    /** Ticks a cast mark keeps tracking. */
    private static final int TRACK_TICKS = 55;
    /** Reach for picking a target. */
    private static final double AIM_RANGE = 28.0D;

    private final Multimap<Attribute, AttributeModifier> attributes;

    public NoonmarkStaffItem(Properties properties) {
        super(properties);
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        // A heavy staff: solid damage, slow to swing.
        builder.put(Attributes.f_22281_, new AttributeModifier(f_41374_,
                "Weapon modifier", 6.0D, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22283_, new AttributeModifier(f_41375_,
                "Weapon modifier", -3.2D, AttributeModifier.Operation.ADDITION));
        this.attributes = builder.build();
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? this.attributes : super.m_7167_(slot);
    }

    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        // Charge changes in NBT shouldn't replay the equip animation.
        return slotChanged || oldStack.m_41720_() != newStack.m_41720_();
    }

    /** Current stored charge. */
    public static int charge(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null ? 0 : tag.m_128451_(CHARGE);
    }

    private static void setCharge(ItemStack stack, int charge) {
        stack.m_41784_().m_128405_(CHARGE, Math.max(0, charge));
    }

    /** Highest charge the staff can bank; higher grades allow overcharge past NOON. */
    public static int maxCharge(ItemStack stack) {
        // Grade is floored at 1, so even an ungraded staff gets the grade-1 share of overcharge
        // room; the result is NOON plus 0..OVERCHARGE_AT_TEN as scaled by ShadowData.
        return NOON + ShadowData.scaleInt(Math.max(1, ShadowData.grade(stack)), 0, OVERCHARGE_AT_TEN);
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        if (level.f_46443_ || !(entity instanceof LivingEntity living)) return;
        boolean held = selected || living.m_21206_() == stack;
        // Charges only on the server, only while held in either hand, and only on game ticks
        // divisible by CHARGE_INTERVAL, so at most one gain every 10 ticks.
        if (!held || level.m_46467_() % CHARGE_INTERVAL != 0L) return;
        int max = maxCharge(stack);
        int current = charge(stack);
        if (current >= max) return;
        BlockPos head = BlockPos.m_274446_(living.m_146892_());
        float daylight = Sun.daylight(level, head);
        if (daylight <= 0.0F) return;
        // Gain rounds daylight times 3 up and is at least 1, so any daylight above zero gives at
        // least one point; for example daylight 0.5 gives ceil(1.5) = 2.
        int gain = Math.max(1, Mth.m_14167_(daylight * 3.0F));
        // Clamped to max so a gain never pushes the bank past the staff's overcharge limit.
        setCharge(stack, Math.min(max, current + gain));
        // Charging visibly: a halo of light around the holder.
        if (level instanceof ServerLevel server && level.m_46467_() % 40L == 0L) {
            // Only every 40 ticks, and since this code runs only on ticks divisible by 10, the
            // halo shows on every fourth gain at most.
            SunFx.halo(server, living.m_20182_().m_82520_(0.0D, 1.4D, 0.0D), 0.7D, 0xE8A33A, living.f_19797_ * 0.1F);
        }
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Below MINIMUM_CAST the click is refused on both sides; only the server plays the sound
        // and shows the message so they are not doubled.
        if (charge(stack) < MINIMUM_CAST) {
            if (!level.f_46443_) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        SoundEvents.f_11797_, SoundSource.PLAYERS, 0.5F, 1.5F);
                player.m_5661_(Component.m_237115_(
                        "message.dradador.staff.dry").m_130940_(ChatFormatting.GOLD), true);
            }
            // Returning fail here means no cooldown and no swing for a dry staff.
            return InteractionResultHolder.m_19100_(stack);
        }
        // Casting and the threaded ability run only on the server; the cooldown and swing below
        // run on both sides so the client matches.
        if (level instanceof ServerLevel server && player instanceof ServerPlayer sp) {
            cast(server, sp, stack);
            // A threaded-in ability that handles item clicks fires as well.
            ShadowAbility power = ShadowData.ability(stack);
            if (power != null && power.handlesItemClick()) power.onUse(server, sp, hand, stack);
        }
        // Thirty-tick cooldown is applied after any successful cast, whether or not an ability
        // fired.
        player.m_36335_().m_41524_(this, 30);
        player.m_21011_(hand, true);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    /** Spend the whole bank and place a sun mark at the aimed point. */
    private void cast(ServerLevel level, ServerPlayer player, ItemStack stack) {
        int banked = charge(stack);
        // The bank is emptied before anything else, so the whole charge is spent even if placing
        // the mark later fails.
        setCharge(stack, 0);
        // noon is the fraction of NOON reached, capped at 1; for example 50 banked gives 0.5.
        float noon = Math.min(1.0F, banked / (float) NOON);
        // over is the fraction of overcharge room used, 0 at or below NOON; the divisor is floored
        // at 1 so a staff with no room cannot divide by zero.
        float over = Math.max(0.0F, (banked - NOON) / (float) Math.max(1, maxCharge(stack) - NOON));
        // Radius runs from 2.0 up to 3.7 at full overcharge; for example noon 1 and over 0.5 gives
        // 2.0 + 0.8 + 0.45 = 3.25.
        double radius = 2.0D + noon * 0.8D + over * 0.9D;
        // Drain runs from 7 up to 16 at full overcharge; for example noon 1 and over 0.5 gives 7 +
        // 5 + 2 = 14.
        float drain = 7.0F + noon * 5.0F + over * 4.0F;

        float dayAngle = Sun.realAzimuth(level);
        LivingEntity target = lookedAt(player, AIM_RANGE);
        // Anchor on the looked-at creature, else on the looked-at ground.
        Vec3 anchor = target != null ? target.m_20182_() : lookedAtGround(player, AIM_RANGE);
        // The mark lands at the shadow point of the anchor for the current sun angle, not on the
        // anchor itself.
        Vec3 land = Sun.shadowPoint(anchor, dayAngle, noon, 0.0D);

        SunMark mark = SunMark.cast(level, player, target, land, dayAngle, noon, radius, drain);
        mark.setTrackTicks(TRACK_TICKS);

        // A beam from the caster to a point high above the mark.
        SunFx.ray(level, player.m_146892_().m_82520_(0.0D, 0.2D, 0.0D),
                mark.m_20182_().m_82520_(0.0D, 12.0D, 0.0D), 0xFFF2C4, 2);
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                ModSounds.NOONMARK_CAST.get(), SoundSource.PLAYERS, 1.0F, 1.0F + noon * 0.3F);
    }

    /** A living entity along the player's gaze within reach, else null. */
    @Nullable
    private static LivingEntity lookedAt(Player player, double reach) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_().m_82490_(reach);
        // Search box is the player's box stretched along the look vector and grown by 2 blocks
        // each way so near misses still count.
        AABB sweep = player.m_20191_().m_82369_(look).m_82400_(2.0D);
        EntityHitResult hit = ProjectileUtil.m_37287_(player, eye, eye.m_82549_(look), sweep,
                candidate -> candidate instanceof LivingEntity && candidate.m_6084_() && candidate != player,
                reach * reach);
        return hit != null && hit.m_82443_() instanceof LivingEntity living ? living : null;
    }

    /** Aiming at the ground? Take the block under the crosshair, else a point ahead. */
    private static Vec3 lookedAtGround(Player player, double reach) {
        HitResult hit = player.m_19907_(reach, 0.0F, false);
        // Falls back to a point 0.6 of the reach ahead of the eyes when no block is under the
        // crosshair, so a cast in open air still has an anchor.
        if (hit.m_6662_() == HitResult.Type.BLOCK) return hit.m_82450_();
        return player.m_146892_().m_82549_(player.m_20154_().m_82490_(reach * 0.6D));
    }

    /** Show the charge as the item bar whenever any is banked. */
    @Override
    public boolean m_142522_(ItemStack stack) {
        return charge(stack) > 0;
    }

    @Override
    public int m_142158_(ItemStack stack) {
        // Bar width is 0..13 measured against maxCharge, so an overcharged staff only fills the
        // bar at its own limit.
        return Math.round(13.0F * charge(stack) / maxCharge(stack));
    }

    @Override
    public int m_142159_(ItemStack stack) {
        // Below NOON the colour blends between the two tones by the noon fraction; at or past NOON
        // it is the fixed pale colour.
        return charge(stack) >= NOON ? 0xFFF2C4 : SunFx.blend(0xD64525, 0xE8A33A, charge(stack) / (float) NOON);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return charge(stack) >= NOON;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.dradador.staff.title")
                .m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.dradador.staff.desc")
                .m_130940_(ChatFormatting.GRAY));
        int banked = charge(stack);
        int max = maxCharge(stack);
        tooltip.add(Component.m_237110_("tooltip.dradador.staff.charge", banked, max)
                .m_130940_(banked >= NOON ? ChatFormatting.YELLOW : ChatFormatting.DARK_AQUA));
        if (banked >= MINIMUM_CAST) {
            // Spread uses the same capped noon fraction as cast, so overcharge does not change the
            // shown value.
            int spread = Mth.m_14107_(Sun.shadowLength(Math.min(1.0F, banked / (float) NOON)));
            tooltip.add(Component.m_237110_("tooltip.dradador.staff.spread", spread)
                    .m_130940_(ChatFormatting.GRAY));
        } else {
            tooltip.add(Component.m_237115_("tooltip.dradador.staff.dry_hint")
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
        if (level != null) {
            float sky = Sun.skyPower(level);
            // Sky power shown as a percentage, rounded down.
            int pct = Mth.m_14143_(sky * 100.0F);
            tooltip.add(Component.m_237110_("tooltip.dradador.staff.sky", pct).m_130940_(
                    pct > 50 ? ChatFormatting.YELLOW : ChatFormatting.DARK_GRAY));
        }
    }
}
