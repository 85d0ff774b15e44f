/*
 * Drives a Seamer through each of its behaviours in a test world and checks them by polling its
 * state one tick at a time. Every scenario spawns the Seamer with the spawn-egg helper, and the
 * combat scenarios then wait in hunting until it targets the player before any timed phase begins.
 * Each wait is capped (300, 400 or 600 ticks), so a broken behaviour ends in an assertion message
 * instead of a hang. Random outcomes such as the fade chance and the cloth grade are sampled over
 * many tries, which puts a chance miss out of reach. Thread patches are placed directly through
 * ThreadPatch.place and are checked on both the Seamer and the player.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Seamer;
import com.dradador.content.entity.Seamer.Stance;
import com.dradador.content.entity.ThreadPatch;
import com.dradador.content.item.ShadowClothItem;
import com.dradador.registry.ModItems;

import java.util.EnumSet;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The Seamer: watch, lunge and claw, recoil, fade in the dark, cloth, its drops; thread patches. */
class SeamerTest extends JobTest {

    /**
     * Builds a player through tough at the given spot and stores the creative argument on it. The
     * cobweb, cloth and snare tests pass true, and the combat tests pass false.
     */
    private ServerPlayer player(BlockPos at, boolean creative) {
        ServerPlayer p = tough(at);
        p.m_150110_().f_35937_ = creative;
        return p;
    }

    /**
     * Puts a spawn egg in the main hand and uses it with face UP on at.m_7495_(), then takes the
     * first live Seamer found within half a block of at. If no Seamer spawned, get(0) throws. If
     * two Seamers share the spot, which one is returned is not fixed.
     */
    private Seamer egg(ServerPlayer p, BlockPos at) {
        p.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SEAMER_SPAWN_EGG.get()));
        HOST.useOn(p, InteractionHand.MAIN_HAND, at.m_7495_(), Direction.UP);
        return level.m_6443_(Seamer.class, new AABB(at).m_82400_(0.5), s -> s.m_6084_()).get(0);
    }

    private Seamer hunting(ServerPlayer p, BlockPos at) {
        Seamer seamer = egg(p, at);
        // It looks for a player on 1 in 5 of its goal updates, one every other tick: 300 ticks leave
        // a miss out of reach.
        for (int t = 0; t < 300 && seamer.m_5448_() != p; t++) tick(1);
        assertTrue(seamer.m_5448_() == p, "the Seamer picks the player");
        return seamer;
    }

    /**
     * Zeroes f_19802_ before every attack, the same reset the fade and devourer tests make between
     * back-to-back hits. Checks after each hit that the Seamer has not faded, using never as the
     * failure message.
     */
    private void hit(ServerPlayer p, Seamer seamer, int hits, String never) {
        for (int i = 0; i < hits; i++) {
            seamer.f_19802_ = 0;
            HOST.attack(p, seamer);
            assertFalse(seamer.isFading(), never);
        }
    }

    @Test
    void eggSeamerWatchesThenLungesAndClawsThenRecoilsWhenStruck() {
        BlockPos f = area();
        // The player stands at z 3 and the Seamer at z 12, nine blocks apart on the same x.
        ServerPlayer p = player(f.m_7918_(8, 1, 3), false);
        Seamer seamer = hunting(p, f.m_7918_(8, 1, 12));
        Set<Stance> seen = EnumSet.noneOf(Stance.class);
        int t = 0;
        // Stops at the first tick on which the player's last attacker (null-checked first) is the
        // Seamer, recording every stance seen on the way. t therefore counts the ticks from
        // targeting to the claw.
        for (; t < 400 && !(p.m_21225_() != null && p.m_21225_().m_7639_() == seamer); t++) {
            tick(1);
            seen.add(seamer.getStance());
        }
        // The lower bound of 40 shows the claw came only after a full watch phase, not straight
        // after targeting.
        assertTrue(t >= 40 && t < 400, "clawed only after a watch of 40+ ticks, took " + t);
        assertTrue(seen.contains(Stance.WATCHING) && seen.contains(Stance.LUNGING), "watched and leapt: " + seen);
        // Ten hits in daylight, and a fade after any one of them fails the test at once.
        hit(p, seamer, 10, "in daylight it never fades");
        // Two ticks are enough for the recoil stance to show, and twelve more must close it, so
        // the recoil ends within 14 ticks of the last hit.
        tick(2);
        assertEquals(Stance.RECOILING, seamer.getStance(), "a hit opens the recoil");
        tick(12);
        assertTrue(!seamer.isRecoiling() && seamer.getStance() != Stance.RECOILING, "the recoil closes");
    }

    @Test
    void outOfClawReachItGivesUpTheApproachAndWatchesAgain() {
        BlockPos f = area();
        // A four-block stone pillar at (8, 1..4, 3), with the player standing on it at y 5, keeps
        // him out of claw reach, so the approach cannot end in a claw.
        for (int y = 1; y <= 4; y++) level.m_7731_(f.m_7918_(8, y, 3), Blocks.f_50069_.m_49966_(), 3);
        ServerPlayer p = player(f.m_7918_(8, 5, 3), false);
        Seamer seamer = hunting(p, f.m_7918_(8, 1, 12));
        int t = 0;
        for (; t < 400 && seamer.getStance() != Stance.LUNGING; t++) tick(1);
        assertTrue(t < 400, "it leaps at the player on his pillar");
        // t restarts at 0: once the leap fails, the approach must time out and the watch resume
        // within 300 ticks.
        for (t = 0; t < 300 && !seamer.isWatching(); t++) tick(1);
        assertTrue(seamer.isWatching(), "and watches again once the approach times out");
    }

    @Test
    void inTheDarkAWoundedSeamerFadesAndStepsOutBehindItsTarget() {
        BlockPos f = area();
        // A stone roof at y 5 over the whole 16 x 16 floor shades the arena. The daylight test
        // above shows that the same hits fade nothing without this roof.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) level.m_7731_(f.m_7918_(x, 5, z), Blocks.f_50069_.m_49966_(), 2);
        ServerPlayer p = player(f.m_7918_(8, 1, 12), false);
        Seamer seamer = hunting(p, f.m_7918_(4, 1, 14));
        for (int hit = 0; hit < 100 && !seamer.isFading(); hit++) { // each hit fades it with chance 0.25 or more
            seamer.f_19802_ = 0;
            HOST.attack(p, seamer);
        }
        assertTrue(seamer.isFading() && seamer.m_20145_(), "faded into the dark");
        assertEquals(Stance.FADING, seamer.getStance());
        int t = 0;
        // Counts the ticks until m_20145_ turns false. The count must equal FADE_TICKS exactly, so
        // the fade neither ends early nor lingers, and the cap of 100 bounds the wait.
        for (; t < 100 && seamer.m_20145_(); t++) tick(1);
        assertEquals(Seamer.FADE_TICKS, t, "invisible for the whole fade");
        // off is the Seamer's position minus the player's. A negative dot product with
        // p.m_20154_() puts the Seamer on the far side of that direction, and a length of at least
        // 1 keeps it off the player's own spot. For example, a player facing +z at z 12 with the
        // Seamer at z 10 gives off.z = -2 and a dot product of -2.
        Vec3 off = seamer.m_20182_().m_82546_(p.m_20182_());
        assertTrue(off.m_82526_(p.m_20154_()) < 0 && off.m_82553_() >= 1.0, "stepped out behind the player: " + off);
        // Three more hits straight after the fade must not start a second one, which shows the
        // cooldown holding.
        hit(p, seamer, 3, "no second fade within the cooldown");
    }

    @Test
    void untargetedItStaresAtSheepBeforeANearerCobwebThenAtTheCobweb() {
        BlockPos f = area();
        pen(f); // no stroll takes it out of reach of the cobweb
        ServerPlayer p = player(f.m_7918_(1, 1, 1), true);
        // The cobweb at (5, 1, 8) is about 3.5 blocks from the Seamer spawned at (8, 1, 8). The
        // sheep at x 14.5 is 6 away, so staring at the sheep shows that sheep outrank a nearer
        // cobweb.
        level.m_7731_(f.m_7918_(5, 1, 8), Blocks.f_50033_.m_49966_(), 3);
        Sheep sheep = EntityType.f_20520_.m_20615_(level);
        sheep.m_21557_(true);
        sheep.m_6034_(f.m_123341_() + 14.5, f.m_123342_() + 1, f.m_123343_() + 8.5);
        level.m_7967_(sheep);
        Seamer seamer = egg(p, f.m_7918_(8, 1, 8));
        for (int t = 0; t < 300 && seamer.getStance() != Stance.INTERESTED; t++) tick(1);
        // Being within 2.6 blocks of the sheep shows the Seamer walked over to it to stare.
        assertTrue(seamer.getStance() == Stance.INTERESTED && seamer.m_20270_(sheep) <= 2.6, "stares at the sheep, not the nearer cobweb");

        // With the sheep removed, the Seamer must turn to the cobweb, judged as INTERESTED within
        // 2.5 of the web's point, within 600 ticks.
        sheep.m_146870_();
        Vec3 web = Vec3.m_82512_(f.m_7918_(5, 1, 8));
        boolean atWeb = false;
        for (int t = 0; t < 600 && !atWeb; t++) {
            tick(1);
            atWeb = seamer.getStance() == Stance.INTERESTED && seamer.m_20182_().m_82554_(web) <= 2.5;
        }
        assertTrue(atWeb, "with no sheep left it stares at the cobweb");
    }

    /**
     * Collects the distinct grades of one cloth item lying within three blocks of at. The TreeSet
     * removes duplicates, so a hundred drops of grades 1 and 2 compare equal to Set.of(1, 2).
     */
    private Set<Integer> grades(BlockPos at, Item cloth) {
        Set<Integer> out = new TreeSet<>();
        level.m_6443_(ItemEntity.class, new AABB(at).m_82400_(3), e -> e.m_32055_().m_150930_(cloth))
                .forEach(e -> out.add(ShadowClothItem.gradeOf(e.m_32055_())));
        return out;
    }

    @Test
    void clothGradeRisesWithDarknessAndDepth() {
        BlockPos f = area();
        ServerPlayer p = player(f.m_7918_(0, 1, 0), true);
        // deep sits at y -50, below the -40 that the grade assertion names, with stone placed next
        // to it by the two lines that follow.
        BlockPos deep = new BlockPos(f.m_123341_() + 8, -50, f.m_123343_() + 8);
        level.m_7731_(deep.m_7495_(), Blocks.f_50069_.m_49966_(), 2);
        level.m_7731_(deep.m_6630_(3), Blocks.f_50069_.m_49966_(), 2);
        BlockPos lit = f.m_7918_(8, 1, 8);
        for (int i = 0; i < 100; i++) { // each kill drops a given grade with chance 1/3
            for (BlockPos at : new BlockPos[] {lit, deep}) {
                // Each Seamer is spawned fresh and struck once for 1000, which must kill it so
                // that its drop lands beside the spot it spawned on. With a 1/3 chance per grade
                // per kill, 100 kills all miss a given grade with chance (2/3)^100, about 2.5e-18.
                egg(p, at).m_6469_(level.m_269111_().m_269075_(p), 1000.0F);
            }
        }
        assertEquals(Set.of(1, 2), grades(lit, ModItems.SHADOW_CLOTH.get()), "surface daylight: grade 1 or 2");
        assertEquals(Set.of(4, 5), grades(deep, ModItems.SHADOW_CLOTH.get()), "dark and below -40: 4 or 5");
        // containsAll also passes when no deep cloth drops at all, but any deep cloth that does
        // drop must be grade 5 or 6.
        assertTrue(Set.of(5, 6).containsAll(grades(deep, ModItems.DEEP_SHADOW_CLOTH.get())), "deep cloth one grade up");
    }

    @Test
    void snareTugsAndSlowsAllButItsOwnerAndAnOwnerlessFrostFreezesAll() {
        BlockPos f = area();
        ServerPlayer owner = player(f.m_7918_(8, 1, 8), true);
        Seamer seamer = egg(owner, f.m_7918_(10, 1, 8));
        seamer.m_21051_(Attributes.f_22279_).m_22100_(0.0); // stands still unless tugged
        // at is lowered by 0.5 from the point Vec3.m_82512_ gives for the owner's block, and both
        // the snare and the frost patch use it.
        Vec3 at = Vec3.m_82512_(f.m_7918_(8, 1, 8)).m_82492_(0, 0.5, 0);
        // The snare runs for 25 ticks. The waits of 12 and then 13 reach exactly 25, the point at
        // which the patch must be gone.
        ThreadPatch snare = ThreadPatch.place(level, at, ThreadPatch.Kind.SNARE, 25, owner);
        double before = seamer.m_20182_().m_82554_(at);
        tick(12);
        // Amplifier 1 is Slowness II. The ownerless frost patch later brings it to amplifier 2.
        assertEquals(1, seamer.m_21124_(MobEffects.f_19597_).m_19564_(), "snared: Slowness II");
        assertTrue(seamer.m_20182_().m_82554_(at) < before - 0.1, "and tugged toward the patch");
        assertNull(owner.m_21124_(MobEffects.f_19597_), "the owner is spared");
        tick(13);
        assertTrue(snare.m_213877_(), "the patch runs out");

        // With a null owner nobody is spared, including the player who owned the earlier snare.
        ThreadPatch.place(level, at, ThreadPatch.Kind.FROST, 40, null);
        tick(10);
        assertEquals(2, owner.m_21124_(MobEffects.f_19597_).m_19564_(), "an ownerless patch spares no one");
        assertEquals(2, seamer.m_21124_(MobEffects.f_19597_).m_19564_());
        assertTrue(seamer.m_146891_() > 0 && owner.m_146891_() > 0, "frost adds frozen ticks");
    }
}
