/*
 * Tests the Trental boss summoned from an Obit: its list of names, the readings that raise Keened,
 * the blot caused by a blow mid-reading, and its refusal to die while a Keened it raised remains.
 * summon must run first in each test, because keened, paid and dropped all read the player, boss
 * and hall fields it sets. until polls a condition one tick at a time and fails with the wait in
 * the message. The refusal test registers a death listener on the shared event bus and unregisters
 * it in a finally block.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Keened;
import com.dradador.content.entity.Trental;
import com.dradador.registry.ModItems;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;

/** The Trental reads up Keened, is blotted when struck mid-speech, and refuses death while names remain. */
class TrentalTest extends JobTest {
    /**
     * JUnit makes a new instance of the class for each test, so these fields hold only that test's
     * summons.
     */
    private ServerPlayer player;
    private Trental boss;
    private AABB hall;

    /** Reads an Obit in a dark 15 x 6 x 15 hall under the floor; the player can take a beating. */
    private void summon() {
        // The hall sits 74 blocks below the area's point (8, 0, 8), and the loop clears a 15 x 6 x
        // 15 block of air from there upward.
        BlockPos at = area().m_7918_(8, -74, 8);
        for (BlockPos p : BlockPos.m_121940_(at.m_7918_(-7, 0, -7), at.m_7918_(7, 5, 7))) {
            level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        }
        // hall bounds every entity lookup in the class, so Keened, items and the boss are all
        // sought inside it.
        hall = new AABB(at).m_82377_(10, 6, 10);
        player = tough(at);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.OBIT.get()));
        HOST.use(player, InteractionHand.MAIN_HAND);
        // Takes the first Trental in the hall. get(0) throws if the Obit summoned none.
        boss = level.m_6443_(Trental.class, hall, t -> true).get(0);
    }

    private List<Keened> keened() {
        // Counts only live Keened whose reader() matches this boss, so any others in the hall are
        // ignored.
        return level.m_6443_(Keened.class, hall, k -> k.m_6084_() && boss.m_20148_().equals(k.reader()));
    }

    private void until(BooleanSupplier done, int most) {
        for (int t = 0; t < most && !done.getAsBoolean(); t++) tick(1);
        assertTrue(done.getAsBoolean(), "waited " + most + " ticks");
    }

    private boolean paid() {
        // A payout counts as made once any message sent to the player contains the trophy.awarded
        // text.
        return player.messages.stream().anyMatch(m -> m.getString().contains("trophy.awarded"));
    }

    /**
     * Sums the stack counts of the item in the hall, not the number of item entities.
     */
    private int dropped(Item item) {
        return level.m_6443_(ItemEntity.class, hall, e -> e.m_32055_().m_150930_(item)).stream()
                .mapToInt(e -> e.m_32055_().m_41613_()).sum();
    }

    @Test
    void obitTrentalReadsUpAKeenedAndAReadingStruckMidSpeechRaisesNone() {
        summon();
        // A blow struck while the boss arrives must leave it at full health.
        HOST.attack(player, boss);
        assertEquals(boss.m_21233_(), boss.m_21223_(), "no blow lands while it arrives");
        assertEquals(13, boss.names(), "one player: thirteen names");

        // During a reading, names drops to 12 while total stays at 13.
        until(() -> boss.speechKind() == Trental.SPEECH_READ, 300);
        assertEquals(12, boss.names(), "the name being read leaves the list");
        assertEquals(13, boss.total(), "but still holds it up");
        until(() -> !boss.isSpeaking(), 60);
        assertEquals(1, keened().size(), "a full reading raises a Keened");
        assertEquals(13, boss.total());

        // Waits up to 400 ticks for the second reading, then strikes while it is spoken.
        until(() -> boss.speechKind() == Trental.SPEECH_READ, 400);
        float health = boss.m_21223_();
        HOST.attack(player, boss);
        assertFalse(boss.isSpeaking(), "the blow blotted the reading");
        assertTrue(boss.isStaggered());
        // The list falls to 11: the name from the first reading and the blotted name are both
        // gone.
        assertEquals(11, boss.names(), "the name in its mouth was all it lost");
        // The loss must be at least 26, the blot's cost, with the blow's own damage on top of
        // that.
        assertTrue(health - boss.m_21223_() >= 26.0F, "the blot costs it 26");
        tick(60);
        assertEquals(1, keened().size(), "a blotted reading raises nobody");
    }

    @Test
    void refusesDeathWithoutPayingOutUntilABlotStrikesOutItsLastKeened() {
        summon();
        AtomicInteger seen = new AtomicInteger(); // deaths another mod's HIGH listener is told of
        Consumer<LivingDeathEvent> other = e -> seen.addAndGet(e.getEntity() == boss ? 1 : 0);
        // Registers at HIGH priority with false for cancelled events, so a death cancelled before
        // this listener runs never reaches seen.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, false, LivingDeathEvent.class, other);
        try {
            fight(seen);
        } finally {
            // Unregisters even when fight fails, so the listener stays off the shared bus in later
            // tests.
            MinecraftForge.EVENT_BUS.unregister(other);
        }
    }

    private void fight(AtomicInteger seen) {
        until(() -> keened().size() == 1 && !boss.isSpeaking(), 300);
        boss.setNames(0); // the list is spent; one Keened still holds it up
        // With attack raised to 1000 the blow would kill outright, yet the boss must stop at 1
        // health.
        player.m_21051_(Attributes.f_22281_).m_22100_(1000.0);
        HOST.attack(player, boss);
        assertTrue(boss.m_6084_(), "refused death");
        assertEquals(1.0F, boss.m_21223_());
        assertFalse(paid(), "a refused death hands out no trophy");
        assertEquals(0, seen.get(), "and is cancelled before other listeners hear of it");

        // Waits up to 700 ticks for a dig speech, the moment at which the next blow blots.
        until(() -> boss.speechKind() == Trental.SPEECH_DIG, 700);
        // Lowering attack to 1 means the death has to come from the blot's cost, not from the
        // blow.
        player.m_21051_(Attributes.f_22281_).m_22100_(1.0);
        HOST.attack(player, boss);
        assertTrue(keened().isEmpty(), "with no names, the blot struck out its Keened");
        assertFalse(boss.m_6084_(), "nothing holds it up: the blot's cost killed it");
        assertTrue(paid());
        assertEquals(1, seen.get());
        // Two ticks let the drops appear as item entities before they are counted.
        tick(2);
        assertEquals(1, dropped(ModItems.DIPTYCH.get()));
        assertEquals(1, dropped(ModItems.CANDLE_END.get()), "a candle-end for its one blot");
    }
}
