package com.dradador.event;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.OwnsItemClick;
import com.dradador.content.shadow.ShadowAbilities;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowRarity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * Forwards world events to the abilities riding on wrapped items. Each hook does nothing unless a stack involved actually carries an
 * {@link ShadowData ability}.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class ShadowEvents {

    /** The worn slots, hoisted out of the per-event loops. */
    private static final EquipmentSlot[] WORN = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * Whether the stack's item handles its own click, in which case the click hooks leave it alone.
     *
     * @param stack the held stack
     * @return true when the item handles its own block/item click
     */
    private static boolean ownsOwnClick(final ItemStack stack) {
        return stack.m_41720_() instanceof OwnsItemClick owner && owner.ownsClick();
    }

    // ---- Right-click (block) -----------------------------------------------------------------------------------------------------

    /**
     * Casts a wrapped stack's block-click ability. The click is always cancelled; on the server the result is SUCCESS only when the
     * ability acted, PASS otherwise.
     *
     * @param event the fired click
     */
    @SubscribeEvent
    public static void onRightClickBlock(final PlayerInteractEvent.RightClickBlock event) {
        final Player player = event.getEntity();
        final ItemStack stack = event.getItemStack();
        final ShadowAbility ability = ShadowData.ability(stack);
        if (ability == null || !ability.handlesBlockClick() || ownsOwnClick(stack)) {
            return; // not ours — leave the world alone
        }
        // Past the gate, the ability handles block clicks and the item does not own its click. On
        // the client the click is claimed without casting, so the vanilla block use does not run
        // there; only the server casts.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            // client side: claim the click without casting
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        final BlockHitResult hit = event.getHitVec();
        final BlockState clicked = level.m_8055_(event.getPos());
        final boolean acted = ability.onUseOnBlock(level, player, event.getHand(), stack, hit, clicked);
        // The click is cancelled even when the ability did not act. A PASS result then stops the
        // block's own use as well as the item's, so a wrapped stack never falls through to vanilla
        // block interaction.
        event.setCanceled(true);
        event.setCancellationResult(acted ? InteractionResult.SUCCESS : InteractionResult.PASS);
    }

    // ---- Right-click (item) ------------------------------------------------------------------------------------------------------

    /**
     * Casts a wrapped stack's item-click ability. Skipped for items that handle their own click.
     *
     * @param event the fired click
     */
    @SubscribeEvent
    public static void onRightClickItem(final PlayerInteractEvent.RightClickItem event) {
        final Player player = event.getEntity();
        final ItemStack stack = event.getItemStack();
        final ShadowAbility ability = ShadowData.ability(stack);
        if (ability == null || !ability.handlesItemClick() || ownsOwnClick(stack)) {
            return; // not ours — leave the world alone
        }
        // Same split as the block click: the client only claims the click, and the server alone
        // casts.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            event.setCanceled(true); // client side: claim the click without casting
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // The hand is passed on so an off-hand cast acts on the off-hand stack rather than the
        // main hand.
        final boolean acted = ability.onUse(level, player, event.getHand(), stack);
        event.setCanceled(true); // cancelled either way; SUCCESS only when the ability acted
        event.setCancellationResult(acted ? InteractionResult.SUCCESS : InteractionResult.PASS);
    }

    // ---- Use stopped -------------------------------------------------------------------------------------------------------------

    /**
     * Forwards a stopped item use to its ability.
     *
     * @param event the stop
     */
    @SubscribeEvent
    public static void onStopUsing(final LivingEntityUseItemEvent.Stop event) {
        if (!(event.getEntity() instanceof Player player) || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        final ShadowAbility ability = ShadowData.ability(event.getItem());
        if (ability != null) {
            ability.onStopUsing(level, player, event.getItem());
        }
    }

    // ---- Shield block ------------------------------------------------------------------------------------------------------------

    /**
     * Forwards a shield block to the ability on the item the player is using.
     *
     * @param event the shield block
     */
    @SubscribeEvent
    public static void onShieldBlock(final ShieldBlockEvent event) {
        if (!(event.getEntity() instanceof Player player) || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // The shield is taken from the item in use, not from a fixed hand, so a shield raised in
        // either hand is found.
        final ItemStack shield = player.m_21211_();
        final ShadowAbility ability = ShadowData.ability(shield);
        if (ability != null) {
            ability.onShieldBlock(level, player, shield, event);
        }
    }

    // ---- Hits and kills ----------------------------------------------------------------------------------------------------------

    /**
     * Forwards a blow landed by a living attacker to the ability on its main-hand weapon, then to the abilities on its worn pieces. A
     * worn ability that is the same as the held one is not offered the blow again.
     *
     * @param event the struck blow
     */
    @SubscribeEvent
    public static void onLivingHurt(final LivingHurtEvent event) {
        // The attacker is the source's causing entity, so an arrow's shooter counts as the
        // attacker, and the shooter's current main hand is what gets offered the blow.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker) || !(attacker.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        final LivingEntity target = event.getEntity();
        final ItemStack mainHand = attacker.m_21205_();
        // The held ability is kept so the worn loop can skip it. Ability instances are compared by
        // reference, so one ability on both the weapon and a worn piece fires once for the weapon.
        final ShadowAbility held = ShadowData.ability(mainHand);
        if (held != null) {
            held.onHit(level, attacker, target, mainHand, event);
        }
        for (final EquipmentSlot slot : WORN) {
            final ItemStack armour = attacker.m_6844_(slot);
            final ShadowAbility ability = ShadowData.ability(armour);
            // The skip compares against the held ability only. The same ability on two worn pieces
            // still fires once for each piece.
            if (ability != null && ability != held) {
                ability.onHit(level, attacker, target, armour, event);
            }
        }
    }

    /**
     * Forwards a death to the killer's main-hand weapon, then to its worn pieces. A worn ability that is the same as the held one is not
     * offered the kill again.
     *
     * @param event the death
     */
    @SubscribeEvent
    public static void onLivingDeath(final LivingDeathEvent event) {
        if (!(event.getSource().m_7639_() instanceof LivingEntity killer) || !(killer.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        final LivingEntity dead = event.getEntity();
        final ItemStack mainHand = killer.m_21205_();
        final ShadowAbility held = ShadowData.ability(mainHand);
        if (held != null) {
            held.onKill(level, killer, dead, mainHand);
        }
        for (final EquipmentSlot slot : WORN) {
            final ItemStack armour = killer.m_6844_(slot);
            final ShadowAbility ability = ShadowData.ability(armour);
            if (ability != null && ability != held) {
                ability.onKill(level, killer, dead, armour);
            }
        }
    }

    // ---- Owner hurt --------------------------------------------------------------------------------------------------------------

    /**
     * Lets worn pieces, then held items, answer damage dealt to their owner. Runs at LOW priority and stops as soon as an ability
     * cancels the damage.
     *
     * @param event the dealt damage
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDamage(final LivingDamageEvent event) {
        // This handler is registered at LOW priority, so other normal-priority listeners have
        // already adjusted or cancelled the damage before the owner's items see it.
        final LivingEntity owner = event.getEntity();
        if (!(owner.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        for (final EquipmentSlot slot : WORN) {
            final ItemStack stack = owner.m_6844_(slot);
            final ShadowAbility ability = ShadowData.ability(stack);
            if (ability != null) {
                ability.onOwnerHurt(level, owner, stack, event);
            }
            // The check runs after every slot, even one without an ability, so damage cancelled by
            // an earlier listener or piece stops the loop before any further item is offered it.
            if (event.isCanceled()) {
                return; // the damage was absorbed whole; nothing left to answer
            }
        }
        // Worn pieces answer before held items. A worn piece that cancels the damage keeps the
        // held items from seeing it at all.
        for (final InteractionHand hand : InteractionHand.values()) {
            final ItemStack stack = owner.m_21120_(hand);
            final ShadowAbility ability = ShadowData.ability(stack);
            if (ability != null) {
                ability.onOwnerHurt(level, owner, stack, event);
            }
            if (event.isCanceled()) {
                return;
            }
        }
    }

    /**
     * Lets worn pieces answer a knockback their owner is about to take.
     *
     * @param event the knockback
     */
    @SubscribeEvent
    public static void onKnockBack(final LivingKnockBackEvent event) {
        final LivingEntity owner = event.getEntity();
        for (final EquipmentSlot slot : WORN) {
            final ItemStack stack = owner.m_6844_(slot);
            final ShadowAbility ability = ShadowData.ability(stack);
            if (ability != null) {
                ability.onOwnerKnockBack(owner, stack, event);
            }
        }
    }

    // ---- Targeted ----------------------------------------------------------------------------------------------------------------

    /**
     * Lets a player's worn pieces answer a mob choosing them as its target.
     *
     * @param event the retargeting
     */
    @SubscribeEvent
    public static void onChangeTarget(final LivingChangeTargetEvent event) {
        if (!(event.getNewTarget() instanceof Player wearer) || !(wearer.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        for (final EquipmentSlot slot : WORN) {
            final ItemStack stack = wearer.m_6844_(slot);
            final ShadowAbility ability = ShadowData.ability(stack);
            if (ability != null) {
                ability.onTargeted(level, wearer, stack, event);
            }
        }
    }

    // ---- Jump --------------------------------------------------------------------------------------------------------------------

    /**
     * Lets a player's worn pieces answer their jump.
     *
     * @param event the jump
     */
    @SubscribeEvent
    public static void onJump(final LivingEvent.LivingJumpEvent event) {
        if (!(event.getEntity() instanceof Player player) || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        for (final EquipmentSlot slot : WORN) {
            final ItemStack stack = player.m_6844_(slot);
            final ShadowAbility ability = ShadowData.ability(stack);
            if (ability != null) {
                ability.onJump(level, player, stack);
            }
        }
    }

    // ---- Block break -------------------------------------------------------------------------------------------------------------

    /**
     * Lets the main-hand tool's ability answer a block broken with it; the break is cancelled when the ability asks for it.
     *
     * @param event the block break
     */
    @SubscribeEvent
    public static void onBlockBreak(final BlockEvent.BreakEvent event) {
        final Player player = event.getPlayer();
        if (player == null || !(player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        final ItemStack tool = player.m_21205_();
        final ShadowAbility ability = ShadowData.ability(tool);
        if (ability == null) {
            return;
        }
        if (ability.onBlockBroken(level, player, tool, event.getPos(), event.getState())) {
            event.setCanceled(true);
        }
    }

    // ---- Arrows fired ------------------------------------------------------------------------------------------------------------

    /**
     * Lets the wrapped ranged weapon in the shooter's hands answer an arrow it fired.
     *
     * @param event the arrow joining the level
     */
    @SubscribeEvent
    public static void onArrowSpawn(final EntityJoinLevelEvent event) {
        // Only server arrows with a player owner pass. The cast to ServerLevel further down relies
        // on the client flag being false here.
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof AbstractArrow arrow)
                || !(arrow.m_19749_() instanceof Player player)) {
            return;
        }
        // The ranged stack is looked up in the shooter's hands when the arrow joins, not from the
        // firing item, so the first wrapped ranged stack held at that moment gets the credit. When
        // neither hand holds one, EMPTY comes back and is expected to give a null ability.
        final ItemStack ranged = rangedInHand(player);
        final ShadowAbility ability = ShadowData.ability(ranged);
        if (ability != null) {
            ability.onProjectileFired((ServerLevel) event.getLevel(), player, ranged, arrow);
        }
    }

    // ---- Projectile impact -------------------------------------------------------------------------------------------------------

    /**
     * Lets the ability recorded on an arrow answer its impact.
     *
     * @param event the impact
     */
    @SubscribeEvent
    public static void onProjectileImpact(final ProjectileImpactEvent event) {
        // A projectile caught on a raised shield is handled by the shield's ability first; if that removed it, nothing more happens.
        if (caughtOnShield(event)) {
            return;
        }
        if (!(event.getProjectile() instanceof AbstractArrow arrow) || !(arrow.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        // A missing key gives an empty string here, which is how arrows fired without an ability
        // are told apart.
        final String id = arrow.getPersistentData().m_128461_("YuruShadowAbility");
        if (id.isEmpty()) {
            return; // an arrow without an ability
        }
        final ShadowAbility ability = ShadowAbilities.byId(id);
        if (ability != null) {
            ability.onProjectileImpact(level, arrow, event.getRayTraceResult());
        }
    }

    /**
     * Offers a projectile that hits a blocking player from the front to the ability on the item the player is using.
     *
     * @param event the impact
     * @return whether the ability removed the projectile
     */
    private static boolean caughtOnShield(final ProjectileImpactEvent event) {
        // Only a player who is actively blocking and is hit directly can catch a shot.
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit) || !(hit.m_82443_() instanceof Player player)
                || !player.m_21254_() || !(player.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        if (!isInFront(player, event.getProjectile())) {
            return false; // the shield covers the front only
        }
        final ItemStack shield = player.m_21211_();
        final ShadowAbility ability = ShadowData.ability(shield);
        if (ability == null) {
            return false;
        }
        ability.onProjectileCaught(level, player, shield, event.getProjectile(), event);
        // The caught shot counts as handled only if the ability removed it. Otherwise the arrow's
        // own impact ability still runs.
        return event.getProjectile().m_213877_();
    }

    /**
     * Whether a projectile is in front of the player, measured against the player's look direction.
     *
     * @param player     the carrier
     * @param projectile the incoming shot
     * @return whether the shot lies on the side the player faces
     */
    private static boolean isInFront(final Player player, final Projectile projectile) {
        final Vec3 toProjectile = projectile.m_20182_().m_82546_(player.m_20182_());
        // The squared-length guard skips a projectile sitting at the player's position, where
        // normalising would be undefined. A positive dot product means the shot lies within 90° of
        // the look direction.
        return toProjectile.m_82556_() > 1.0e-4 && player.m_20154_().m_82526_(toProjectile.m_82541_()) > 0.0;
    }

    /**
     * The first wrapped ranged stack in either hand.
     *
     * @param player the shooter
     * @return the held ranged stack, or {@link ItemStack#EMPTY} when none is wrapped
     */
    @Nullable
    private static ItemStack rangedInHand(final Player player) {
        for (final InteractionHand hand : InteractionHand.values()) {
            final ItemStack stack = player.m_21120_(hand);
            if (ItemCategory.of(stack) == ItemCategory.RANGED && ShadowData.isWrapped(stack)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    // ---- Player tick -------------------------------------------------------------------------------------------------------------

    /**
     * Ticks the abilities on worn pieces and held items at the end of each server-side player tick; the last argument tells worn from
     * held.
     *
     * @param event the player tick
     */
    @SubscribeEvent
    public static void onPlayerTick(final TickEvent.PlayerTickEvent event) {
        // Only the END phase is used, so abilities tick once per player tick, after the player's
        // own update.
        if (event.phase != TickEvent.Phase.END || !(event.player.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        final Player player = event.player;
        for (final EquipmentSlot slot : WORN) {
            final ItemStack stack = player.m_6844_(slot);
            final ShadowAbility ability = ShadowData.ability(stack);
            if (ability != null) {
                // true marks the stack as worn; the hand loop below passes false.
                ability.onOwnerTick(level, player, stack, true);
            }
        }
        for (final InteractionHand hand : InteractionHand.values()) {
            final ItemStack stack = player.m_21120_(hand);
            final ShadowAbility ability = ShadowData.ability(stack);
            if (ability != null) {
                ability.onOwnerTick(level, player, stack, false);
            }
        }
    }

    // ---- Tooltip -----------------------------------------------------------------------------------------------------------------

    /**
     * Appends the ability's grade, name, rarity and description to a wrapped item's tooltip, plus the remaining cooldown in seconds.
     *
     * @param event the tooltip being built
     */
    @SubscribeEvent
    public static void onTooltip(final ItemTooltipEvent event) {
        final ItemStack stack = event.getItemStack();
        final ShadowAbility ability = ShadowData.ability(stack);
        if (ability == null) {
            return;
        }
        final List<Component> lines = event.getToolTip();
        final int grade = ShadowData.grade(stack);
        final ShadowRarity rarity = ability.rarity();

        // Adds an empty line to separate the ability section from the item's own tooltip.
        lines.add(Component.m_237119_());
        // The header shows the grade in Roman numerals against a fixed maximum of 10.
        lines.add(Component.m_237110_("shadow.dradador.tooltip.header", ShadowData.roman(grade), 10)
                .m_130940_(ChatFormatting.DARK_PURPLE));
        lines.add(Component.m_237113_(" ").m_7220_(ability.displayName().m_6881_().m_130940_(rarity.colour()))
                .m_7220_(Component.m_237113_("  ")).m_7220_(rarity.displayName()));
        lines.add(Component.m_237113_(" ").m_7220_(ability.description().m_6881_().m_130940_(ChatFormatting.GRAY)));
        ability.appendTooltip(stack, lines);

        // The tooltip can be built without a player, in which case no level is available for the
        // cooldown.
        if (event.getEntity() != null) {
            final int left = ShadowData.cooldownLeft(stack, event.getEntity().m_9236_());
            if (left > 0) {
                // The cooldown is in ticks and is shown in whole seconds, rounded down, so 39
                // ticks reads 1. The line appears only while left > 0, so a cooldown under 20
                // ticks reads as 0 seconds.
                lines.add(Component.m_237110_("shadow.dradador.tooltip.cooldown", left / 20).m_130940_(ChatFormatting.RED));
            }
        }
    }

    private ShadowEvents() {}
}
