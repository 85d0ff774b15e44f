package com.dradador.event;

import com.dradador.content.vatarls.Kit;
import com.dradador.registry.ModSounds;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Vatarls kit's hooked abilities — Разгон, Чек, Слух, Клетка, Голевая защита — plus the basis of Иммунитет.
 *
 * <p>Boots: sprinting builds a growing speed bonus ({@link #run}), and a sprinting wearer takes no
 * fall ({@link #wearerFalls}). Chestplate: running into an enemy throws it back ({@link #check});
 * a kill shortly after counts as a goal ({@link #goalScored}). Helmet: hostile mobs nearby that the
 * wearer cannot see are marked ({@link #listen}). Leggings: every few hits the attacker is caged
 * ({@link #cage}). Full set: the most frequent kind of damage lands weaker, and the tally of
 * damage kinds slowly decays ({@link #forget}).
 *
 * @see com.dradador.content.vatarls.Kit
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class VatarlsEvents {

    /** Fixed id of Разгон's running speed modifier. */
    private static final UUID RUN_MODIFIER = UUID.fromString("6f0c4a2e-9d18-4b53-8e77-3ac4d1b9f201");
    private static final String RUN_NAME = "Разгон";

    /** {@code VatarlsRamp} — ticks spent sprinting in a row, the surge's age. */
    private static final String RAMP = "VatarlsRamp";
    /** {@code VatarlsHits} — hits taken since the last cage. */
    private static final String HITS = "VatarlsHits";
    /** {@code VatarlsGoals} — kills after a Чек, towards the reward. */
    private static final String GOALS = "VatarlsGoals";
    /** {@code VatarlsCheckCool} — ticks until the next Чек can be thrown. */
    private static final String CHECK_COOL = "VatarlsCheckCool";
    /** {@code VatarlsTally} — an int array of hits taken, indexed by damage kind. */
    private static final String TALLY = "VatarlsTally";
    /** {@code VatarlsAdapt} — the kind currently adapted to, or {@code -1}. */
    private static final String ADAPT = "VatarlsAdapt";
    /** {@code VatarlsForget} — ticks towards the next decay step of the tally. */
    private static final String FORGET = "VatarlsForget";
    /** {@code VatarlsCheckedBy} / {@code VatarlsCheckedAt} — on a Чек's target: the player who threw it, and when. */
    private static final String CHECKED_BY = "VatarlsCheckedBy";
    private static final String CHECKED_AT = "VatarlsCheckedAt";

    private static final int MELEE = 0, SHOT = 1, FALL = 2, BURN = 3, BLAST = 4, OTHER = 5;
    private static final int KINDS = 6;

    private VatarlsEvents() {}

    // ===================================================================== Разгон / Чек / Listen

    /** Sprints the surge, throws the Чек, listens for the hunters, decays the tally — one tick per player. */
    @SubscribeEvent
    public static void wearerTick(TickEvent.PlayerTickEvent event) {
        // The tick runs once per player tick, in the END phase and only on the server side.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        Player player = event.player;
        run(player);
        check(player);
        listen(player);
        forget(player);
    }

    /** Разгон — the boots surge faster the longer the wearer sprints, and lose the surge when he stops. */
    private static void run(Player player) {
        int boots = Kit.gradeIn(player, ArmorItem.Type.BOOTS);
        CompoundTag data = player.getPersistentData();
        int ramp = data.m_128451_(RAMP);

        // The surge is cleared only once, when ramp is still non-zero after the boots come off.
        // After that the stored ramp is 0 and this branch does nothing.
        if (boots <= 0) {
            if (ramp != 0) {
                data.m_128405_(RAMP, 0);
                clearRun(player);
            }
            return;
        }

        // 70 ticks of sprinting build the whole surge; stopping drops it at once.
        ramp = player.m_20142_() ? Math.min(Kit.RUN_BUILD, ramp + 1) : 0;
        data.m_128405_(RAMP, ramp);

        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // The bonus is linear in ramp. At ramp 35 of 70 it is half of runTop(boots), applied as a
        // MULTIPLY_TOTAL fraction.
        double want = Kit.runTop(boots) * ramp / Kit.RUN_BUILD;
        AttributeModifier live = speed.m_22111_(RUN_MODIFIER);

        if (live != null) {
            // An identical modifier is left in place. Otherwise the modifier would be removed and
            // re-added every tick at the full surge.
            if (Math.abs(live.m_22218_() - want) < 1.0e-4) return;
            // The modifier is removed before being re-added because one id can hold only one
            // modifier. Re-adding with the same RUN_MODIFIER would fail while the old one is
            // present.
            speed.m_22120_(RUN_MODIFIER);
        }
        if (want > 0) {
            speed.m_22118_(new AttributeModifier(
                    RUN_MODIFIER, RUN_NAME, want, AttributeModifier.Operation.MULTIPLY_TOTAL));
        }
    }

    private static void clearRun(Player player) {
        AttributeInstance speed = player.m_21051_(Attributes.f_22279_);
        if (speed != null) speed.m_22120_(RUN_MODIFIER);
    }

    /** Чек — full-speed, chest on, the body throws itself into whoever bars the way. */
    private static void check(Player player) {
        int chest = Kit.gradeIn(player, ArmorItem.Type.CHESTPLATE);
        CompoundTag data = player.getPersistentData();
        // The cooldown counts down even without the chestplate or sprinting, so it runs out in 10
        // ticks regardless.
        int cool = data.m_128451_(CHECK_COOL);
        if (cool > 0) {
            data.m_128405_(CHECK_COOL, cool - 1);
            return;
        }
        if (chest <= 0 || !player.m_20142_()) return;

        Vec3 way = player.m_20184_().m_82542_(1, 0, 1);
        if (way.m_82553_() < Kit.CHECK_SPEED) return; // a tackle needs a run-up, not a tap

        List<LivingEntity> hit = player.m_9236_().m_6443_(
                LivingEntity.class, player.m_20191_().m_82377_(0.7, 0.3, 0.7),
                other -> other != player && other.m_6084_() && !other.m_7307_(player));
        if (hit.isEmpty()) return;

        // Only the first entity found is thrown, even when several are in the box.
        LivingEntity target = hit.get(0);
        Vec3 push = way.m_82541_().m_82490_(Kit.checkPush(chest));
        // The horizontal push keeps the run's direction at checkPush strength, and the vertical
        // velocity is set to a fixed lift of 0.45.
        target.m_20334_(push.f_82479_, 0.45, push.f_82481_);
        target.f_19864_ = true;
        // Marks the target so that its death shortly after counts as a goal for this player.
        target.getPersistentData().m_128362_(CHECKED_BY, player.m_20148_());
        target.getPersistentData().m_128356_(CHECKED_AT, player.m_9236_().m_46467_());

        // The cooldown is only set when something was actually hit. A sprint with no one in the
        // way can retry on the next tick.
        data.m_128405_(CHECK_COOL, 10);
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KIT_CHECK.get(),
                SoundSource.PLAYERS, 1.0F, 1.0F);
    }

    /** Слух — once a second, hostile mobs within earshot that the wearer cannot see are marked; a ring sounds if one hunts him. */
    private static void listen(Player player) {
        int helm = Kit.gradeIn(player, ArmorItem.Type.HELMET);
        if (helm <= 0 || !(player instanceof ServerPlayer) || !(player.m_9236_() instanceof ServerLevel level)
                || player.f_19797_ % Kit.LISTEN_EVERY != 0) return;

        double reach = Kit.earshot(helm);
        AABB near = new AABB(player.m_20183_()).m_82400_(reach);
        boolean hunted = false;

        for (Mob mob : level.m_6443_(
                Mob.class, near,
                other -> other instanceof Enemy && other.m_6084_())) {
            // Only mobs out of sight are marked.
            if (player.m_142582_(mob)) continue;
            level.m_8624_((ServerPlayer) player, ParticleTypes.f_123758_, true,
                    mob.m_20185_(), mob.m_20188_() + 0.6, mob.m_20189_(), 1, 0, 0, 0, 0);
            // The ring sounds only if a mob that is hunting the wearer is also out of his sight. A
            // visible hunter is skipped before this check.
            if (mob.m_5448_() == player) hunted = true;
        }
        if (hunted) {
            ((ServerPlayer) player).m_6330_(ModSounds.KIT_RING.get(),
                    SoundSource.PLAYERS, 0.4F, 1.8F);
        }
    }

    /** The tally slowly forgets: one point of every kind goes each 60 ticks. */
    private static void forget(Player player) {
        CompoundTag data = player.getPersistentData();
        int clock = data.m_128451_(FORGET) + 1;
        if (clock < Kit.ADAPT_FORGET) {
            data.m_128405_(FORGET, clock);
            return;
        }
        data.m_128405_(FORGET, 0);

        int[] tally = tally(player);
        boolean any = false;
        for (int i = 0; i < KINDS; i++) {
            tally[i] = Math.max(0, tally[i] - 1);
            any |= tally[i] > 0;
        }
        data.m_128385_(TALLY, tally);
        // An empty tally also clears ADAPT, which wearerHurt would otherwise leave pointing at the
        // last leading kind.
        if (!any) data.m_128405_(ADAPT, -1); // a memory empty is a hunt forgotten
    }

    // ================================================================ Иммунитет / Клетка / Холдинг

    /** Иммунитет — counts each hit by damage kind; with the set on, the most frequent kind lands weaker. */
    @SubscribeEvent
    public static void wearerHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) return;
        int kind = kindOf(event.getSource());

        int[] tally = tally(player);
        // Each kind is capped at 20. At one point of decay per 60 ticks, a full tally is forgotten
        // after 1200 ticks without hits of that kind.
        tally[kind] = Math.min(Kit.ADAPT_CAP, tally[kind] + 1);
        player.getPersistentData().m_128385_(TALLY, tally);

        int leading = 0;
        // A tie keeps the lower index, so melee wins a tie against any other kind. The strict
        // comparison means the leader changes only when another kind gets ahead of it.
        for (int i = 1; i < KINDS; i++) if (tally[i] > tally[leading]) leading = i;
        player.getPersistentData().m_128405_(ADAPT, tally[leading] > 0 ? leading : -1);

        int set = Kit.setGrade(player);
        // The first hit of a kind is never reduced, because it needs a tally of at least 2. Only
        // the kind currently in the lead is weakened, and the damage is scaled after the tally and
        // ADAPT have been updated.
        if (set > 0 && leading == kind && tally[kind] > 1) {
            // The reduction grows with the tally and is full at 8 hits. For example, a tally of 4
            // gives 0.5, so the damage is cut by half of adaptTop(set).
            float turned = Math.min(1.0F, tally[kind] / 8.0F);
            event.setAmount(event.getAmount() * (1.0F - Kit.adaptTop(set) * turned));
        }

        // Клетка counts every hurt event that reaches this point, whether or not Иммунитет reduced
        // it.
        cage(player, event.getSource());
    }

    /** Клетка — every Nth hit from a living attacker cages it: slowed and held in place. */
    private static void cage(Player player, DamageSource source) {
        int legs = Kit.gradeIn(player, ArmorItem.Type.LEGGINGS);
        if (legs <= 0 || !(source.m_7639_() instanceof LivingEntity attacker)) return;

        CompoundTag data = player.getPersistentData();
        int hits = data.m_128451_(HITS) + 1;
        // The counter grows only for hits from a living attacker while the leggings are worn. It
        // persists between attackers, so the Nth hit cages whoever dealt it.
        if (hits < Kit.cageEvery(legs)) {
            data.m_128405_(HITS, hits);
            return;
        }
        data.m_128405_(HITS, 0);

        attacker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Kit.CAGE_TICKS, 6, false, true, true));
        attacker.m_7292_(new MobEffectInstance(MobEffects.f_19603_, Kit.CAGE_TICKS, 128, false, false, false));
        // Horizontal velocity is zeroed and vertical velocity is kept, so a caged attacker still
        // falls.
        attacker.m_20334_(0, attacker.m_20184_().f_82480_, 0);
        attacker.f_19864_ = true;

        player.m_9236_().m_5594_(null, attacker.m_20183_(), ModSounds.KIT_CAGE.get(),
                SoundSource.PLAYERS, 1.0F, 0.9F);
        if (player.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123797_,
                    attacker.m_20185_(), attacker.m_20186_() + attacker.m_20206_() * 0.5, attacker.m_20189_(),
                    16, 0.4, 0.6, 0.4, 0.02);
        }
    }

    /** A wearer sprinting in the boots takes no fall. */
    @SubscribeEvent
    public static void wearerFalls(LivingFallEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // Sprinting is read at the moment of landing, so a sprint that stopped mid-air does not
        // cancel the fall.
        if (Kit.gradeIn(player, ArmorItem.Type.BOOTS) > 0 && player.m_20142_()) {
            event.setCanceled(true);
        }
    }

    /**
     * Голевая защита — an entity dying within 60 ticks of a Чек counts as a goal for the player who
     * threw it, if he still wears the chestplate. The fifth goal grants speed and strength.
     */
    @SubscribeEvent
    public static void goalScored(LivingDeathEvent event) {
        LivingEntity dead = event.getEntity();
        CompoundTag victim = dead.getPersistentData();
        if (!victim.m_128403_(CHECKED_BY)) return;
        // The window is inclusive: a death exactly 60 ticks after the Чек still counts.
        if (dead.m_9236_().m_46467_() - victim.m_128454_(CHECKED_AT) > Kit.GOAL_WINDOW) return; // three seconds to finish it

        Player keeper = dead.m_9236_().m_46003_(victim.m_128342_(CHECKED_BY));
        // The mark is removed only when a goal is scored. A death with an absent or unarmoured
        // thrower leaves the tag on the entity.
        if (keeper == null || Kit.gradeIn(keeper, ArmorItem.Type.CHESTPLATE) <= 0) return;
        victim.m_128473_(CHECKED_BY);

        CompoundTag data = keeper.getPersistentData();
        int goals = data.m_128451_(GOALS) + 1;
        // The pitch rises with each goal, from 1.08 on the first to 1.4 on the fifth.
        keeper.m_9236_().m_5594_(null, keeper.m_20183_(), ModSounds.KIT_GOAL.get(),
                SoundSource.PLAYERS, 0.8F, 1.0F + goals * 0.08F);

        // The fifth goal resets the count to zero, so rewards come every five goals.
        if (goals >= 5) {
            data.m_128405_(GOALS, 0);
            keeper.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Kit.OVERTIME_TICKS, 1, false, true, true));
            keeper.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Kit.OVERTIME_TICKS, 0, false, true, true));
        } else {
            data.m_128405_(GOALS, goals);
        }
    }

    // ============================================================================ helpers

    private static int[] tally(Player player) {
        int[] saved = player.getPersistentData().m_128465_(TALLY);
        // A stored array of the right length is returned as it is, so callers write changes back
        // with the TALLY key rather than relying on it being shared. A missing or odd-sized array
        // is copied into a fresh array of six, keeping what fits and padding the rest with zeros.
        if (saved.length == KINDS) return saved;
        int[] fresh = new int[KINDS];
        System.arraycopy(saved, 0, fresh, 0, Math.min(saved.length, KINDS));
        return fresh;
    }

    /** Names the damage kind the tally files this landed hit under. */
    private static int kindOf(DamageSource source) {
        // The order decides the kind when a source matches several tags: fall, then blast, then
        // fire, then projectile. A source matching none counts as melee only when its direct cause
        // is a living entity.
        if (source.m_269533_(DamageTypeTags.f_268549_)) return FALL;
        if (source.m_269533_(DamageTypeTags.f_268415_)) return BLAST;
        if (source.m_269533_(DamageTypeTags.f_268745_)) return BURN;
        if (source.m_269533_(DamageTypeTags.f_268524_)) return SHOT;
        return source.m_7640_() instanceof LivingEntity ? MELEE : OTHER;
    }
}
