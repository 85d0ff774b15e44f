/*
 * Tests each gauge sword by drawing it for a set number of ticks at a sheep the wielder faces. It
 * then checks the sheep's health, effects, air, position or target, and the sword's durability and
 * cooldown. wielder() must run before sheep(), because sheep() places relative to floor and turns
 * player toward it. Sheep start at 8 health, which the assertions use as the untouched value. The
 * last test checks burn times and glint of gauge materials without a scene.
 */
package com.dradador.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.gauge.Gauge;
import com.dradador.registry.ModGauges;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** Gauge swords (hold 30 ticks, release) and GaugeEffects; gauge materials. */
class GaugeTest extends JobTest {
    /**
     * Set by wielder and read by sheep, so each test's scene stays on its own area.
     */
    private BlockPos floor;
    private ServerPlayer player;

    private ServerPlayer wielder(Gauge gauge) {
        floor = area();
        player = holding(floor.m_7918_(2, 1, 2), ModGauges.gaugeSword(gauge).get()); // faces south, +z
        return player;
    }

    /** A still sheep {@code dz} blocks south of the wielder's start, who looks at it. */
    private Sheep sheep(int dx, int dz) {
        Sheep sheep = EntityType.f_20520_.m_20615_(level);
        sheep.m_21557_(true);
        sheep.m_6034_(floor.m_123341_() + 2.5 + dx, floor.m_123342_() + 1, floor.m_123343_() + 2.5 + dz);
        level.m_7967_(sheep);
        // Turning the eyes to the centre of the sheep's box aims the draw at it, whatever its
        // offset.
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, sheep.m_20191_().m_82399_());
        return sheep;
    }

    @Test
    void plumbrandStrikesOnlyAfterAFullCharge() {
        wielder(Gauge.PLUMBRAND);
        Sheep sheep = sheep(0, 2);
        // A 29-tick draw is one short of a full charge: no damage, no durability spent and no
        // cooldown. 30 ticks then deals 3 (8 to 5), applies the effect, costs 2 durability and
        // starts the cooldown.
        draw(player, 29);
        assertEquals(8.0F, sheep.m_21223_(), "an early release fizzles");
        assertEquals(0, player.m_21205_().m_41773_());
        assertFalse(player.m_36335_().m_41519_(player.m_21205_().m_41720_()));
        draw(player, 30);
        assertEquals(5.0F, sheep.m_21223_(), 1.0E-4F);
        assertTrue(sheep.m_21023_(MobEffects.f_19597_));
        assertEquals(2, player.m_21205_().m_41773_());
        assertTrue(player.m_36335_().m_41519_(player.m_21205_().m_41720_()));
    }

    @Test
    void wanetallyOwesAHitThatLandsSixtyTicksLater() {
        wielder(Gauge.WANETALLY);
        Sheep sheep = sheep(0, 3);
        draw(player, 30);
        // The hit is owed for 60 ticks after release. At 58 the sheep is untouched; two ticks more
        // and it takes 4.
        tick(58);
        assertEquals(8.0F, sheep.m_21223_());
        tick(2);
        assertEquals(4.0F, sheep.m_21223_(), 1.0E-4F);
    }

    @Test
    void hushsparNeedsAMobInReachAndThenStopsItTargeting() {
        wielder(Gauge.HUSHSPAR);
        Sheep sheep = sheep(0, 8);
        // At 8 blocks the sheep is out of reach, so no cooldown starts. Moving it 6 closer and
        // giving it the player as target lets the second draw clear that target, and setting it
        // again leaves it null.
        draw(player, 30);
        assertFalse(player.m_36335_().m_41519_(player.m_21205_().m_41720_()), "no mob in reach: nothing spent");
        sheep.m_6021_(sheep.m_20185_(), sheep.m_20186_(), sheep.m_20189_() - 6);
        sheep.m_6710_(player);
        draw(player, 30);
        assertNull(sheep.m_5448_());
        sheep.m_6710_(player);
        assertNull(sheep.m_5448_(), "a hushed mob takes no new target");
    }

    @Test
    void sapgaugeRipensWhatItSplashes() {
        wielder(Gauge.SAPGAUGE);
        Sheep sheep = sheep(0, 2);
        draw(player, 30);
        assertTrue(sheep.m_21023_(MobEffects.f_19599_));
        // After the splash, a 5-point hurt removes 6 health, 8 to 2: the 5 raised by a fifth.
        sheep.m_6469_(level.m_269111_().m_269425_(), 5.0F);
        assertEquals(2.0F, sheep.m_21223_(), 1.0E-4F, "5 raised by a fifth");
    }

    @Test
    void chokemarkPocketDrownsTheMobsInside() {
        wielder(Gauge.CHOKEMARK);
        Sheep sheep = sheep(0, 6);
        draw(player, 30);
        // 21 ticks after the draw, the sheep 6 blocks out has no air left and has lost health.
        tick(21);
        assertEquals(0, sheep.m_20146_());
        assertTrue(sheep.m_21223_() < 8.0F);
    }

    @Test
    void cinderuleVentsOnlyWithHeatFromHits() {
        wielder(Gauge.CINDERULE);
        Sheep sheep = sheep(0, 2);
        // 100 health leaves room for two hits and a vent, so each can be read as a health
        // difference.
        sheep.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(100.0);
        sheep.m_21153_(100.0F);
        draw(player, 30);
        assertEquals(100.0F, sheep.m_21223_(), "cold blade: nothing vents");
        // Two melee hits build the heat. Zeroing f_19802_ before each hit, and before the vent,
        // lets every one of them land on the sheep.
        for (int hit = 0; hit < 2; hit++) {
            sheep.f_19802_ = 0;
            HOST.attack(player, sheep);
        }
        float before = sheep.m_21223_();
        sheep.f_19802_ = 0;
        draw(player, 30);
        // With that heat, the vent takes 3.44 off and leaves the sheep burning.
        assertEquals(before - 3.44F, sheep.m_21223_(), 1.0E-3F);
        assertTrue(sheep.m_6060_());
    }

    @Test
    void farspanSwapsPlaces() {
        wielder(Gauge.FARSPAN);
        Sheep sheep = sheep(0, 5);
        double playerZ = player.m_20189_();
        double sheepZ = sheep.m_20189_();
        draw(player, 30);
        // Only z is compared because both stand on the same x line; each ends at the other's
        // start.
        assertEquals(sheepZ, player.m_20189_(), 1.0E-6);
        assertEquals(playerZ, sheep.m_20189_(), 1.0E-6);
    }

    @Test
    void deepnotchMarksAHeightAndSendsTheNextMobThere() {
        wielder(Gauge.DEEPNOTCH);
        // A five-block column under the wielder lifts it to floor + 6, the height the first draw
        // marks. The cooldown from that draw is then cleared so the second draw can fire.
        for (int y = 1; y <= 5; y++) level.m_7731_(floor.m_7918_(2, y, 2), Blocks.f_50069_.m_49966_(), 3);
        player.m_6021_(player.m_20185_(), floor.m_123342_() + 6, player.m_20189_());
        draw(player, 30);
        player.m_36335_().m_41527_(player.m_21205_().m_41720_());
        // Stepping 2 east and down to the floor puts the player beside the column, and sheep(2, 2)
        // stands 2 ahead of it there. The second draw must send the sheep up to the marked height.
        player.m_6021_(player.m_20185_() + 2, floor.m_123342_() + 1, player.m_20189_());
        Sheep sheep = sheep(2, 2);
        draw(player, 30);
        assertEquals(floor.m_123342_() + 6, sheep.m_20186_(), 1.0E-6);
    }

    @Test
    void laststrokeWaitsOutItsPatienceAfterABlow() {
        wielder(Gauge.LASTSTROKE);
        Sheep sheep = sheep(0, 2);
        // A melee blow just before the draw makes the draw do nothing. After 160 ticks of waiting,
        // the same draw kills.
        HOST.attack(player, sheep);
        float hurt = sheep.m_21223_();
        draw(player, 30);
        assertEquals(hurt, sheep.m_21223_(), "too soon after the last blow");
        tick(160);
        draw(player, 30);
        assertFalse(sheep.m_6084_());
    }

    @Test
    void misreadsBurnByRealmAndTrueReadingsGlint() {
        // Burn times differ by gauge: 600, 1000 and 1400 for these three misreads. For the gauge
        // checked, the true reading glints and the misread does not.
        assertEquals(600, new ItemStack(ModGauges.misread(Gauge.PLUMBRAND).get()).getBurnTime(RecipeType.f_44108_));
        assertEquals(1000, new ItemStack(ModGauges.misread(Gauge.CINDERULE).get()).getBurnTime(RecipeType.f_44108_));
        assertEquals(1400, new ItemStack(ModGauges.misread(Gauge.FARSPAN).get()).getBurnTime(RecipeType.f_44108_));
        assertTrue(new ItemStack(ModGauges.trueReading(Gauge.HUSHSPAR).get()).m_41790_());
        assertFalse(new ItemStack(ModGauges.misread(Gauge.HUSHSPAR).get()).m_41790_());
    }
}
