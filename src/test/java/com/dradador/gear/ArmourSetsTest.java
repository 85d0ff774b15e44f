/*
 * Runs the mod's armour sets in the JobTest world one tick at a time. Each test makes a floor with
 * area(), spawns a player and sometimes mobs, equips pieces with wear, then checks height, health,
 * targets, effects or emitted particles after a set number of ticks. The set arrays always run
 * boots, leggings, chestplate, helmet, the same order as SLOTS, so a piece count fills slots from
 * the feet up. Mobs come from mob() with max and current health fixed at 40, so a blow can be read
 * as 40 minus the health left.
 */
package com.dradador.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.item.VatarlsArmorItem;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The rat-hide set, the rimefast set and the Vatarls kit. */
class ArmourSetsTest extends JobTest {

    /**
     * The index order matches the arrays from ratHide and vatarls, so wear(p, 3, set) covers feet,
     * legs and chest and leaves the head bare.
     */
    private static final EquipmentSlot[] SLOTS = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};

    /** Wears the first {@code pieces} of the set (boots first), the other slots bare. */
    private static void wear(LivingEntity wearer, int pieces, ItemStack... set) {
        // Each piece is copied, so repeated calls never put one stack in two slots. Slots from
        // index pieces upward get the empty stack, which is how a lower count takes armour off.
        // set must hold at least pieces stacks.
        for (int i = 0; i < 4; i++) wearer.m_8061_(SLOTS[i], i < pieces ? set[i].m_41777_() : ItemStack.f_41583_);
    }

    private static ItemStack[] ratHide() {
        return new ItemStack[] {new ItemStack(ModItems.RAT_HIDE_BOOTS.get()), new ItemStack(ModItems.RAT_HIDE_LEGGINGS.get()),
                new ItemStack(ModItems.RAT_HIDE_CHESTPLATE.get()), new ItemStack(ModItems.RAT_HIDE_HELMET.get())};
    }

    private static ItemStack[] vatarls() {
        // Every piece is made at grade 10, the grade that the 1.3 surge ratio and the third-hit
        // cage below are checked against.
        return new ItemStack[] {VatarlsArmorItem.of(ArmorItem.Type.BOOTS, 10), VatarlsArmorItem.of(ArmorItem.Type.LEGGINGS, 10),
                VatarlsArmorItem.of(ArmorItem.Type.CHESTPLATE, 10), VatarlsArmorItem.of(ArmorItem.Type.HELMET, 10)};
    }

    /**
     * One sneak press is on for one tick and off for the next. Two taps in a row therefore start
     * two ticks apart, while tap, tick(12), tap starts them 14 ticks apart.
     */
    private void tap(ServerPlayer player) {
        player.m_20260_(true);
        tick(1);
        player.m_20260_(false);
        tick(1);
    }

    private Mob mob(EntityType<? extends Mob> type, BlockPos at, boolean noAi) {
        Mob mob = type.m_20615_(level);
        mob.m_21557_(noAi);
        // The max health attribute is raised before health is set, because setHealth clamps to the
        // max; in the other order health would stop at the type's default.
        mob.m_21051_(Attributes.f_22276_).m_22100_(40);
        mob.m_21153_(40);
        // The +0.5 centres the mob on the block, so its x and z can be compared with the player's
        // and with particle positions.
        mob.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        level.m_7967_(mob);
        return mob;
    }

    /** One tick, after which the mob is set back on its spot. */
    private void hold(Mob mob, BlockPos at) {
        tick(1);
        // The mob is moved after the tick rather than before, so anything the tick did to its
        // position is undone before the caller checks its target.
        mob.m_6021_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
    }

    @Test
    void doubleSneakShrinksTheRatHideWearerAndBack() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 4));
        wear(player, 4, ratHide());
        Mob sheep = mob(EntityType.f_20520_, floor.m_7918_(6, 1, 4), true);
        tap(player);
        tick(12);
        tap(player);
        // The 14-tick gap from the tap, tick(12), tap sequence is too wide for a double sneak, so
        // the standing height stays 1.8.
        assertEquals(1.8F, player.m_20206_(), 0.01, "taps 12 ticks apart are no double sneak");
        tick(12);
        tap(player);
        tap(player);
        // Two taps two ticks apart count as a double sneak: 1.8 halves to 0.9.
        assertEquals(0.9F, player.m_20206_(), 0.01, "the full Scurry halves the wearer");
        player.f_20902_ = 1.0F;
        // The flag is cleared first, so the assertion sees only what the single tick of forward
        // input (zza 1) set.
        player.f_19864_ = false;
        tick(1);
        player.f_20902_ = 0.0F;
        assertTrue(player.f_19864_, "her speed bonus is sent to her client");
        tick(21);
        HOST.attack(player, sheep);
        assertEquals(40 - 0.52F, sheep.m_21223_(), 0.01, "a small wearer's blow lands at 0.52");
        tap(player);
        tap(player);
        assertEquals(1.8F, player.m_20206_(), 0.01);
    }

    @Test
    void calledRatsIgnoreRatkinAndMurrainKeepsOff() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 4));
        Mob rat = mob(ModEntities.PLAGUE_RAT.get(), floor.m_7918_(7, 1, 4), false);
        wear(player, 3, ratHide());
        // The rat looks for a player on 1 in 5 of its goal updates, one every other tick: 300 ticks
        // leave a miss out of reach. It is held on its spot, in sight, so that no stroll takes it off
        // the floor and no push or bite moves the player.
        for (int t = 0; t < 300 && rat.m_5448_() == null; t++) hold(rat, floor.m_7918_(7, 1, 4));
        assertNull(rat.m_5448_(), "three pieces make the wearer ratkin");
        assertFalse(player.m_7292_(new MobEffectInstance(ModEffects.MURRAIN.get(), 400, 1)), "no Murrain on ratkin");

        // With only two pieces the wearer loses ratkin, so the same held rat must now pick the
        // player within 300 ticks.
        wear(player, 2, ratHide());
        for (int t = 0; t < 300 && rat.m_5448_() != player; t++) hold(rat, floor.m_7918_(7, 1, 4));
        assertEquals(player, rat.m_5448_());
        rat.m_146870_();
        assertFalse(player.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 400)), "two pieces are poison proof");
        assertTrue(player.m_7292_(new MobEffectInstance(ModEffects.MURRAIN.get(), 400, 1)));
        // The player's own block becomes water. Murrain entered at amplifier 1; after 20 ticks it
        // must read 0, and after 20 more it must be gone.
        level.m_7731_(player.m_20183_(), Blocks.f_49990_.m_49966_(), 2);
        tick(20);
        assertEquals(0, player.m_21124_(ModEffects.MURRAIN.get()).m_19564_(), "water washes it down a level");
        tick(20);
        assertFalse(player.m_21023_(ModEffects.MURRAIN.get()));
    }

    @Test
    void aFullRimefastSetStandsOnWater() {
        BlockPos floor = area();
        // This builds a 3 by 3 pool one block deep, centred under the player's spawn at (4, 1, 4).
        for (int x = 3; x <= 5; x++) {
            for (int z = 3; z <= 5; z++) {
                level.m_7731_(floor.m_7918_(x, -1, z), Blocks.f_50069_.m_49966_(), 2);
                level.m_7731_(floor.m_7918_(x, 0, z), Blocks.f_49990_.m_49966_(), 2);
            }
        }
        ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 4));
        ItemStack[] set = {new ItemStack(ModItems.RIMEFAST_BOOTS.get()), new ItemStack(ModItems.RIMEFAST_LEGGINGS.get()),
                new ItemStack(ModItems.RIMEFAST_CHESTPLATE.get()), new ItemStack(ModItems.RIMEFAST_HELMET.get())};
        wear(player, 4, set);
        tick(20);
        // The resting height after 20 ticks on the water becomes the reference for the sinking and
        // re-lift checks.
        double top = player.m_20186_();
        assertTrue(top > floor.m_123342_() + 0.8 && player.m_20096_(), "stands on the water's top");
        player.m_20260_(true);
        tick(40);
        assertTrue(player.m_20186_() < top - 0.5, "sneaking lets the wearer sink");
        player.m_20260_(false);
        // Sneaking is released before the helmet comes off, so the three-piece check is not
        // explained by sneaking.
        wear(player, 3, set);
        tick(20);
        assertTrue(player.m_20186_() < top - 0.5, "three pieces do not lift");
        wear(player, 4, set);
        tick(2);
        // Two ticks with all four pieces must put her back exactly at top, within 0.01.
        assertEquals(top, player.m_20186_(), 0.01, "a full set lifts the wearer back onto it");
    }

    @Test
    void vatarlsBootsSurgeAndChestplateTackleScoresAGoal() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 3));
        wear(player, 3, vatarls());
        player.m_6858_(true);
        tick(70);
        // The speed is read with the Vatarls boots on, then again one tick after rat-hide boots
        // replace them. The two other pieces stay, so the expected ratio of 1.3 belongs to the
        // boots.
        double surged = player.m_21133_(Attributes.f_22279_);
        wear(player, 3, new ItemStack(ModItems.RAT_HIDE_BOOTS.get()), vatarls()[1], vatarls()[2]);
        tick(1);
        assertEquals(1.3, surged / player.m_21133_(Attributes.f_22279_), 0.001, "70 ticks of sprint build a grade-10 surge");

        Mob sheep = mob(EntityType.f_20520_, floor.m_7918_(4, 1, 4), false);
        // A velocity of 0.6 along +z carries the player from z=3 into the sheep one block ahead at
        // z=4 within one tick.
        player.m_20256_(new net.minecraft.world.phys.Vec3(0, 0, 0.6));
        tick(1);
        assertTrue(sheep.m_20184_().f_82480_ > 0.3 && sheep.m_20184_().f_82481_ > 0.5, "the check throws it up and on");
        // 100 damage with the player as source kills the 40-health sheep. The goal count is read
        // from the player's persistent data under VatarlsGoals.
        sheep.m_6469_(level.m_269111_().m_269075_(player), 100);
        assertEquals(1, player.getPersistentData().m_128451_("VatarlsGoals"), "a kill after a check is a goal");
    }

    @Test
    void vatarlsHelmetMarksSetGuardsAndLeggingsCage() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(4, 1, 4));
        wear(player, 4, vatarls());
        // A three-block column at z=6 blocks sight between the player at z=4 and the mob at z=8.
        // The mob at z=0 has a clear view.
        for (int y = 1; y <= 3; y++) level.m_7731_(floor.m_7918_(4, y, 6), Blocks.f_50069_.m_49966_(), 2);
        Mob hidden = mob(EntityType.f_20551_, floor.m_7918_(4, 1, 8), true);
        Mob seen = mob(EntityType.f_20551_, floor.m_7918_(4, 1, 0), true);
        tick(21);
        assertTrue(marked(hidden) && !marked(seen), "only the hostile out of sight is marked");

        float[] lost = new float[2];
        for (int i = 0; i < 2; i++) {
            // Health is reset to 20 and f_19802_ cleared before each blow. With that counter above
            // 10, hurt charges only the excess over the last blow, so a second 8 would do nothing.
            player.m_21153_(20);
            player.f_19802_ = 0;
            player.m_6469_(level.m_269111_().m_269425_(), 8);
            lost[i] = 20 - player.m_21223_();
        }
        assertEquals(8, lost[0], 0.01, "the first blow of a kind lands whole");
        // The second blow of the same kind expects 8 × (1 − 0.4 × 2 / 8) = 7.2.
        assertEquals(8 * (1 - 0.4F * 2 / 8), lost[1], 0.01, "the full set turns the leading kind");

        // The assertion runs before each hit, so it proves no slow after zero, one or two hits.
        // The check after the loop then requires it after the third.
        for (int hit = 1; hit <= 3; hit++) {
            assertFalse(seen.m_21023_(MobEffects.f_19597_), "caged only on the third hit");
            player.f_19802_ = 0;
            player.m_6469_(level.m_269111_().m_269333_(seen), 1);
        }
        assertTrue(seen.m_21023_(MobEffects.f_19597_), "grade-10 leggings cage every third attacker's hit");
    }

    /**
     * A mob counts as marked when the level's recent output holds a particle of that type within
     * 0.01 of its x and z; y is not compared.
     */
    private boolean marked(Mob mob) {
        return level.recentOutput().stream().anyMatch(o -> o.what() == ParticleTypes.f_123758_
                && Math.abs(o.x() - mob.m_20185_()) < 0.01 && Math.abs(o.z() - mob.m_20189_()) < 0.01);
    }
}
