/*
 * Applies the effects of the worn rat hide pieces to players through Forge event handlers. Each
 * server END tick, tickPlayer tracks the sneak state and the tick of the last fresh press in two
 * maps keyed by player UUID. A second fresh press within RatHide.DOUBLE_SNEAK_WINDOW ticks calls
 * toggle, which adds or removes the SCURRY effect with amplifier pieces - 1. While RatHide.isSmall
 * holds, the tick adds speed and wall climbing, and resize and keepSized scale the hitbox. The
 * other handlers adjust mining speed, mob targeting, fall distance, damage, which effects may
 * apply, and a 20-tick Murrain and Poison step.
 */
package com.dradador.event;

import com.dradador.content.entity.PlagueRat;
import com.dradador.content.entity.RatKing;
import com.dradador.content.rat.RatFx;
import com.dradador.content.rat.RatHide;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModSounds;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Player-side behaviour of the rat hide set.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class RatEvents {

    /**
     * Holds the tick count (f_19797_) of a player's last unpaired fresh sneak press. The entry is
     * removed after a toggle or when no pieces are worn, so a third press starts a new pair.
     */
    private static final Map<UUID, Integer> LAST_SNEAK = new HashMap<>();
    /**
     * Holds the sneak value from the previous END tick, so holding sneak counts as one press and
     * not one press per tick.
     */
    private static final Map<UUID, Boolean> WAS_SNEAKING = new HashMap<>();

    /** Upward speed while climbing a wall. */
    private static final double CLIMB_SPEED = 0.17D;

    private RatEvents() {
    }

    /** Double-tap sneak to shrink in; do it again to stand up. */
    @SubscribeEvent
    public static void tickPlayer(TickEvent.PlayerTickEvent event) {
        // Only the server's END phase passes, so the maps and the effect change once per tick and
        // only on the server.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }

        int pieces = RatHide.pieces(player);
        boolean sneaking = player.m_6144_();
        // Remember the previous sneak state so only a fresh sneak press counts as a tap
        boolean was = WAS_SNEAKING.getOrDefault(player.m_20148_(), false);
        WAS_SNEAKING.put(player.m_20148_(), sneaking);
        
        // With no pieces worn, any small state is undone and the pending press is dropped, so
        // taking off the hide never leaves the player shrunk. The m_6210_ call, the same one
        // keepSized uses, follows every SCURRY change in this class.
        if (pieces <= 0) {
            if (RatHide.isSmall(player)) {
                player.m_21195_(ModEffects.SCURRY.get());
                player.m_6210_();
            }
            LAST_SNEAK.remove(player.m_20148_());
            return;
        }

        if (sneaking && !was) {
            Integer last = LAST_SNEAK.get(player.m_20148_());
            // Example: after a press at tick 100, a press at tick 100 + DOUBLE_SNEAK_WINDOW still
            // toggles. One tick later, it becomes the new first press instead.
            if (last != null && player.f_19797_ - last <= RatHide.DOUBLE_SNEAK_WINDOW) {
                toggle(player, pieces);
                LAST_SNEAK.remove(player.m_20148_());
            } else {
                LAST_SNEAK.put(player.m_20148_(), player.f_19797_);
            }
        }

        if (!RatHide.isSmall(player)) {
            return;
        }

        // Keep the effect's amplifier in step with the number of pieces worn.
        if (RatHide.smallPieces(player) != pieces) {
            player.m_21195_(ModEffects.SCURRY.get());
            player.m_7292_(new MobEffectInstance(ModEffects.SCURRY.get(), -1, pieces - 1, false, false, true));
            player.m_6210_();
        }

        // Horizontal speed bonus while moving
        double bonus = RatHide.speedBonus(player);
        // Example: a bonus of 0.25 multiplies both horizontal components by 1.25 and leaves the
        // vertical one alone.
        if (bonus > 0 && player.f_20902_ != 0) {
            Vec3 move = player.m_20184_();
            player.m_20334_(move.f_82479_ * (1.0D + bonus), move.f_82480_, move.f_82481_ * (1.0D + bonus));
            player.f_19864_ = true;
        }

        // Climb walls when walking forward into them
        if (RatHide.canClimb(player) && player.f_19862_ && player.f_20902_ > 0) {
            Vec3 motion = player.m_20184_();
            player.m_20334_(motion.f_82479_, CLIMB_SPEED, motion.f_82481_);
            player.f_19789_ = 0.0F;
            player.f_19864_ = true;
        }
    }

    /**
     * Growing happens only when hasRoomToStand agrees. Otherwise the player stays small and sees
     * the no-room message. The pitch of 0.9 or 1.3 tells growing and shrinking apart by sound.
     */
    private static void toggle(ServerPlayer player, int pieces) {
        if (RatHide.isSmall(player)) {
            if (!hasRoomToStand(player)) {
                player.m_5661_(Component.m_237115_("message.dradador.rat_hide.no_room").m_130940_(ChatFormatting.DARK_GREEN), true);
                return;
            }
            player.m_21195_(ModEffects.SCURRY.get());
            player.m_6210_();

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.HIDE_GROW.get(), SoundSource.PLAYERS, 0.7F, 0.9F);
        } else {
            player.m_7292_(new MobEffectInstance(ModEffects.SCURRY.get(), -1, pieces - 1, false, false, true));
            player.m_6210_();

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.HIDE_SHRINK.get(), SoundSource.PLAYERS, 0.7F, 1.3F);
        }
        if (player.m_9236_() instanceof ServerLevel level) {
            RatFx.seep(level, player.m_20182_().m_82520_(0.0D, 0.4D, 0.0D), 0.5D, 12);
        }
    }

    /** Don't grow into a ceiling. */
    private static boolean hasRoomToStand(Player player) {
        // Places the pose-free full size at the player's position and deflates it by 1.0E-6 on
        // each side, so blocks that only touch the box don't count as blocking.
        EntityDimensions full = player.m_6095_().m_20680_();
        AABB box = full.m_20393_(player.m_20182_());
        return player.m_9236_().m_45756_(player, box.m_82406_(1.0E-6));
    }

    /** Scales the hitbox and eye height down while small. */
    @SubscribeEvent
    public static void resize(EntityEvent.Size event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // A scale of 1 or more leaves the event untouched, so only shrinking is applied.
        float scale = RatHide.scale(player);
        if (scale >= 1.0F) {
            return;
        }

        // The scale applies on top of whatever size the current pose asked for.
        event.setNewSize(event.getNewSize().m_20388_(scale));
        event.setNewEyeHeight(event.getNewEyeHeight() * scale);
    }

    /** Refreshes the dimensions when the height drifts from the scaled pose height. */
    @SubscribeEvent
    public static void keepSized(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }

        // Example: a pose height of 1.8 with a scale of 0.5 wants 0.9. A current height of 1.8
        // differs by more than 1.0E-4, so the size is refreshed, and resize then applies the
        // scale.
        float wanted = player.m_6972_(player.m_20089_()).f_20378_ * RatHide.scale(player);
        if (Math.abs(player.m_20206_() - wanted) > 1.0E-4F) {
            player.m_6210_();
        }
    }

    @SubscribeEvent
    public static void breakSpeed(PlayerEvent.BreakSpeed event) {
        // Only multipliers above one are applied, so this handler never slows mining.
        float multiplier = RatHide.miningMultiplier(event.getEntity());
        if (multiplier > 1.0F) {
            event.setNewSpeed(event.getNewSpeed() * multiplier);
        }
    }

    /**
     * Mobs only target a hide wearer within the hide's notice range.
     * The Rat King always notices.
     */
    @SubscribeEvent
    public static void changeTarget(LivingChangeTargetEvent event) {
        // Only targets that are players are checked; retargeting onto other entities passes
        // unchanged.
        if (!(event.getNewTarget() instanceof Player target)) {
            return;
        }
        // Plague rats may ignore the player by their own rule; otherwise the range check below applies.
        if (event.getEntity() instanceof PlagueRat hostile && PlagueRat.ignores(hostile, target)) {
            event.setCanceled(true);
            return;
        }
        if (event.getEntity() instanceof RatKing) {
            return;
        }
        // Double.MAX_VALUE means no limit, and 0 or less cancels every targeting. Otherwise the
        // squared distance is compared to notice squared, which avoids a square root. Example: a
        // notice of 8 gives 64, so a mob at squared distance 70 is cancelled.
        double notice = RatHide.noticeRange(target);
        if (notice == Double.MAX_VALUE) {
            // No limit on the notice range.
            return;
        }
        if (notice <= 0 || event.getEntity().m_20280_(target) > notice * notice) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void fall(LivingFallEvent event) {
        // Example: a fall of 5 with 3 forgiven becomes 2, and with 7 forgiven it becomes 0 rather
        // than -2.
        float forgiven = RatHide.fallForgiven(event.getEntity());
        if (forgiven > 0) {
            event.setDistance(Math.max(0.0F, event.getDistance() - forgiven));
        }
    }

    /** Scales damage by the attacker's melee multiplier when it is below one. */
    @SubscribeEvent
    public static void hurt(LivingHurtEvent event) {
        // Only damage whose source names a living causing entity is scaled, and the multiplier
        // comes from that attacker, not the victim. Example: 0.5 turns 6 damage into 3.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) {
            return;
        }
        float multiplier = RatHide.meleeMultiplier(attacker);
        if (multiplier < 1.0F) {
            event.setAmount(event.getAmount() * multiplier);
        }
    }

    /**
     * Keeps Murrain off ratkin and poison off poison-proof wearers.
     */
    @SubscribeEvent
    public static void effectApplicable(MobEffectEvent.Applicable event) {
        LivingEntity entity = event.getEntity();
        MobEffectInstance instance = event.getEffectInstance();
        
        // The early return skips the poison check once Murrain is already denied.
        if (instance.m_19544_() == ModEffects.MURRAIN.get() && RatHide.ratkin(entity)) {
            event.setResult(Event.Result.DENY);
            return;
        }

        if (instance.m_19544_() == MobEffects.f_19614_ && RatHide.poisonProof(entity)) {
            event.setResult(Event.Result.DENY);
        }
    }

    /**
     * Steady tick for Murrain and Poison.
     */
    @SubscribeEvent
    public static void tickMarked(TickEvent.PlayerTickEvent event) {
        // f_19797_ % 20 limits the rest of this method to one step every 20 ticks.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        if (player.f_19797_ % 20 != 0) return;

        MobEffectInstance murrain = player.m_21124_(ModEffects.MURRAIN.get());
        // The effect is removed and, if its amplifier was above 0, re-added one level lower with
        // its remaining duration. Amplifier 2 therefore needs three wet steps to clear, and the
        // sound plays on each one.
        if (murrain != null && player.m_20070_()) {
            player.m_21195_(ModEffects.MURRAIN.get()); // Water washes the Murrain down one level

            if (murrain.m_19564_() > 0) {
                player.m_7292_(new MobEffectInstance(ModEffects.MURRAIN.get(), murrain.m_19557_(), murrain.m_19564_() - 1, false, true, true));
            }

            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    ModSounds.HIDE_WASH.get(), SoundSource.PLAYERS, 0.6F, 1.2F);
        }

        // While both hold, m_5634_(1.0F) runs once per 20-tick step.
        if (RatHide.poisonFeeds(player) && player.m_21023_(MobEffects.f_19614_)) {
            player.m_5634_(1.0F);
        }
    }
}
