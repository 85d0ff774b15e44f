package com.dradador.event;

import com.dradador.content.trophy.Boon;
import com.dradador.content.trophy.Trophy;
import com.dradador.content.trophy.TrophyHalls;
import com.dradador.content.trophy.TrophyItem;
import com.dradador.registry.ModTrophies;

import java.util.UUID;

import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Trophy bookkeeping and hall boons.
 *
 * <p><b>Keeping the score.</b> Damage players deal to a trophy boss is totalled per player, and so are player deaths near a living
 * boss. When the boss falls, each online player in the damage tally receives a trophy whose fidelity grows with their share of the
 * boss's health and drops with each of their deaths. The totals live in the boss's persistent data, so they survive a reload.
 *
 * <p><b>The boons.</b> Within a hall's reach: natural monster spawns are cancelled (noon), fall damage is cancelled (sounding), and a
 * smelt sometimes yields one extra item (assay).
 *
 * <p><b>Keeping the record.</b> Each rewarded player is also granted the boss's kill advancement and the hall advancement criterion.
 */
@Mod.EventBusSubscriber(modid = "dradador")
public final class TrophyEvents {

    /** The persistent-data tag holding a boss's tallies. */
    private static final String TALLY = "dradador:trophy";

    /** The tally of damage dealt to the boss, by player. */
    private static final String DAMAGE = "damage";

    /** The tally of player deaths near the boss, by player. */
    private static final String DEATHS = "deaths";

    /** The fidelity one death costs. */
    private static final int DEATH_COST = 3;

    /** How close a dying player must be to a boss for the death to count against them. */
    private static final double DEATH_RANGE = 64.0;

    /** The chance a smelt is paid twice in the assaying hall. */
    private static final float ASSAY_CHANCE = 0.25f;

    private TrophyEvents() {}

    /**
     * Totals the damage a player deals to a trophy boss.
     *
     * @param event the struck blow
     */
    @SubscribeEvent
    public static void onHurt(final LivingHurtEvent event) {
        final LivingEntity hurt = event.getEntity();
        // Only trophy bosses on the server are tallied. Client-side hurts would tally into a copy
        // that is never used.
        if (Trophy.of(hurt.m_6095_()) == null || hurt.m_9236_().f_46443_) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) {
            return;
        }
        // Count no more than the health the boss had left.
        final float dealt = Math.min(event.getAmount(), hurt.m_21223_());
        final CompoundTag damage = tally(hurt, DAMAGE);
        final String key = player.m_20148_().toString();
        // Keys are UUID strings so they survive a reload. A missing key reads as 0, so the first
        // hit starts the total.
        damage.m_128350_(key, damage.m_128457_(key) + dealt);
    }

    /**
     * Hands out trophies when a trophy boss dies, or records a player's death against every living trophy boss nearby.
     *
     * @param event the death
     */
    @SubscribeEvent
    public static void onDeath(final LivingDeathEvent event) {
        final LivingEntity dead = event.getEntity();
        if (!(dead.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        final Trophy trophy = Trophy.of(dead.m_6095_());
        // A boss's death hands out trophies and returns, so a boss that is itself a player type
        // never gets a death counted against it.
        if (trophy != null) {
            hand(level, dead, trophy);
            return;
        }
        if (dead instanceof ServerPlayer player) {
            // The box extends 64 blocks on each axis, a cube rather than a sphere. Every living
            // trophy boss inside it charges the death once.
            final AABB near = player.m_20191_().m_82400_(DEATH_RANGE);
            for (final LivingEntity boss : level.m_6443_(LivingEntity.class, near,
                    living -> living.m_6084_() && Trophy.of(living.m_6095_()) != null)) {
                final CompoundTag deaths = tally(boss, DEATHS);
                final String key = player.m_20148_().toString();
                deaths.m_128405_(key, deaths.m_128451_(key) + 1);
            }
        }
    }

    /**
     * Gives each online player in the damage tally a stamped trophy, a message, a sound and the fight's advancements.
     *
     * @param level the level that held the fight
     * @param boss  the fallen boss
     * @param halls whose trophy it is
     */
    private static void hand(final ServerLevel level, final LivingEntity boss, final Trophy halls) {
        final CompoundTag damage = tally(boss, DAMAGE);
        final CompoundTag deaths = tally(boss, DEATHS);
        // The max health is floored at 1 so the share never divides by zero.
        final float whole = Math.max(1.0f, boss.m_21233_());

        // Players offline at the kill get nothing, and their tally is not kept for later.
        for (final String key : damage.m_128431_()) {
            final ServerPlayer player = playerOf(level, key);
            if (player == null) {
                continue; // not online
            }
            // The share is capped at 1 because damage is counted against health left, not max
            // health, and healing lets the total go past max health.
            final float share = Math.min(1.0f, damage.m_128457_(key) / whole);
            // Fidelity is ceil(share×10) minus 3 per death, clamped to 1..10. For example, 45% of
            // the health with one death gives 5 − 3 = 2; any share with four deaths still gives 1.
            final int fidelity = Math.max(1, Math.min(10,
                    (int) Math.ceil(share * 10.0f) - (DEATH_COST * deaths.m_128451_(key))));

            final ItemStack stack = TrophyItem.stamp(new ItemStack(ModTrophies.item(halls).get()), fidelity, player.m_36316_().getName());
            // When the inventory cannot take the trophy, it is dropped at the player's feet
            // instead of being lost.
            if (!player.m_150109_().m_36054_(stack)) {
                player.m_36176_(stack, false);
            }
            player.m_5661_(Component.m_237110_("message.dradador.trophy.awarded",
                    new Object[]{Component.m_237115_(halls.bossNameKey()), fidelity}), false);
            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.5F, 1.5F);

            award(player, halls.advancement(), "kill");
            // Each hall is a criterion of one shared hall advancement, named by the hall's id.
            award(player, new ResourceLocation("dradador", "boss/hall"), halls.id());
        }
    }

    /**
     * Grants one criterion of an advancement, if the advancement exists.
     *
     * @param player    the player
     * @param id        the advancement to grant
     * @param criterion the criterion to grant
     */
    private static void award(final ServerPlayer player, final ResourceLocation id, final String criterion) {
        final Advancement advancement = player.f_8924_.m_129889_().m_136041_(id);
        // An advancement missing from the loaded data is skipped quietly rather than failing the
        // hand-out.
        if (advancement != null) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    /**
     * The online player a tally key names, or {@code null} if they are not online or the key is not a UUID.
     *
     * @param level the level that held the fight
     * @param key   a player's UUID, as the tally writes it
     * @return the player, or {@code null}
     */
    private static ServerPlayer playerOf(final ServerLevel level, final String key) {
        try {
            // Tally keys come from persistent data, which may have been edited, so a malformed key
            // is treated as offline instead of throwing.
            return level.m_7654_().m_6846_().m_11259_(UUID.fromString(key));
        } catch (final IllegalArgumentException malformed) {
            return null;
        }
    }

    /**
     * One branch of a boss's tally, created in its persistent data if missing.
     *
     * @param boss the boss
     * @param half which tally
     * @return the per-player tag of that tally
     */
    private static CompoundTag tally(final LivingEntity boss, final String half) {
        // The lookup returns a fresh empty tag when the key is missing, so it is stored back to
        // make later writes persist. Without the put, the tally would vanish.
        final CompoundTag root = boss.getPersistentData().m_128469_(TALLY);
        if (!boss.getPersistentData().m_128441_(TALLY)) {
            boss.getPersistentData().m_128365_(TALLY, root);
        }
        final CompoundTag branch = root.m_128469_(half);
        if (!root.m_128441_(half)) {
            root.m_128365_(half, branch);
        }
        return branch;
    }

    // -- the boons ----------------------------------------------------------------------------

    /**
     * Cancels natural monster spawns within reach of a noon hall.
     *
     * @param event the spawn
     */
    @SubscribeEvent
    public static void onSpawn(final MobSpawnEvent.FinalizeSpawn event) {
        if (event.getSpawnType() != MobSpawnType.NATURAL
                || event.getEntity().m_6095_().m_20674_() != MobCategory.MONSTER) {
            return; // only natural monster spawns are held back
        }
        // Only natural monster spawns reach this check. Spawner, breeding and structure spawns are
        // untouched.
        if (TrophyHalls.reaches(event.getEntity().m_9236_(), Boon.NOON, event.getX(), event.getY(), event.getZ())) {
            event.setSpawnCancelled(true);
        }
    }

    /**
     * Cancels fall damage within reach of a sounding hall.
     *
     * @param event the fall
     */
    @SubscribeEvent
    public static void onFall(final LivingFallEvent event) {
        final LivingEntity falling = event.getEntity();
        if (TrophyHalls.reaches(falling.m_9236_(), Boon.SOUNDING, falling.m_20185_(), falling.m_20186_(), falling.m_20189_())) {
            // The multiplier is zeroed as well as the event being cancelled, so no damage applies
            // even if a later listener un-cancels it.
            event.setDamageMultiplier(0.0f);
            event.setCanceled(true);
        }
    }

    /**
     * Within reach of an assaying hall, sometimes gives the player one extra item of what they smelted.
     *
     * @param event the smelt
     */
    @SubscribeEvent
    public static void onSmelted(final PlayerEvent.ItemSmeltedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !TrophyHalls.reaches(player.m_9236_(), Boon.ASSAY, player.m_20185_(), player.m_20186_(), player.m_20189_())) {
            return;
        }
        // The roll is in [0, 1), so the extra item comes with a 25% chance.
        if (player.m_217043_().m_188501_() >= ASSAY_CHANCE) {
            return;
        }
        // The copy always has a count of 1, one extra item however many were smelted at once.
        final ItemStack extra = event.getSmelting().m_255036_(1);
        if (!player.m_150109_().m_36054_(extra)) {
            player.m_36176_(extra, false);
        }
    }
}
