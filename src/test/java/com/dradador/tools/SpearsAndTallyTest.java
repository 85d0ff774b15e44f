/*
 * Tests the spears and the tally stick, with a wielder facing south from floor + (2, 1, 2) and a
 * still sheep two blocks ahead. The throw test follows one spear from draw to wall to pickup,
 * using spears() to find it and findSpear() to check inventories. The other tests check reach,
 * posted attack events, damage sums and effects, and how tally notches act on max health and
 * strikes.
 */
package com.dradador.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.ThrownSpear;
import com.dradador.content.item.TallyStickItem;
import com.dradador.content.spear.Spear;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModItems;
import com.dradador.registry.ModSpoils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

/** Spears (throw after a 10-tick draw, thrower-only pickup, melee reach, Needled, coral in water); the tally stick and Count. */
class SpearsAndTallyTest extends JobTest {
    private BlockPos floor;

    private ServerPlayer wielder(Item item) {
        floor = area();
        return holding(floor.m_7918_(2, 1, 2), item); // faces south, +z
    }

    private Sheep sheep() {
        Sheep sheep = EntityType.f_20520_.m_20615_(level);
        sheep.m_21557_(true);
        sheep.m_6034_(floor.m_123341_() + 2.5, floor.m_123342_() + 1, floor.m_123343_() + 4.5);
        level.m_7967_(sheep);
        return sheep;
    }

    private List<ThrownSpear> spears() {
        // Returns every thrown spear within 24 blocks of the floor, with no filter.
        return level.m_6443_(ThrownSpear.class, new AABB(floor).m_82400_(24), s -> true);
    }

    private static ItemStack findSpear(ServerPlayer player, Item item) {
        // Scans the main inventory slots and returns the first matching stack, or the empty stack
        // when none holds the item.
        for (ItemStack s : player.m_150109_().f_35974_) if (s.m_150930_(item)) return s;
        return ItemStack.f_41583_;
    }

    @Test
    void spearThrownAfterAFullDrawIsForItsThrowerAlone() {
        Item item = ModSpoils.spear(Spear.CACTUS).get();
        ServerPlayer thrower = wielder(item);
        // A three-high wall five blocks ahead stops the throw.
        for (int y = 1; y <= 3; y++) level.m_7731_(floor.m_7918_(2, y, 7), Blocks.f_50069_.m_49966_(), 3);

        // A 9-tick draw leaves the spear in hand. 10 ticks throws exactly one spear, of the cactus
        // kind, and empties the hand.
        draw(thrower, 9);
        assertTrue(spears().isEmpty(), "a 9-tick draw throws nothing");
        assertTrue(thrower.m_21205_().m_150930_(item));

        draw(thrower, 10);
        assertEquals(1, spears().size());
        ThrownSpear spear = spears().get(0);
        assertEquals(Spear.CACTUS, spear.spear());
        assertTrue(thrower.m_21205_().m_41619_(), "the spear left the hand");
        tick(5);
        // Zero motion five ticks on, past z + 6.5, means the spear is stuck in the wall at z 7.
        assertEquals(0.0, spear.m_20184_().m_82553_(), 1.0E-6, "stuck in the wall");
        assertTrue(spear.m_20189_() > floor.m_123343_() + 6.5);

        // A second player two blocks from the spear, left for 12 ticks, neither takes it nor gets
        // a copy. The thrower, moved in front of the spear, picks it up within 2 ticks, with one
        // point of damage from the throw.
        ServerPlayer other = HOST.player(floor.m_7918_(3, 1, 6));
        tick(12);
        assertTrue(spear.m_6084_(), "a stranger cannot take it");
        assertTrue(findSpear(other, item).m_41619_(), "nor gets a copy");

        thrower.m_6021_(floor.m_123341_() + 2.5, floor.m_123342_() + 1, floor.m_123343_() + 6.5);
        tick(2);
        assertFalse(spear.m_6084_(), "the thrower picks it up");
        ItemStack back = findSpear(thrower, item);
        assertFalse(back.m_41619_());
        assertEquals(1, back.m_41773_(), "the throw cost one durability");
    }

    @Test
    void heldSpearReachesFurtherAndCactusNeedles() {
        ServerPlayer player = wielder(ModSpoils.spear(Spear.CACTUS).get());
        assertEquals(4.5, player.m_21133_(ForgeMod.ENTITY_REACH.get()), 1.0E-6, "3 + 1.5 reach");
        Sheep sheep = sheep();
        // 20 ticks of waiting before the attack give the full-strength blow that the damage check
        // expects.
        tick(20);
        AtomicInteger posts = new AtomicInteger();
        // Counts attack events for this player only, to show the held spear's attack is posted
        // once, not twice.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, AttackEntityEvent.class, e -> { if (e.getEntity() == player) posts.incrementAndGet(); });
        HOST.attack(player, sheep);
        assertEquals(1, posts.get(), "the attack is posted once");
        assertEquals(8.0F - 6.0F, sheep.m_21223_(), 1.0E-4F, "1 + 5 damage at full strength");
        assertTrue(sheep.m_21023_(ModEffects.NEEDLED.get()));
    }

    @Test
    void coralSpearStrikesASecondTimeInWater() {
        ServerPlayer player = wielder(ModSpoils.spear(Spear.CORAL).get());
        // Water at the wielder's feet enables the second strike. 40 health keeps the sheep alive
        // through both: 6.5 then 5.5, 12 in all.
        level.m_7731_(floor.m_7918_(2, 1, 2), Blocks.f_49990_.m_49966_(), 3);
        Sheep sheep = sheep();
        sheep.m_21051_(Attributes.f_22276_).m_22100_(40.0);
        sheep.m_21153_(40.0F);
        tick(20);
        HOST.attack(player, sheep);
        assertEquals(40.0F - 6.5F - 5.5F, sheep.m_21223_(), 1.0E-4F, "1 + 5.5, then 5.5 again");
    }

    @Test
    void tallyNotchesLowerMaxHealthAndAStrikeSpendsOne() {
        ServerPlayer player = wielder(ModItems.TALLY_STICK.get());
        ItemStack stick = player.m_21205_();
        player.m_20260_(true);
        // A sneak-use with no notches fails; the two plain uses that follow cut two notches.
        assertEquals(InteractionResult.FAIL, HOST.use(player, InteractionHand.MAIN_HAND), "nothing to pull");
        player.m_20260_(false);
        HOST.use(player, InteractionHand.MAIN_HAND);
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertEquals(2, TallyStickItem.notches(stick));
        // After 20 ticks, each notch takes 2 off max health, 20 to 16, and current health follows.
        tick(20);
        assertEquals(16.0F, player.m_21233_(), 1.0E-4F, "two notches, two hearts");
        assertEquals(16.0F, player.m_21223_(), 1.0E-4F);

        Sheep sheep = sheep();
        // The strike deals 5, taking the sheep from 8 to 3, and spends a notch, so max health
        // rises to 18. The second strike kills the 3-health sheep and refunds its notch, which
        // leaves 1.
        HOST.attack(player, sheep);
        assertEquals(3.0F, sheep.m_21223_(), 1.0E-4F, "1 + 4 damage");
        assertEquals(1, TallyStickItem.notches(stick), "the strike spent a notch");
        tick(20);
        assertEquals(18.0F, player.m_21233_(), 1.0E-4F);
        HOST.attack(player, sheep);
        assertFalse(sheep.m_6084_());
        assertEquals(1, TallyStickItem.notches(stick), "a kill refunds its notch");
    }
}
