/*
 * Brings a Fathom into the level, either through the sounding line or by spawning him and placing
 * him with arriveAt, then ticks the level and watches his ring count, blade phases, stance and
 * armour. blades collects the loose RingBlade entities in one large box, and the tests add those
 * to fathom.blades() to check that no blade is lost: twelve in all, or thirteen with an extra
 * thrown one.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Fathom;
import com.dradador.content.entity.RingBlade;
import com.dradador.registry.ModEntities;
import com.dradador.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The Fathom, his ring of blades, the stoop and the recall. */
class FathomTest extends JobTest {

    /**
     * Finds the RingBlade entities passing RingBlade::m_6084_ in a box built round floor + (8, 8,
     * 8) and grown by 24, 40 and 24; blades out of the ring are counted here.
     */
    private List<RingBlade> blades(BlockPos floor) {
        return level.m_6443_(RingBlade.class, new AABB(floor.m_7918_(8, 8, 8)).m_82377_(24, 40, 24), RingBlade::m_6084_);
    }

    @Test
    void soundingLineFathomThrowsBladesThatPlantAndComeBackOnRecall() {
        BlockPos floor = area();
        ServerPlayer player = tough(floor.m_7918_(8, 1, 8));
        ItemStack line = new ItemStack(ModItems.SOUNDING_LINE.get());
        player.m_21008_(InteractionHand.MAIN_HAND, line);
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertEquals(1, line.m_41613_(), "standing on the ground: no depth, refused");
        // Moves the player 14 blocks above the floor so the second use has the depth the first
        // lacked.
        player.m_6021_(player.m_20185_(), floor.m_123342_() + 14, player.m_20189_());
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertTrue(line.m_41619_());
        Fathom fathom = level.m_6443_(Fathom.class, new AABB(floor.m_7918_(8, 8, 8)).m_82377_(24, 40, 24), f -> true).get(0);
        HOST.attack(player, fathom);
        assertEquals(fathom.m_21233_(), fathom.m_21223_(), "no hit lands while he arrives");

        // Waits until the first blade leaves the ring, at most 150 ticks, then 12 more for it to
        // plant.
        for (int t = 0; t < 150 && fathom.blades().count() == 12; t++) tick(1);
        tick(12);
        assertEquals(11, fathom.blades().count(), "one blade left the ring");
        // Armour is 1.6 per blade left in the ring: 11 blades give 17.6.
        assertEquals(1.6 * 11, fathom.m_21133_(Attributes.f_22284_), 1e-6, "armour follows the ring");
        assertEquals(RingBlade.Phase.PLANTED, blades(floor).get(0).getPhase());

        boolean stooped = false;
        for (int t = 0; t < 300 && blades(floor).stream().noneMatch(b -> b.getPhase() == RingBlade.Phase.RETURNING); t++) {
            tick(1);
            stooped |= fathom.getStance() == Fathom.Stance.STOOPING;
        }
        assertFalse(stooped, "a target on the ground is never stooped on");
        // The blades still out when the first one starts back; the recall needs at least four.
        int out = 12 - fathom.blades().count();
        assertTrue(out >= 4, "recall waits for four blades out");
        tick(15);
        assertEquals(12, fathom.blades().count() + blades(floor).size());
        // Example: with 5 out, the ring held 7, so after the recall it must hold at least 11.
        assertTrue(fathom.blades().count() >= 12 - out + 4, "the recalled blades are back in the ring");
    }

    @Test
    void bladeCutsOneBodyByItsDropThenPlantsAndADeadFathomLaysHisRing() {
        BlockPos floor = area();
        Fathom fathom = ModEntities.FATHOM.get().m_20615_(level);
        fathom.m_21557_(true);
        fathom.arriveAt(level, Vec3.m_82512_(floor.m_7918_(8, 6, 8)), null);
        level.m_7967_(fathom);
        Sheep first = EntityType.f_20520_.m_20615_(level);
        Sheep second = EntityType.f_20520_.m_20615_(level);
        first.m_6034_(floor.m_123341_() + 2.5, floor.m_123342_() + 1, floor.m_123343_() + 7.5);
        // The two sheep stand 1.1 blocks apart on the blade's line, the first nearer the throw's
        // start at z 2.
        second.m_6034_(floor.m_123341_() + 2.5, floor.m_123342_() + 1, floor.m_123343_() + 8.6);
        for (Sheep sheep : List.of(first, second)) {
            sheep.m_21051_(Attributes.f_22276_).m_22100_(40.0);
            sheep.m_21153_(40.0F);
            level.m_7967_(sheep);
        }
        Vec3 from = new Vec3(floor.m_123341_() + 2.5, floor.m_123342_() + 11, floor.m_123343_() + 2);
        // The throw starts 11 above the floor and ends 10.5 lower and 7 along z, at floor + (2.5,
        // 0.5, 9), past both sheep; that drop is what the first cut is measured against.
        RingBlade blade = RingBlade.thrown(level, fathom, 0, from, from.m_82520_(0, -10.5, 7), 20, 2.0F, 12.0F);

        tick(20);
        assertTrue(first.m_21233_() - first.m_21223_() > 4.0F, "cut harder than flat by the drop");
        assertEquals(second.m_21233_(), second.m_21223_(), "one body a throw");
        assertEquals(RingBlade.Phase.PLANTED, blade.getPhase());
        assertFalse(blade.isStandingOnNothing(), "planted on the floor");

        fathom.m_6469_(level.m_269111_().m_287172_(), 1000.0F);
        tick(2);
        assertEquals(0, fathom.blades().count());
        // The twelve ring blades laid down at his death plus the one thrown earlier make 13.
        assertEquals(13, blades(floor).size(), "the twelve ring blades lie round him");
    }

    @Test
    void stoopDivesThroughATargetHighOverTheGround() {
        BlockPos floor = area();
        Sheep target = EntityType.f_20520_.m_20615_(level);
        target.m_21557_(true);
        target.m_20242_(true);
        // The target hangs 13 blocks up, near the Fathom's start at 14 and far above the floor.
        target.m_6034_(floor.m_123341_() + 8.5, floor.m_123342_() + 13, floor.m_123343_() + 8.5);
        level.m_7967_(target);
        Fathom fathom = ModEntities.FATHOM.get().m_20615_(level);
        fathom.arriveAt(level, Vec3.m_82512_(floor.m_7918_(2, 14, 2)), null);
        level.m_7967_(fathom);
        fathom.m_6710_(target);

        boolean struck = false;
        // Stops once target.m_21225_() reports the Fathom through m_7640_(), or after 400 ticks.
        for (int t = 0; t < 400 && !struck; t++) {
            tick(1);
            struck = target.m_21225_() != null && target.m_21225_().m_7640_() == fathom;
        }
        // The Fathom is removed before the assert, so it goes whichever way the check ends.
        fathom.m_146870_();
        assertTrue(struck, "the dive itself struck the target");
    }
}
