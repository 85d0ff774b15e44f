/*
 * Tests the tuning fork and the diptych on sheep in a fresh area. The fork tunes the mobs it hits
 * as voices and shares 60% of a blow on one voice with the others. A strum strikes each voice, and
 * the voices are released later. The diptych inscribes the type of each mob its holder kills.
 * Reading it strikes down nearby mobs of the front type, and that type is then denied natural
 * spawns close by. hit spaces every attack by 21 ticks, and the damage figures depend on it.
 * spawnCheck posts a Forge spawn position event and returns its result.
 */
package com.dradador.gear;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.item.DiptychItem;
import com.dradador.registry.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import net.minecraftforge.eventbus.api.Event;
import org.junit.jupiter.api.Test;

/** The tuning fork and chord; the diptych and litany. */
class ChordAndLitanyTest extends JobTest {

    /**
     * The sheep stand in a row at x offset x, one block above the floor and three and a half
     * blocks in along z. Max health and current health are both set to health.
     */
    private LivingEntity sheep(BlockPos floor, int x, float health) {
        Sheep sheep = EntityType.f_20520_.m_20615_(level);
        sheep.m_21051_(Attributes.f_22276_).m_22100_(health);
        sheep.m_21153_(health);
        sheep.m_6034_(floor.m_123341_() + x + 0.5, floor.m_123342_() + 1, floor.m_123343_() + 3.5);
        level.m_7967_(sheep);
        return sheep;
    }

    /**
     * Each attack comes 21 ticks after the last, so every blow in these tests lands at the same
     * strength.
     */
    private void hit(ServerPlayer player, LivingEntity target) {
        tick(21);
        HOST.attack(player, target);
    }

    @Test
    void forkTunesChordSharesAndStrumReleases() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(3, 1, 2));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TUNING_FORK.get()));
        // Trace: hit a (a 56, a tuned); hit b (b 56, b tuned, nothing shared because b was not yet
        // a voice); hit a again (a 52, b takes 60% of 4, so 53.6).
        LivingEntity a = sheep(floor, 2, 60), b = sheep(floor, 4, 60), c = sheep(floor, 6, 60);
        hit(player, a);
        hit(player, b);
        assertEquals(56, b.m_21223_(), 0.01, "b's own hit is not shared: b was not tuned yet");
        assertTrue(b.m_142038_(), "a tuned voice glows");
        hit(player, a);
        assertEquals(52, a.m_21223_(), 0.01);
        assertEquals(56 - 2.4F, b.m_21223_(), 0.01, "60% of the blow on a reaches b");
        assertEquals(60, c.m_21223_(), 0.01, "an untuned sheep takes nothing");

        tick(21);
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertEquals(46, a.m_21223_(), 0.01, "the strum strikes each voice for 6");
        assertEquals(56 - 2.4F - 6, b.m_21223_(), 0.01);
        assertEquals(60, c.m_21223_(), 0.01);
        // After 41 more ticks the voices have lapsed, so the next use has nothing to strum.
        tick(41);
        assertEquals(InteractionResult.PASS, HOST.use(player, InteractionHand.MAIN_HAND), "the voices were released");
        assertFalse(a.m_142038_(), "and glow no more");
        // The generic damage of 10 on a would pass 6 on to b if b were still tuned. b keeps its
        // last value instead.
        a.m_6469_(level.m_269111_().m_269425_(), 10);
        assertEquals(56 - 8.4F, b.m_21223_(), 0.01, "a released voice shares nothing");
    }

    @Test
    void forkRefusesTheGreatAndDropsItsOldestVoicePastFour() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(7, 1, 2));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.TUNING_FORK.get()));
        // A 200-health sheep comes first, then five voices at x offsets 3, 5, 7, 9 and 11, all hit
        // in that order.
        LivingEntity great = sheep(floor, 1, 200);
        LivingEntity[] voices = new LivingEntity[5];
        for (int i = 0; i < 5; i++) voices[i] = sheep(floor, 3 + 2 * i, 60);
        hit(player, great);
        for (LivingEntity voice : voices) hit(player, voice);
        // Health is recorded after every hit. Since the fork holds four voices, tuning the fifth
        // drops voices[0], so the strum leaves it and the 200-health sheep alone and takes 6 from
        // voices[1].
        float first = voices[0].m_21223_(), second = voices[1].m_21223_(), big = great.m_21223_();
        tick(21);

        HOST.use(player, InteractionHand.MAIN_HAND);
        assertEquals(first, voices[0].m_21223_(), 0.01, "the oldest voice was released past capacity 4");
        assertEquals(second - 6, voices[1].m_21223_(), 0.01);
        assertEquals(big, great.m_21223_(), 0.01, "a mob above 100 max health is never tuned");
    }

    @Test
    void killsAreInscribedAndReadingStrikesAndBarsTheType() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(3, 1, 2));
        ItemStack diptych = new ItemStack(ModItems.DIPTYCH.get());
        player.m_21008_(InteractionHand.MAIN_HAND, diptych);
        assertEquals(InteractionResult.PASS, HOST.use(player, InteractionHand.MAIN_HAND), "a blank diptych reads nothing");

        // A one-health sheep dies from a single hit, which inscribes minecraft:sheep as the first
        // name.
        hit(player, sheep(floor, 2, 1));
        assertEquals(new ResourceLocation("minecraft", "sheep"), DiptychItem.names(diptych).get(0));
        // The sheep with 40 health falls to the read, but the one with 150 survives it.
        LivingEntity near = sheep(floor, 5, 40), great = sheep(floor, 8, 150);
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertFalse(near.m_6084_(), "the named type is struck down");
        assertTrue(great.m_6084_(), "one above the Great stays standing");
        // The single name left is the newly inscribed sheep the read struck down; the sheep name
        // that was read was spent.
        assertEquals(1, DiptychItem.names(diptych).size(), "the read name is spent; the struck sheep is inscribed");

        // A sheep near the reading is denied. Another type is not, and neither is a sheep 90
        // blocks off, so the bar is limited by both type and distance.
        assertEquals(Event.Result.DENY, spawnCheck(EntityType.f_20520_.m_20615_(level), floor.m_7918_(2, 1, 2)));
        assertEquals(Event.Result.DEFAULT, spawnCheck(EntityType.f_20452_.m_20615_(level), floor.m_7918_(2, 1, 2)));
        assertEquals(Event.Result.DEFAULT, spawnCheck(EntityType.f_20520_.m_20615_(level), floor.m_7918_(90, 1, 2)));
    }

    @Test
    void sneakUseRubsOutTheFrontNameUnread() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(3, 1, 2));
        ItemStack diptych = new ItemStack(ModItems.DIPTYCH.get());
        player.m_21008_(InteractionHand.MAIN_HAND, diptych);
        hit(player, sheep(floor, 2, 1));
        LivingEntity other = sheep(floor, 5, 40);
        // Sneaking turns the use into rubbing out the front name without reading it.
        player.m_20260_(true);
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertTrue(DiptychItem.names(diptych).isEmpty());
        assertEquals(40, other.m_21223_(), 0.01, "rubbing out strikes nobody");
    }

    /**
     * Places the mob at the centre of the block at and posts a natural-spawn PositionCheck with a
     * null spawner on the Forge bus. It returns whatever result the handlers left.
     */
    private Event.Result spawnCheck(net.minecraft.world.entity.Mob mob, BlockPos at) {
        mob.m_6034_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5);
        MobSpawnEvent.PositionCheck check = new MobSpawnEvent.PositionCheck(mob, level, MobSpawnType.NATURAL, null);
        MinecraftForge.EVENT_BUS.post(check);
        return check.getResult();
    }
}
