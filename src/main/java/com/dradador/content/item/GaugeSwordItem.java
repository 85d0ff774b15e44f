package com.dradador.content.item;

import com.dradador.content.gauge.Gauge;
import com.dradador.content.shadow.OwnsItemClick;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.registry.ModTiers;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * A charge-and-release sword bound to one {@link Gauge}. Cannot be enchanted.
 *
 * <p><b>Charge:</b> right-click starts a ~1.5s wind-up; letting go early fizzles; holding the full
 * charge and then releasing triggers {@link #release}. A successful release costs durability — two
 * points by default — and puts the sword on cooldown for {@link #cooldownTicks}. Subclasses implement
 * {@link #release} (the activation itself) and {@link #cooldownTicks}, and may override the charge pace.</p>
 */
public abstract class GaugeSwordItem extends SwordItem implements OwnsItemClick {

    /** Ticks to fully charge: 1.5s at 20 tps. */
    public static final int CHARGE_TICKS = 30;

    private final Gauge gauge;

    protected GaugeSwordItem(Gauge gauge, int attackDamage, float attackSpeed, Item.Properties props) {
        super(ModTiers.GAUGE, attackDamage, attackSpeed, props);
        this.gauge = gauge;
    }

    public final Gauge gauge() { return gauge; }

    protected final int colour() { return gauge.colour(); }

    /**
     * The activation itself, fired on a full-charge release. Return {@code true} if it landed
     * (durability is spent and the sword goes on cooldown for {@link #cooldownTicks}); {@code false}
     * if it fizzled (nothing is spent and no cooldown starts).
     */
    protected abstract boolean release(ServerLevel level, ServerPlayer player, ItemStack stack);

    /** How many ticks the sword is on cooldown after a successful release. */
    protected abstract int cooldownTicks(ItemStack stack);

    /** How much durability one release spends. Two points by default. */
    protected int releaseCost() { return 2; }

    /** How long a full charge takes, in ticks. Override to tune a blade's pace. */
    protected int chargeTicks(ItemStack stack) { return CHARGE_TICKS; }

    // ---- charge mechanics (shared) ----

    @Override public UseAnim m_6164_(ItemStack stack) { return UseAnim.BOW; }
    /**
     * The use duration is effectively endless, so the release alone ends the charge; charged ticks
     * are measured as this value minus the remaining ticks.
     */
    @Override public int m_8105_(ItemStack stack) { return 72000; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // On cooldown the click fails and no use starts, so a blade on cooldown can never reach
        // its release.
        if (player.m_36335_().m_41519_(this)) return InteractionResultHolder.m_19100_(stack); // still on cooldown
        // Starting use keeps the item in hand until release, which is what drives the per-tick
        // charge callback and the release handler.
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(stack);
    }

    /** While charging, tighten the ring as it readies; once fully charged, show motes. */
    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remaining) {
        // Effects and sounds are sent only from the server level, so the client tick does nothing
        // here.
        if (!(level instanceof ServerLevel sl)) return;
        // For example, with 71990 ticks remaining, 72000 minus 71990 gives 10 ticks charged.
        int charged = m_8105_(stack) - remaining;
        int needed = chargeTicks(stack);
        // Past full charge, only motes show, every 6 ticks, until the player lets go.
        if (charged > needed) {
            if (charged % 6 == 0)
                ShadowFx.motes(sl, entity.m_146892_().m_82520_(0, -0.3, 0), 1, 0.25);
            return;
        }
        if (charged % 4 == 0) {
            // The ring radius shrinks from 1.2 at t = 0 to 0.3 at t = 1, drawn every 4 ticks;
            // halfway, 15 of 30 ticks, gives 0.75.
            double t = charged / (double) needed;
            ShadowFx.ring(sl, entity.m_20182_().m_82520_(0, 0.15, 0), 1.2 - t * 0.9, colour(), 8);
        }
        // The ready sound plays on the exact tick the charge completes, once per charge.
        if (charged == needed)
            sl.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                    SoundEvents.f_12516_, SoundSource.PLAYERS, 0.5F, 1.8F);
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remaining) {
        // The release only runs for a server-side player; other entities and the client return
        // with no effect.
        if (!(entity instanceof ServerPlayer player) || !(level instanceof ServerLevel sl)) return;
        int charged = m_8105_(stack) - remaining;
        // Letting go before full charge plays a fizzle sound and spends nothing.
        if (charged < chargeTicks(stack)) {
            sl.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_11797_, SoundSource.PLAYERS, 0.4F, 1.6F);
            return;
        }
        // A false result returns before durability, cooldown and any shadow ability are touched.
        if (!release(sl, player, stack)) return; // fizzled — nothing spent

        // Let a shadow ability that handles item clicks run on the release too.
        ShadowAbility a = ShadowData.ability(stack);
        // The shadow ability's click handling runs only after a landed release, in the player's
        // used hand.
        if (a != null && a.handlesItemClick()) a.onUse(sl, player, player.m_7655_(), stack);

        // Durability is spent before the cooldown starts; if the stack breaks, the break event
        // goes to the hand in use.
        stack.m_41622_(releaseCost(), player, p -> p.m_21190_(player.m_7655_()));
        player.m_36335_().m_41524_(this, cooldownTicks(stack));
    }

    /**
     * These overrides together keep the sword out of every enchanting route: table, books and
     * enchantability.
     */
    @Override public boolean m_8120_(ItemStack stack) { return false; }
    @Override public int m_6473_() { return 0; }
    @Override public int getEnchantmentValue(ItemStack stack) { return 0; }
    @Override public boolean isBookEnchantable(ItemStack stack, ItemStack book) { return false; }
    @Override public boolean canApplyAtEnchantingTable(ItemStack stack, Enchantment enchantment) { return false; }

    // ---- helpers for subclass rituals ----

    /** {@link ShadowData#scale} between the two values, by the stack's own grade. */
    protected static double scaled(ItemStack stack, double atZero, double atMax) {
        // The grade comes from the stack, so two copies of one blade may scale differently.
        return ShadowData.scale(ShadowData.grade(stack), atZero, atMax);
    }

    /** {@link #scaled} for whole numbers. */
    protected static int scaledInt(ItemStack stack, int atZero, int atMax) {
        return ShadowData.scaleInt(ShadowData.grade(stack), atZero, atMax);
    }

    /** The living entity the player's crosshair rests on within {@code range}, or {@code null}. */
    @Nullable
    protected static LivingEntity lookedAt(Player player, double range) {
        Vec3 eye = player.m_146892_();
        // The end point sits range blocks along the view direction from the eye.
        Vec3 look = eye.m_82549_(player.m_20154_().m_82490_(range));
        // The search box is the player's box stretched along the ray and grown by one block; the
        // last argument is squared because the distance limit is compared squared.
        EntityHitResult hit = ProjectileUtil.m_37287_(player, eye, look,
                player.m_20191_().m_82369_(look.m_82546_(eye)).m_82400_(1.0),
                e -> e instanceof LivingEntity le && le.m_6084_() && e != player, range * range);
        // Null is returned both when nothing is hit and when the hit is not a living entity.
        return hit == null ? null : hit.m_82443_() instanceof LivingEntity le ? le : null;
    }

    /** The block point the player is aiming at within {@code range}, falling back to a point ahead. */
    protected static Vec3 lookedAtGround(Player player, double range) {
        HitResult hit = player.m_19907_(range, 0, false);
        // With no block in reach, the fallback point is 0.6 of the range ahead of the eyes, in the
        // air if nothing is there.
        if (hit.m_6662_() == HitResult.Type.BLOCK) return hit.m_82450_();
        return player.m_146892_().m_82549_(player.m_20154_().m_82490_(range * 0.6));
    }

    /** A per-stack scratch tag for blades that track state between ticks. Created on first ask. */
    protected static CompoundTag gaugeState(ItemStack stack) {
        // This creates the stack's tag when it is missing, so even a read through this method
        // writes nbt.
        CompoundTag tag = stack.m_41784_();
        if (!tag.m_128441_("GaugeSword")) tag.m_128365_("GaugeSword", new CompoundTag());
        return tag.m_128469_("GaugeSword");
    }

    /** Read-only view of that scratch tag; does not create it. */
    protected static CompoundTag readGaugeState(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // A stack with no tag gets a fresh empty tag that is not attached, so writes to it are
        // lost.
        return tag == null ? new CompoundTag() : tag.m_128469_("GaugeSword");
    }

    /** Extra tooltip lines for the blade. Override to add. */
    protected void appendMechanic(ItemStack stack, List<Component> tooltip) {}

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Translation keys come from the gauge id, so each gauge needs a name and a desc entry.
        String base = "tooltip.dradador.sword." + gauge.id();
        tooltip.add(Component.m_237115_(base).m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_(base + ".desc").m_130940_(ChatFormatting.GRAY));
        appendMechanic(stack, tooltip);
        tooltip.add(Component.m_237115_("tooltip.dradador.sword.cloth_only")
                .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
    }
}
