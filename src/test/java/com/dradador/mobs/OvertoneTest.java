package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.consort.Beat;
import com.dradador.content.consort.Instrument;
import com.dradador.content.entity.Overtone;
import com.dradador.registry.ModEffects;
import com.dradador.registry.ModItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Overtone's instruments on the beat, the horn's Deafened and the pipe's echo. */
class OvertoneTest extends JobTest {
    private BlockPos floor;
    private ServerPlayer player;

    /**
     * Upbeat rung by a creative player (so not targeted: the boss keeps the summoned facing, north)
     * in a walled spot; the player then stands 8 blocks in front. Once arrived, the boss is saved and
     * loaded back with the given voices and a two-beat bar, as a reloaded chunk would.
     */
    private Overtone summon(Instrument a, Instrument b) {
        floor = area();
        // Blocks on three sides of the centre. The north side, where the player moves to, stays
        // open.
        for (BlockPos wall : List.of(floor.m_7918_(14, 2, 8), floor.m_7918_(1, 2, 8), floor.m_7918_(8, 2, 15))) {
            level.m_7731_(wall, Blocks.f_50069_.m_49966_(), 3);
        }
        player = HOST.player(floor.m_7918_(8, 1, 8));
        player.m_150110_().f_35937_ = true;
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.UPBEAT.get()));
        HOST.use(player, InteractionHand.MAIN_HAND);
        Overtone boss = level.m_6443_(Overtone.class, new AABB(floor).m_82377_(24, 24, 24), e -> true).get(0);
        // Moved eight blocks north, into the boss's facing, after ringing.
        player.m_6021_(player.m_20185_(), player.m_20186_(), player.m_20189_() - 8.0);
        for (int t = 0; t < 100 && boss.isArriving(); t++) tick(1);
        assertFalse(boss.isArriving());
        // The boss is saved, then Voices is rewritten as one bit per instrument ordinal and Bar is
        // set to 2. Loading it back applies both.
        CompoundTag tag = boss.m_20240_(new CompoundTag());
        tag.m_128405_("Voices", 1 << a.ordinal() | 1 << b.ordinal());
        tag.m_128405_("Bar", 2);
        boss.m_20258_(tag);
        assertEquals(List.of(a, b), boss.voices());
        return boss;
    }

    private MobEffectInstance deafened(LivingEntity who) {
        return who.m_21124_(ModEffects.DEAFENED.get());
    }

    @Test
    void upbeatOvertoneDrumsItsDownbeatAndItsHornDeafensOnlyWhoIsInFront() {
        Overtone boss = summon(Instrument.DRUM, Instrument.HORN);
        // Three blocks south, behind a boss that faces north. The 40 health lets one drum's loss
        // show as 34.
        Sheep behind = EntityType.f_20520_.m_20615_(level);
        behind.m_6034_(boss.m_20185_(), boss.m_20186_(), boss.m_20189_() + 3.0);
        behind.m_21051_(Attributes.f_22276_).m_22100_(40.0);
        behind.m_21153_(40.0F);
        level.m_7967_(behind);
        // Ticks per beat at the boss's tempo. Every timing below is a multiple of it.
        int period = Beat.period(boss.bpm());

        int t = 0;
        while (t < 200 && deafened(player) == null) {
            tick(1);
            t++;
        }
        // Bar of two: beat 2 is the first struck downbeat (drum), beat 3 closes bar 1, an odd bar (horn).
        assertEquals(3 * period, t, "the horn speaks on the last beat of the second bar");
        assertTrue(Instrument.HORN.fires(boss.beat(), 2, boss.beat() % 2));
        // At least 159 rather than 160, which allows the tick that can pass after the effect is
        // applied.
        assertTrue(deafened(player).m_19557_() >= 159, "deafened for 160 ticks");
        assertEquals(0, deafened(player).m_19564_());
        assertNull(deafened(behind), "behind the horn, out of its cone");
        assertEquals(34.0F, behind.m_21223_(), 1e-4, "one drum on the one downbeat struck so far");
        // Pushed from 3 blocks to beyond 3.5 behind the boss.
        assertTrue(behind.m_20189_() > boss.m_20189_() + 3.5, "the drum threw it outward");
        assertEquals(player.m_21233_(), player.m_21223_(), "8 blocks off: out of the drum's reach");
        // Removed so it plays no further beats.
        boss.m_146870_();
    }

    @Test
    void pipeEchoStrikesItsMarkFarFromTheBoss() {
        Overtone boss = summon(Instrument.PIPE, Instrument.CYMBAL);
        Sheep marked = EntityType.f_20520_.m_20615_(level);
        marked.m_21557_(true);
        // Seven blocks north, in front of the boss and far from it, where the echo lands.
        marked.m_6034_(boss.m_20185_(), boss.m_20186_(), boss.m_20189_() - 7.0);
        level.m_7967_(marked);
        boss.m_6710_(marked);
        // Four beats plus one tick, so the echo's blow has been applied.
        tick(4 * Beat.period(boss.bpm()) + 1);
        assertEquals(8.0F - 4.0F, marked.m_21223_(), 1e-4, "the echo's floor, 7 blocks from the boss");
        boss.m_146870_();
    }

    @Test
    void restSilencesTheHornButTheBeatGoesOn() {
        Overtone boss = summon(Instrument.HORN, Instrument.REST);
        int period = Beat.period(boss.bpm());
        // One tick past beat 3, so the first horn's Deafened is already on.
        tick(3 * period + 1);
        // At least 158, allowing two ticks since the horn.
        assertTrue(deafened(player).m_19557_() >= 158, "first horn at beat 3");
        // Beat 6 opens bar 3 (one in four): the rest. Beat 7 would be the next horn.
        tick(4 * period);
        assertEquals(7, boss.beat(), "the beat keeps going");
        assertTrue(boss.isResting());
        // With no horn at beat 7, the Deafened from beat 3 has only kept running down.
        assertTrue(deafened(player).m_19557_() < 100, "the horn of beat 7 was silent");
        // The rest ends 80 ticks after beat 6; beat 11 sounds the horn again.
        tick(4 * period);
        assertFalse(boss.isResting());
        assertTrue(deafened(player).m_19557_() >= 158, "the horn of beat 11 sounded");
        boss.m_146870_();
    }
}
