package com.dradador.content.gauge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Server-side bookkeeping for gauge effects that outlast a single event:
 * delayed damage, drowning pockets, overripe (extra-damage) targets and
 * hushed mobs. All state is cleared when the server stops.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class GaugeEffects {
    /** A damage owed to a moment that has not come. */
    private record Debt(ResourceKey<Level> dimension, UUID target, UUID creditor,
                        float damage, long dueAt, int colour) {
    }

    /** A spherical area that drowns non-player mobs until a given game time. */
    private record Pocket(ResourceKey<Level> dimension, Vec3 centre,
                          double radius, long until, int colour) {
    }

    /**
     * Plain static collections touched only from server-side tick and event callbacks. They are
     * keyed by dimension and UUID, not entity references, so no entity is held alive here.
     */
    private static final List<Debt> DEBTS = new ArrayList<>();
    private static final List<Pocket> POCKETS = new ArrayList<>();
    /**
     * OVERRIPE and OVERRIPE_EXTRA share keys. forget() removes both together, and ripen() always
     * writes both.
     */
    private static final Map<UUID, Long> OVERRIPE = new HashMap<>();
    private static final Map<UUID, Float> OVERRIPE_EXTRA = new HashMap<>();
    private static final Map<UUID, Long> HUSHED = new HashMap<>();

    /** Ticks between pocket bites. */
    private static final int DROWN_EVERY = 20;

    private GaugeEffects() {
    }

    // ------------------------------------------------------------- setters

    /** Queue a wound that lands after {@code delay} ticks. */
    public static void oweDamage(ServerLevel level, LivingEntity target, LivingEntity creditor,
                                 float damage, int delay, int colour) {
        // The due time is an absolute game time. With delay 0 or less the debt lands on this
        // dimension's next end-of-tick pass.
        DEBTS.add(new Debt(level.m_46472_(), target.m_20148_(), creditor.m_20148_(),
                damage, level.m_46467_() + delay, colour));
    }

    /** For {@code ticks} ticks, every hit on the target is raised by the {@code extra} fraction. */
    public static void ripen(ServerLevel level, LivingEntity target, int ticks, float extra) {
        // Calling this again on a target replaces both the end time and the fraction; the effects
        // do not stack.
        OVERRIPE.put(target.m_20148_(), level.m_46467_() + ticks);
        OVERRIPE_EXTRA.put(target.m_20148_(), extra);
    }

    public static boolean isOverripe(LivingEntity entity) {
        Long until = OVERRIPE.get(entity.m_20148_());
        // An expired entry still counts as not overripe even before forget() drops it on the next
        // tick.
        return until != null && entity.m_9236_().m_46467_() < until;
    }

    /** Open a drowning pocket for {@code ticks} ticks. */
    public static void openPocket(ServerLevel level, Vec3 centre, double radius, int ticks, int colour) {
        POCKETS.add(new Pocket(level.m_46472_(), centre, radius, level.m_46467_() + ticks, colour));
    }

    /** Clear the mob's targets and keep it from picking new ones for {@code ticks} ticks. */
    public static void hush(ServerLevel level, Mob mob, int ticks) {
        // A second hush replaces the end time instead of extending it.
        HUSHED.put(mob.m_20148_(), level.m_46467_() + ticks);
        mob.m_6710_(null);
        mob.m_6703_(null);
    }

    public static boolean isHushed(LivingEntity entity) {
        Long until = HUSHED.get(entity.m_20148_());
        return until != null && entity.m_9236_().m_46467_() < until;
    }

    // --------------------------------------------------------------- tick

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Runs once per level per tick. Each list is walked for every level, and entries of other
        // dimensions are skipped, so each entry is handled only by its own dimension's tick.
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level)) {
            return;
        }
        long now = level.m_46467_();

        // Debts falling due — a booked bite lands when its moment comes, not before.
        Iterator<Debt> debts = DEBTS.iterator();
        while (debts.hasNext()) {
            Debt debt = debts.next();
            if (!debt.dimension().equals(level.m_46472_())) {
                continue;
            }
            if (now < debt.dueAt()) {
                // Show small tallies every 10 ticks until the debt is due.
                if ((debt.dueAt() - now) % 10 == 0) {
                    Entity target = level.m_8791_(debt.target());
                    if (target != null) {
                        GaugeFx.tallies(level, target, 2, debt.colour());
                    }
                }
                continue;
            }
            // Removed before the target is looked up, so a debt whose target is gone or dead is
            // dropped, not retried.
            debts.remove();
            if (level.m_8791_(debt.target()) instanceof LivingEntity target && target.m_6084_()) {
                Entity creditor = level.m_8791_(debt.creditor());
                // A creditor that is not a loaded player, including one not found, gives a generic
                // source with no attacker credit.
                DamageSource source = creditor instanceof ServerPlayer player
                        ? level.m_269111_().m_269075_(player)
                        : level.m_269111_().m_269425_();
                // Skip invulnerability frames so the owed damage always lands.
                target.f_19802_ = 0;
                target.m_6469_(source, debt.damage());
                GaugeFx.tallies(level, target, 5, debt.colour());
                level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.6,
                        target.m_20189_(), 8, 0.25, 0.25, 0.25, 0.1);
            }
        }

        // Pockets drain the air of living non-players inside and bite them periodically.
        Iterator<Pocket> pockets = POCKETS.iterator();
        while (pockets.hasNext()) {
            Pocket pocket = pockets.next();
            if (!pocket.dimension().equals(level.m_46472_())) {
                continue;
            }
            // A pocket expires at the start of its until tick and does not act on that tick.
            if (now >= pocket.until()) {
                pockets.remove();
                continue;
            }
            Vec3 centre = pocket.centre();
            // The cube gives a cheap first filter. The squared-distance check below trims it to
            // the sphere.
            AABB box = new AABB(centre, centre).m_82400_(pocket.radius());
            // Tied to absolute game time, so the first bite comes at the next multiple of 20, not
            // 20 ticks after opening.
            boolean bite = now % DROWN_EVERY == 0;
            for (LivingEntity victim : level.m_6443_(LivingEntity.class, box,
                    entity -> entity.m_6084_() && !(entity instanceof Player))) {
                if (victim.m_20182_().m_82557_(centre) > pocket.radius() * pocket.radius()) {
                    continue;
                }
                // Air is zeroed every tick while inside, so leaving the pocket is the only way to
                // start recovering air.
                victim.m_20301_(0);
                if (bite) {
                    victim.f_19802_ = 0;
                    victim.m_6469_(level.m_269111_().m_269063_(), 1.0f);
                    level.m_8767_(ParticleTypes.f_123772_, victim.m_20185_(), victim.m_20188_(), victim.m_20189_(), 4,
                            0.2, 0.2, 0.2, 0.0);
                }
            }
            if (now % 6 == 0) {
                GaugeFx.shell(level, centre, pocket.radius() * 0.9, pocket.colour(), 14);
            }
        }

        // Called once per level tick. It runs for every dimension, but uses each level's own time.
        forget(now);
    }

    private static void forget(long now) {
        OVERRIPE.entrySet().removeIf(entry -> {
            if (now >= entry.getValue()) {
                OVERRIPE_EXTRA.remove(entry.getKey());
                return true;
            }
            return false;
        });
        HUSHED.entrySet().removeIf(entry -> now >= entry.getValue());
    }

    // ---------------------------------------------------------- callbacks

    /** Overripe targets take extra damage. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        // The client side is skipped because all state lives on the server.
        if (victim.m_9236_().f_46443_ || !isOverripe(victim)) {
            return;
        }
        // A non-positive fraction leaves the hit unchanged; 0.5, for example, turns 4 damage into
        // 6.
        float extra = OVERRIPE_EXTRA.getOrDefault(victim.m_20148_(), 0.0f);
        if (extra > 0.0f) {
            event.setAmount(event.getAmount() * (1.0f + extra));
        }
    }

    /** A hushed mob cannot pick a new target. */
    @SubscribeEvent
    public static void onChangeTarget(LivingChangeTargetEvent event) {
        // Only acquiring a target is blocked. Clearing a target (null) is still allowed.
        if (event.getNewTarget() != null && isHushed(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    /**
     * Static state survives between worlds in one process, so this stops stale UUIDs and game
     * times from carrying into the next server.
     */
    @SubscribeEvent
    public static void onServerStopped(ServerStoppedEvent event) {
        DEBTS.clear();
        POCKETS.clear();
        OVERRIPE.clear();
        OVERRIPE_EXTRA.clear();
        HUSHED.clear();
    }
}
