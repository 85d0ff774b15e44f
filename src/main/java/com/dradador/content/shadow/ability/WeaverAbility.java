/*
 * Two-step grapple kept in the stack's ShadowData tag: Tether holds the target's UUID and
 * TetherUntil the game time it expires. onUse first resolves the stored tether through
 * tetheredTarget. With none, it runs attach, which binds the first entity ShadowFx.cone returns.
 * With one, it runs reel, which sets a velocity that moves either the player or the target toward
 * the other, then clears both keys and starts the cooldown. attach runs without a ready check;
 * only reel is gated by it.
 */
package com.dradador.content.shadow.ability;

import com.dradador.content.shadow.ItemCategory;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.content.shadow.ShadowData;
import com.dradador.content.shadow.ShadowFx;
import com.dradador.content.shadow.ShadowRarity;
import com.dradador.registry.ModSounds;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

/**
 * Weaver — a thread turned into a grapple. Cast at a foe to fix a thread to
 * them; cast again while sneaking and it draws you to them, without sneaking
 * and it draws them to you. The tether burns out after a while.
 */
public class WeaverAbility extends ShadowAbility {

    /**
     * Stored as a UUID so the target can be found again in a later use, after the entity reference
     * is gone.
     */
    private static final String TETHER = "Tether";
    /**
     * Absolute game time in ticks, stored as a long, past which the tether counts as gone.
     */
    private static final String TETHER_UNTIL = "TetherUntil";
    private static final int COLOUR = 0xD8D8D8;

    public WeaverAbility() {
        super("weaver", ShadowRarity.RARE,
                ItemCategory.SWORD, ItemCategory.AXE, ItemCategory.TRIDENT);
    }

    @Override
    public boolean handlesItemClick() {
        return true;
    }

    @Override
    public boolean onUse(ServerLevel level, Player player, InteractionHand hand, ItemStack stack) {
        CompoundTag state = ShadowData.state(stack);
        // An expired, missing, dead or non-living tether all resolve to null here, so the next use
        // attaches afresh instead of reeling.
        LivingEntity tethered = tetheredTarget(level, state);

        if (tethered == null) {
            return attach(level, player, stack, state);
        }
        return reel(level, player, stack, state, tethered);
    }

    private boolean attach(ServerLevel level, Player player, ItemStack stack, CompoundTag state) {
        // Reach scaled from 8 to 22 blocks; the cone arguments are passed straight through and the
        // ordering of the result comes from cone.
        double reach = scale(stack, 8.0, 22.0);
        List<LivingEntity> ahead = ShadowFx.cone(level, player, reach, 22.0, false);
        // When nothing is ahead, nothing is stored and the use reports false.
        if (ahead.isEmpty()) return false;
        LivingEntity target = ahead.get(0);
        state.m_128362_(TETHER, target.m_20148_());
        // Example: at game time 1000 with a 120-tick scale, the expiry is 1120, and tetheredTarget
        // treats any time from 1120 on as expired.
        state.m_128356_(TETHER_UNTIL, level.m_46467_() + scaleInt(stack, 120, 400));
        ShadowFx.thread(level, player.m_146892_(),
                target.m_20191_().m_82399_(), 5, COLOUR);
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 0.8f, 1.3f);
        // Sends the attach message with the overlay flag set, so it shows as a short status line
        // rather than a chat entry.
        player.m_5661_(Component.m_237110_(
                "shadow.dradador.weaver.attached", target.m_5446_())
                .m_130940_(ChatFormatting.GRAY), true);
        return true;
    }

    private boolean reel(ServerLevel level, Player player, ItemStack stack,
                         CompoundTag state, LivingEntity tethered) {
        // When not ready, this returns before clearing state, so the tether survives for a later
        // reel until it expires.
        if (!ready(player, stack)) return false;
        ShadowFx.thread(level, player.m_146892_(),
                tethered.m_20191_().m_82399_(), 6, COLOUR);
        ShadowFx.sound(player, ModSounds.CLOTH_THREAD.get(), 1f, 0.8f);

        // Pull strength scaled from 0.9 to 2.0; a target being reeled in gets 0.8 of it.
        double pull = scale(stack, 0.9, 2.0);
        if (player.m_6144_()) {
            // Hand over hand: you come to them.
            Vec3 toward = tethered.m_20182_().m_82546_(player.m_20182_()).m_82541_().m_82490_(pull);
            player.m_20256_(toward.m_82520_(0, 0.35, 0));
            player.f_19812_ = true;
            player.f_19864_ = true;
            // Clears the player's built-up fall distance before the pull, the same step Tension
            // takes on its leap.
            player.m_183634_();
        } else {
            // The thread pulls tight: they're reeled in.
            Vec3 toward = player.m_20182_().m_82546_(tethered.m_20182_()).m_82541_().m_82490_(pull * 0.8);
            // The tethered entity's velocity is replaced, not added to, with 0.8·pull toward the
            // player plus 0.3 upward.
            tethered.m_20256_(toward.m_82520_(0, 0.3, 0));
            tethered.f_19864_ = true;
        }
        // Both keys are removed after either branch, so each tether gives exactly one reel.
        state.m_128473_(TETHER);
        state.m_128473_(TETHER_UNTIL);
        cooldown(player, stack, scaleInt(stack, 100, 40));
        return true;
    }

    @Nullable
    private LivingEntity tetheredTarget(ServerLevel level, CompoundTag state) {
        // A missing TetherUntil reads as 0, which any game time meets, so a Tether key alone never
        // counts as live.
        if (!state.m_128403_(TETHER) || level.m_46467_() >= state.m_128454_(TETHER_UNTIL)) {
            return null;
        }
        // The UUID is looked up only in this level; an entity that is unloaded or in another level
        // comes back as null.
        Entity e = level.m_8791_(state.m_128342_(TETHER));
        return (e instanceof LivingEntity living && living.m_6084_()) ? living : null;
    }

    @Override
    public void appendTooltip(ItemStack stack, List<Component> lines) {
        // This line checks only whether the Tether key is present; the expiry and target lookup of
        // tetheredTarget are not applied.
        boolean tethered = ShadowData.readState(stack).m_128403_(TETHER);
        lines.add(Component.m_237115_(tethered
                ? "shadow.dradador.weaver.state.attached"
                : "shadow.dradador.weaver.state.loose")
                .m_130940_(tethered ? ChatFormatting.DARK_AQUA : ChatFormatting.DARK_GRAY));
        // Reach uses the same 8–22 pair as attach, shown with no decimals.
        lines.add(Component.m_237110_("shadow.dradador.weaver.reach",
                String.format("%.0f", scale(stack, 8.0, 22.0)))
                .m_130940_(ChatFormatting.DARK_GRAY));
    }
}
