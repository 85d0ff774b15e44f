package com.dradador.content.shadow;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;

/**
 * A single shadow ability: an id, a rarity and the item categories it applies to, plus hooks
 * that do nothing unless a subclass overrides them.
 *
 * <p>The grade stored on the item scales what an ability does; see the helpers at the bottom.
 */
public abstract class ShadowAbility {

    private final String id;
    private final ShadowRarity rarity;
    private final Set<ItemCategory> categories;

    protected ShadowAbility(String id, ShadowRarity rarity, ItemCategory first, ItemCategory... more) {
        this.id = id;
        this.rarity = rarity;
        // EnumSet.of with a required first element means an ability always covers at least one
        // category; repeats among the arguments collapse into one entry.
        this.categories = EnumSet.of(first, more);
    }

    /** The ability id, as used in its translation keys. */
    public final String id() {
        return id;
    }

    public final ShadowRarity rarity() {
        return rarity;
    }

    /**
     * This hands back the live set, so a caller that adds to or removes from it changes which
     * stacks the ability applies to.
     */
    public final Set<ItemCategory> categories() {
        return categories;
    }

    public final Component displayName() {
        return Component.m_237115_("shadow.dradador.ability." + id);
    }

    public final Component description() {
        return Component.m_237115_("shadow.dradador.ability." + id + ".desc");
    }

    /** Whether this ability wraps the given stack at all. */
    public boolean appliesTo(ItemStack stack) {
        // An ability applies only when the stack's category is one of those given at construction;
        // no other property of the stack is looked at.
        return categories.contains(ItemCategory.of(stack));
    }

    /** Whether this ability wants {@link #onUseOnBlock} at all. */
    public boolean handlesBlockClick() {
        // Off by default, so a subclass that overrides onUseOnBlock must also return true here
        // before the block hook is meant to be called.
        return false;
    }

    /** Whether this ability wants {@link #onUse}. */
    public boolean handlesItemClick() {
        // Off by default; pairs with onUse in the same way handlesBlockClick pairs with
        // onUseOnBlock.
        return false;
    }

    /** Right-clicking a block. */
    public boolean onUseOnBlock(ServerLevel level, Player wearer, InteractionHand hand,
            ItemStack stack, BlockHitResult hit, BlockState state) {
        // Returns false unless overridden, so the base ability does not act on a block click.
        return false;
    }

    /** Using the item. */
    public boolean onUse(ServerLevel level, Player wearer, InteractionHand hand, ItemStack stack) {
        return false;
    }

    /** The wearer landed a hit on {@code target}. */
    public void onHit(ServerLevel level, LivingEntity wearer, LivingEntity target, ItemStack stack,
            LivingHurtEvent event) {
    }

    /** The wearer killed {@code target}. */
    public void onKill(ServerLevel level, LivingEntity wearer, LivingEntity target, ItemStack stack) {
    }

    /** The wearer took damage. */
    public void onOwnerHurt(ServerLevel level, LivingEntity wearer, ItemStack stack, LivingDamageEvent event) {
    }

    /** The wearer is about to be knocked back. */
    public void onOwnerKnockBack(LivingEntity wearer, ItemStack stack, LivingKnockBackEvent event) {
    }

    /** Ticks for a player carrying the item; {@code equipped} tells whether it is equipped. */
    public void onOwnerTick(ServerLevel level, Player wearer, ItemStack stack, boolean equipped) {
    }

    /** The wearer breaks the block at {@code pos}. */
    public boolean onBlockBroken(ServerLevel level, Player wearer, ItemStack stack, BlockPos pos, BlockState state) {
        // Returns false unless overridden, so the base ability does nothing when a block is
        // broken.
        return false;
    }

    /** The wearer blocked with a shield. */
    public void onShieldBlock(ServerLevel level, Player wearer, ItemStack stack, ShieldBlockEvent event) {
    }

    /** A projectile aimed at the wearer was caught. */
    public void onProjectileCaught(ServerLevel level, Player wearer, ItemStack stack, Projectile projectile,
            ProjectileImpactEvent event) {
    }

    /** The wearer stopped using the item. */
    public void onStopUsing(ServerLevel level, Player wearer, ItemStack stack) {
    }

    /** The wearer just left the ground. */
    public void onJump(ServerLevel level, Player wearer, ItemStack stack) {
    }

    /** The wearer fired an arrow. */
    public void onProjectileFired(ServerLevel level, Player wearer, ItemStack stack,
            AbstractArrow arrow) {
    }
    /** An arrow fired by the wearer struck something at {@code hit}. */
    public void onProjectileImpact(ServerLevel level, AbstractArrow arrow,
            HitResult hit) {
    }

    /** A mob is about to target {@code wearer}. */
    public void onTargeted(ServerLevel level, Player wearer, ItemStack stack,
            LivingChangeTargetEvent event) {
    }

    /** Extra tooltip lines for this ability. */
    public void appendTooltip(ItemStack stack, List<Component> out) {
    }

    // --------------------------------------------------------------------------------- helpers

    /** The grade on this stack, 1–10, or 0 when unwrapped. See {@link ShadowData#grade}. */
    protected static int grade(ItemStack stack) {
        // An unwrapped stack gives 0 here, but scale and scaleInt clamp it up to 1, so an
        // unwrapped stack is scaled as grade 1.
        return ShadowData.grade(stack);
    }

    /** A number that grows with the grade, anchored at grade 1 (worst) and 10 (best). */
    protected static double scale(ItemStack stack, double atOne, double atTen) {
        // The anchors may run downward, such as a cooldown that shrinks with grade; atOne 100 and
        // atTen 40 gives 80 at grade 4.
        return ShadowData.scale(grade(stack), atOne, atTen);
    }

    /** {@link #scale} for a whole count. */
    protected static int scaleInt(ItemStack stack, int atOne, int atTen) {
        // The scaled value is rounded to the nearest whole number: atOne 1 and atTen 4 gives 1.333
        // at grade 2, which becomes 1.
        return ShadowData.scaleInt(grade(stack), atOne, atTen);
    }

    /** Put the ability on cooldown, both in the item's data and as a vanilla item cooldown. */
    protected static void cooldown(Player player, ItemStack stack, int ticks) {
        // The data copy is what ready() checks, and the vanilla cooldown applies to every stack of
        // the same item; both use the same tick count.
        ShadowData.setCooldown(stack, player.m_9236_(), ticks);
        player.m_36335_().m_41524_(stack.m_41720_(), ticks);
    }

    protected static boolean ready(Player player, ItemStack stack) {
        // A stack with no shadow data counts as ready.
        return ShadowData.isReady(stack, player.m_9236_());
    }

    /** The wearer's attack damage, straight off the attribute. */
    protected static float attackDamage(Player player) {
        // This is the attribute's total value, with modifiers from equipped items included.
        return (float) player.m_21133_(Attributes.f_22281_);
    }
}
