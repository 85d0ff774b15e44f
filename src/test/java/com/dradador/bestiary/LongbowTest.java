/*
 * Tests bows through loose: a fresh archer in a new area holds the bow, carries 10 arrows in
 * inventory slot 1, uses the bow, waits the given ticks, releases, and gets back the Bolts within
 * 8 blocks of the floor. The release time kept in released lets twanged match a sound logged at
 * that exact tick, and arrows reads what is left in slot 1.
 */
package com.dradador.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.bowcraft.Bolt;
import com.dradador.content.bowcraft.Bow;
import com.dradador.registry.ModBowcraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Longbows loose Bolts by their Bow's numbers. */
class LongbowTest extends JobTest {

    private ServerPlayer archer;
    private long released;

    /** A fresh archer with the bow and 10 arrows draws for {@code ticks} and lets go; the bolts loosed. */
    private List<Bolt> loose(Bow bow, int ticks) {
        BlockPos floor = area();
        archer = HOST.player(floor.m_7918_(2, 1, 2));
        archer.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBowcraft.bow(bow).get()));
        archer.m_150109_().m_6836_(1, new ItemStack(Items.f_42412_, 10));
        HOST.use(archer, InteractionHand.MAIN_HAND);
        tick(ticks);
        // Read just before release because the sound is expected at the same game time.
        released = level.m_46467_();
        HOST.release(archer);
        return level.m_45976_(Bolt.class, new AABB(floor).m_82400_(8));
    }

    private boolean twanged() {
        return level.recentOutput().stream().anyMatch(o -> o.gameTime() == released && o.what() == SoundEvents.f_11687_);
    }

    private int arrows() {
        return archer.m_150109_().m_8020_(1).m_41613_();
    }

    @Test
    void aFullDrawLoosesACriticalBoltAtTheBowsVelocity() {
        // A draw of exactly drawTicks must give the bow's own velocity within 0.1, spend one arrow
        // and allow pickup.
        Bolt bolt = loose(Bow.RIVERBOW, Bow.RIVERBOW.drawTicks()).get(0);
        assertTrue(bolt.m_36792_(), "exactly full draw is critical");
        assertEquals(Bow.RIVERBOW.velocity(), bolt.m_20184_().m_82553_(), 0.1);
        assertEquals(9, arrows());
        assertEquals(AbstractArrow.Pickup.ALLOWED, bolt.f_36705_);
        assertEquals(1, archer.m_21205_().m_41773_(), "the bow wears a point");
        assertTrue(twanged());
    }

    @Test
    void aShortDrawIsWeakerAndATwitchLoosesNothing() {
        Bolt bolt = loose(Bow.MOSSBOW, Bow.MOSSBOW.drawTicks() - 1).get(0);
        assertFalse(bolt.m_36792_(), "a tick short is no crit");
        // A one-tick-short draw is scaled by power(19), so the literal 19 assumes the mossbow's
        // drawTicks is 20.
        assertEquals(Bow.MOSSBOW.velocity() * Bow.MOSSBOW.power(19), bolt.m_20184_().m_82553_(), 0.1);

        // This second loose uses a new archer with a fresh 10 arrows, so a count of 10 shows the
        // twitch used none.
        assertTrue(loose(Bow.MOSSBOW, 1).isEmpty(), "below 0.1 power nothing is loosed");
        assertEquals(10, arrows());
    }

    @Test
    void theCogbowLoosesThreeBoltsForOneArrowOnlyOnePickableAndTheDownbowIsSilent() {
        List<Bolt> bolts = loose(Bow.COGBOW, Bow.COGBOW.drawTicks());
        assertEquals(3, bolts.size());
        assertEquals(9, arrows());
        // One arrow pays for all three bolts; only one carries ALLOWED pickup and the other two
        // carry some other status.
        assertEquals(1, bolts.stream().filter(b -> b.f_36705_ == AbstractArrow.Pickup.ALLOWED).count());

        assertEquals(1, loose(Bow.DOWNBOW, Bow.DOWNBOW.drawTicks()).size());
        // twanged matches the downbow archer's own release time, so only the downbow's shot is
        // checked for the sound.
        assertFalse(twanged());
    }
}
