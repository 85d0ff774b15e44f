/*
 * Checks the shadow abilities of wrapped bows and shields, with the bows firing real drawn shots.
 * holding puts the player at (4, 1, 1) with the wrapped item in hand and eight arrows in slot 9.
 * shoot sets yaw and pitch, draws for the riverbow's full draw time and waits 10 ticks for the
 * shot to land. The first test shows each ability at work; the second shows that daylight, a blow
 * under 4 and a shot from behind leave the matching abilities inert.
 */
package com.dradador.shadow;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.content.bowcraft.Bow;
import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.shadow.ShadowAbilities;
import com.dradador.content.shadow.ShadowAbility;
import com.dradador.registry.ModBowcraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** The shadow abilities of wrapped bows and shields. */
class RangedShieldAbilitiesTest extends ShadowJobTest {

    private ServerPlayer holding(BlockPos f, Item item, ShadowAbility ability, int grade) {
        ServerPlayer p = HOST.player(f.m_7918_(4, 1, 1));
        p.m_21008_(MAIN_HAND, wrapped(item, ability, grade));
        // The vanilla bow check later expects seven arrows left in slot 9 after its one shot.
        p.m_150109_().m_6836_(9, new ItemStack(Items.f_42412_, 8));
        return p;
    }

    private ServerPlayer archer(BlockPos f, ShadowAbility ability, int grade) {
        return holding(f, ModBowcraft.bow(Bow.RIVERBOW).get(), ability, grade);
    }

    /** Draws fully at the given aim, lets go and waits for the bolt to land. */
    private void shoot(ServerPlayer p, float yaw, float pitch) {
        p.m_146922_(yaw);
        p.m_146926_(pitch);
        // Both the riverbow and the vanilla bow are drawn for the riverbow's draw ticks.
        draw(p, Bow.RIVERBOW.drawTicks());
        tick(10);
    }

    private Sheep sheep(BlockPos f, int x, int z) {
        return mob(EntityType.f_20520_, f, x, z);
    }

    @Test
    void bowsAndShieldsCarryTheirAbilities() {
        BlockPos f = area();
        ServerPlayer p = archer(f, ShadowAbilities.SHADOW_STRING, 10);
        Sheep s = sheep(f, 4, 8);
        // Yaw 0 faces +z toward the sheep at z 8, with a slight downward pitch.
        shoot(p, 0, 6);
        assertTrue(s.m_21223_() < 40.0F, "the bolt struck");
        assertTrue(s.m_20184_().f_82481_ < -0.3, "shadow_string hauls the struck foe in");
        f = area();
        p = holding(f, Items.BOW, ShadowAbilities.SHADOW_STRING, 10);
        s = sheep(f, 4, 8);
        shoot(p, 0, 6);
        assertTrue(s.m_20184_().f_82481_ < -0.3, "and so does a vanilla bow's arrow");
        assertEquals(7, p.m_150109_().m_8020_(9).m_41613_(), "one arrow spent");

        f = area();
        p = archer(f, ShadowAbilities.NIGHT_QUIVER, 1);
        // The stone block over the archer is the only difference from the daylight test's
        // identical night_quiver shot, which lays no snare.
        level.m_7731_(f.m_7918_(4, 4, 1), Blocks.f_50069_.m_49966_(), 3);
        shoot(p, 0, 40);
        assertEquals(1, near(ThreadPatch.class, f).size(), "a night_quiver bolt shot in the dark leaves a snare where it lands");

        f = area();
        p = archer(f, ShadowAbilities.STITCHFLIGHT, 1);
        // A stone wall across x 0 to 8 at z 10 catches both stitchflight shots, with the sheep
        // standing at z 9 just in front of it.
        for (int x = 0; x < 9; x++) for (int y = 1; y < 5; y++) level.m_7731_(f.m_7918_(x, y, 10), Blocks.f_50069_.m_49966_(), 3);
        s = sheep(f, 4, 9);
        // Yaws of -20 and 20 land on either side of the sheep. The thread sewn between the two
        // landings crosses it and cuts 3, taking it from 40 to 37.
        shoot(p, -20, 0);
        assertEquals(1, near(ThreadPatch.class, f).size(), "stitchflight's first landing leaves a snare");
        shoot(p, 20, 0);
        assertEquals(37.0F, s.m_21223_(), 0.01, "the second sews a thread that cuts what stands along it");

        f = area();
        p = holding(f, Items.SHIELD, ShadowAbilities.STITCHED_GUARD, 1);
        s = sheep(f, 4, 3);
        // Raises the shield and waits 5 ticks before the blow.
        HOST.use(p, MAIN_HAND);
        tick(5);
        p.m_6469_(level.m_269111_().m_269333_(s), 10.0F);
        // Full health means the blocked 10 was stored rather than taken. Lowering the shield gives
        // half of it, 5, back to the sheep, leaving 35.
        assertEquals(20.0F, p.m_21223_(), "the shield takes the blow");
        HOST.release(p);
        assertEquals(35.0F, s.m_21223_(), 0.01, "stitched_guard gives half the stored blow back on lowering");

        f = area();
        p = holding(f, Items.SHIELD, ShadowAbilities.HOOP, 1);
        HOST.use(p, MAIN_HAND);
        tick(5);
        // The arrow starts 6 blocks ahead along +z and 1.5 up, and flies along -z toward the
        // raised shield.
        Arrow incoming = new Arrow(level, p.m_20185_(), p.m_20186_() + 1.5, p.m_20189_() + 6);
        incoming.m_6686_(0, 0, -1, 2.0F, 0.0F);
        level.m_7967_(incoming);
        tick(5);
        assertTrue(incoming.m_213877_(), "hoop catches the shot");
        assertEquals(20.0F, p.m_21223_());
        HOST.release(p);
        List<Arrow> out = near(Arrow.class, f);
        assertEquals(1, out.size(), "and looses it again on lowering");
        assertEquals(p, out.get(0).m_19749_());
        // A z motion above 1 sends the caught arrow back out along +z, the way the player faces.
        assertTrue(out.get(0).m_20184_().f_82481_ > 1.0);
    }

    @Test
    void daylightLightBlowsAndShotsFromBehindAreLeftAlone() {
        BlockPos f = area();
        ServerPlayer p = archer(f, ShadowAbilities.NIGHT_QUIVER, 1);
        shoot(p, 0, 40);
        assertTrue(near(ThreadPatch.class, f).isEmpty(), "a night_quiver bolt shot in daylight is a plain bolt");

        f = area();
        p = holding(f, Items.SHIELD, ShadowAbilities.STITCHED_GUARD, 1);
        Sheep s = sheep(f, 4, 3);
        HOST.use(p, MAIN_HAND);
        tick(5);
        p.m_6469_(level.m_269111_().m_269333_(s), 3.0F);
        HOST.release(p);
        // A stored 3 is under the threshold of 4, so nothing is given back.
        assertEquals(40.0F, s.m_21223_(), "a tally under 4 is dropped unspent");

        f = area();
        p = holding(f, Items.SHIELD, ShadowAbilities.HOOP, 1);
        p.m_6021_(p.m_20185_(), p.m_20186_(), f.m_123343_() + 8.5); // the shot flies over the floor, clear of the land around
        HOST.use(p, MAIN_HAND);
        tick(5);
        // This arrow starts 6 blocks behind along -z and flies +z into the player's back.
        Arrow incoming = new Arrow(level, p.m_20185_(), p.m_20186_() + 1.5, p.m_20189_() - 6);
        incoming.m_6686_(0, 0, 1, 2.0F, 0.0F);
        level.m_7967_(incoming);
        tick(5);
        assertTrue(p.m_21223_() < 20.0F, "hoop does not catch a shot from behind");
        HOST.release(p);
        // No arrow is left in the area, so nothing was held to loose on lowering.
        assertTrue(near(Arrow.class, f).isEmpty());
    }
}
