/*
 * Each test builds a fresh area and shares two helpers: spawn places a mob centred on a block, and
 * killed finishes it with one player attack and reads back the item types lying near it. The cases
 * cover a mossback and a chatterjaw dropping exactly their spoil, a looking glass in the off hand
 * reflecting a blow that has an attacker but not one without, block breaking waking only the
 * grudgestone in earshot, and a carried item dropping changed under the cinder spear but unchanged
 * under the cactus spear.
 */
package com.dradador.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.bestiary.Beast;
import com.dradador.content.bestiary.Fiend;
import com.dradador.content.spear.Spear;
import com.dradador.registry.ModBeasts;
import com.dradador.registry.ModSpoils;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** Beasts drop their spoil; the looking glass, fiends' hearing and the cinder spear. */
class BeastsTest extends JobTest {

    /**
     * The cast to Mob fails for a type that is not a mob; x and z get 0.5 added so the mob stands
     * in the middle of the block.
     */
    private Mob spawn(EntityType<?> type, BlockPos at) {
        Mob mob = (Mob) type.m_20615_(level);
        mob.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        level.m_7967_(mob);
        return mob;
    }

    /** What a player's last blow on {@code mob}, left at 0.1 health, makes it drop. */
    private List<Item> killed(ServerPlayer player, Mob mob) {
        // The search box is the mob's block grown by two in every direction, so any item already
        // lying that close would be counted too.
        mob.m_21153_(0.1F);
        HOST.attack(player, mob);
        return level.m_45976_(ItemEntity.class, new AABB(mob.m_20183_()).m_82400_(2)).stream()
                .map(e -> e.m_32055_().m_41720_()).toList();
    }

    @Test
    void aBeastKilledByAPlayerDropsItsSpoil() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(2, 1, 2));
        for (Beast beast : new Beast[] {Beast.MOSSBACK, Beast.CHATTERJAW}) {
            // Calm beasts stand at x 4 and the others at x 10, six blocks apart, so the second
            // kill's two-block search does not pick up the first kill's spoil.
            Mob mob = spawn(ModBeasts.type(beast).get(), floor.m_7918_(beast.calm() ? 4 : 10, 1, 4));
            // Comparing with a one-element list also requires that nothing but the spoil is
            // dropped.
            assertEquals(List.of(ModSpoils.drop(beast).get()), killed(player, mob), beast.id());
        }
    }

    @Test
    void theLookingGlassInTheOffHandTurnsABlowBack() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(2, 1, 2));
        ItemStack glass = new ItemStack(ModSpoils.LOOKING_GLASS.get());
        player.m_21008_(InteractionHand.OFF_HAND, glass);
        Mob sheep = spawn(EntityType.f_20520_, floor.m_7918_(3, 1, 2));

        // The damage source names the sheep as attacker; with the glass held the player keeps full
        // health and the sheep's health falls by those 4 points instead.
        player.m_6469_(player.m_269291_().m_269333_(sheep), 4.0F);
        assertEquals(player.m_21233_(), player.m_21223_(), "the blow is turned");
        assertEquals(sheep.m_21233_() - 4.0F, sheep.m_21223_(), 0.01F, "onto the attacker");
        assertEquals(1, glass.m_41773_(), "the glass wears a point");

        player.f_19802_ = 0;
        // This source has no attacking entity: the full 4 points reach the player and the glass's
        // damage stays at 1, so wear comes only with a reflected blow.
        player.m_6469_(player.m_269291_().m_269425_(), 4.0F);
        assertEquals(player.m_21233_() - 4.0F, player.m_21223_(), 0.01F, "a blow with no attacker passes");
        assertEquals(1, glass.m_41773_());
    }

    @Test
    void fiendsInEarshotWakeAndTurnOnTheBlockBreaker() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(2, 1, 2));
        Fiend near = (Fiend) spawn(ModBeasts.type(Beast.GRUDGESTONE).get(), floor.m_7918_(8, 1, 2));
        // The player stands at (2, 1, 2); the near fiend is 6 blocks east, while the far one is 13
        // blocks south and 14 up, about 19 blocks away.
        Fiend far = (Fiend) spawn(ModBeasts.type(Beast.GRUDGESTONE).get(), floor.m_7918_(2, 1, 15).m_6630_(14));
        // Starting at 5 lets the effect of six breaks be read as a single point.
        near.setVigour(5);
        // Each round refills the spot just north of the player and breaks it, so six separate
        // breaks happen within one tick.
        for (int i = 0; i < 6; i++) {
            level.m_7731_(floor.m_7918_(2, 1, 1), Blocks.f_50493_.m_49966_(), 3);
            assertTrue(HOST.breakBlock(player, floor.m_7918_(2, 1, 1)));
        }
        // Two ticks let the fiends react before their targets are read.
        tick(2);
        assertSame(player, near.m_5448_(), "woken and turned on the breaker");
        assertEquals(6, near.vigour(), "six grudges raise its vigour a point, and none lowers it");
        // 10 × (0.6 + 0.48) = 10.8, compared with a tolerance of 0.01 once vigour stands at 6.
        assertEquals(10 * (0.6 + 0.48), near.m_21233_(), 0.01);
        assertNull(far.m_5448_(), "out of earshot it sleeps on");
    }

    @Test
    void aCinderSpearKillSmeltsTheDrops() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(2, 1, 2));
        for (Spear spear : new Spear[] {Spear.CINDER, Spear.CACTUS}) {
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModSpoils.spear(spear).get()));
            // The two sheep stand six blocks apart so the second kill's search box misses the
            // first kill's drop.
            Mob sheep = spawn(EntityType.f_20520_, floor.m_7918_(spear == Spear.CINDER ? 4 : 10, 1, 4));
            // The only drop expected is the carried item, changed under the cinder spear and
            // unchanged under the cactus spear.
            sheep.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_151050_));
            sheep.m_21409_(EquipmentSlot.MAINHAND, 2.0F);
            assertEquals(List.of(spear == Spear.CINDER ? Items.f_42416_ : Items.f_151050_), killed(player, sheep));
        }
    }
}
