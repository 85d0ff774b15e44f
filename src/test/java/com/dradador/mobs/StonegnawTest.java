/*
 * Tests the Stonegnaw's rules for fear and anger, and its gnawing, on an enlarged stone pad. area
 * is overridden so every random flight ends on solid ground, and gnaw spawns an adult or a cub at
 * a floor offset. The first test hits a cub, then hits an adult near the cub so that both adults
 * turn on the attacker, and watches their anger outlast the plain 50 ticks before giving way to
 * flight. The second shows that without cubs only the hit adult angers, and only briefly, while
 * harm with no attacker, or harm to a lone cub, causes flight alone. The third polls for up to
 * 10000 ticks until a chew leaves a pebble.
 */
package com.dradador.mobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.entity.Stonegnaw;
import com.dradador.registry.ModEntities;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** The Stonegnaw gnaws blocks, flees when hurt, and adults near cubs defend them. */
class StonegnawTest extends JobTest {

    /**
     * The floor on a solid stone pad reaching 16 blocks past it, 8 deep, with clear air above: the
     * flights picked by chance, up to 14 blocks away, all end on ground a gnaw can walk to.
     */
    @Override
    protected BlockPos area() {
        // Fills x and z from -16 to 31 and y from -8 to 12 around the corner, with stone at y 0
        // and below and air above. Flag 2 is the same one the other tests use for bulk placement.
        BlockPos corner = super.area();
        for (int x = -16; x < 32; x++) {
            for (int z = -16; z < 32; z++) {
                for (int y = -8; y <= 12; y++) {
                    level.m_7731_(corner.m_7918_(x, y, z), (y <= 0 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 2);
                }
            }
        }
        return corner;
    }

    private Stonegnaw gnaw(BlockPos floor, int x, int z, boolean cub) {
        Stonegnaw gnaw = ModEntities.STONEGNAW.get().m_20615_(level);
        // The cub flag goes to m_6863_ before the entity joins the level.
        gnaw.m_6863_(cub);
        // Centres the gnaw on the block at offset (x, z), one above the floor.
        gnaw.m_6034_(floor.m_123341_() + x + 0.5, floor.m_123342_() + 1, floor.m_123343_() + z + 0.5);
        level.m_7967_(gnaw);
        return gnaw;
    }

    @Test
    void adultsNearACubTurnOnTheAttackerTogetherThenFleeWhileAHitCubJustFlees() {
        BlockPos floor = area();
        ServerPlayer player = tough(floor.m_7918_(8, 1, 3));
        // The cub is seven blocks from the player. The adults stand two and three blocks to either
        // side of the cub's column at z 8.
        Stonegnaw cub = gnaw(floor, 8, 10, true);
        Stonegnaw hit = gnaw(floor, 6, 8, false);
        Stonegnaw other = gnaw(floor, 11, 8, false);

        // The cub is hit first. Neither adult may anger from that alone, so the later defence is
        // set off only by the hit on the adult.
        HOST.attack(player, cub);
        assertTrue(cub.isFleeing() && !cub.isAngry(), "a cub never fights back (with adults near it, FollowParentGoal steers its run)");
        assertFalse(hit.isAngry() || other.isAngry(), "a cub's hurt alone rouses no one");

        HOST.attack(player, hit);
        assertTrue(hit.m_21223_() < hit.m_21233_());
        for (Stonegnaw adult : List.of(hit, other)) {
            assertTrue(adult.isAngry(), "both adults defend the cub");
            assertEquals(player, adult.m_5448_());
        }
        float health = player.m_21223_();
        // Each tick the player is put back at (8.5, 1, 3.5), so the defenders must come to him and
        // the later distance check starts from a fixed spot.
        for (int t = 0; t < 150; t++) {
            tick(1);
            player.m_6021_(floor.m_123341_() + 8.5, floor.m_123342_() + 1, floor.m_123343_() + 3.5);
        }
        // Both are still angry after 150 ticks, three times the 50 that plain anger lasts.
        assertTrue(hit.isAngry() && other.isAngry(), "defending anger outlasts the plain 50 ticks");
        assertTrue(player.m_21223_() < health, "the defenders bit the attacker");

        // 225 ticks after the hit the anger has ended, so defending anger lasts more than 150
        // ticks and at most 225.
        tick(75);
        for (Stonegnaw adult : List.of(hit, other)) {
            assertFalse(adult.isAngry(), "anger ran out");
            assertNull(adult.m_5448_(), "the target is dropped");
            assertTrue(adult.isFleeing(), "and flight follows");
        }
        // The summed distance of both adults from the player must grow by more than 3 in 40 ticks.
        double before = hit.m_20270_(player) + other.m_20270_(player);
        tick(40);
        assertTrue(hit.m_20270_(player) + other.m_20270_(player) > before + 3, "they run from the attacker");
    }

    @Test
    void withoutCubsOnlyTheHitAdultAngersBrieflyWhileNonLivingHurtAndALoneCubJustFlee() {
        BlockPos floor = area();
        ServerPlayer player = tough(floor.m_7918_(8, 1, 2));
        Stonegnaw hit = gnaw(floor, 7, 8, false);
        Stonegnaw near = gnaw(floor, 10, 8, false);
        Stonegnaw scared = gnaw(floor, 12, 12, false);

        HOST.attack(player, hit);
        assertTrue(hit.isAngry());
        assertFalse(near.isAngry(), "no cubs: the neighbour stays out of it");
        // 51 ticks is one past the 50 that plain anger lasts.
        tick(51);
        assertFalse(hit.isAngry(), "plain anger lasts 50 ticks");
        assertTrue(hit.isFleeing());

        // The damage source passes no attacker, so the gnaw has no one to anger at.
        scared.m_6469_(level.m_269111_().m_269264_(), 1.0F);
        assertTrue(scared.isFleeing() && !scared.isAngry(), "hurt by no one: flee, no anger");

        BlockPos pen = area();
        // The bully stands six blocks from the cub on a fresh floor.
        ServerPlayer bully = tough(pen.m_7918_(8, 1, 1));
        Stonegnaw cub = gnaw(pen, 8, 7, true); // beyond the 5 blocks of its shyness
        double from = cub.m_20270_(bully);
        HOST.attack(bully, cub);
        tick(60);
        // The cub must gain more than 4 blocks of distance within 60 ticks.
        assertTrue(cub.m_20270_(bully) > from + 4, "a lone hurt cub runs from its attacker");
    }

    @Test
    void adultsWalkUpToStoneAndGnawItSometimesSpittingAPebble() {
        BlockPos floor = area();
        List<Stonegnaw> gnaws = new ArrayList<>();
        // Six adults stand at (2, 4), (4, 5) and on up to (12, 9), all on the stone pad.
        for (int i = 0; i < 6; i++) gnaws.add(gnaw(floor, 2 + 2 * i, 4 + i, false));
        AABB box = new AABB(floor).m_82377_(24, 8, 24);

        boolean gnawed = false;
        List<ItemEntity> pebbles = List.of();
        // Stops on the first tick any item matching Items.f_42594_ lies in the box around the
        // floor.
        for (int t = 0; t < 10000 && pebbles.isEmpty(); t++) {
            tick(1);
            for (Stonegnaw gnaw : gnaws) {
                if (gnaw.getGnawPose() == Stonegnaw.GnawPose.GNAWING) {
                    gnawed = true;
                    BlockPos at = gnaw.m_20183_();
                    // A gnaw seen in the GNAWING pose must have a gnawable block within the span
                    // from (-2, -2, -2) to (2, 1, 2) of its block position.
                    assertTrue(BlockPos.m_121990_(at.m_7918_(-2, -2, -2), at.m_7918_(2, 1, 2))
                            .anyMatch(p -> Stonegnaw.isGnawable(level.m_8055_(p))), "chewing beside stone");
                }
            }
            pebbles = level.m_6443_(ItemEntity.class, box, e -> e.m_32055_().m_150930_(Items.f_42594_));
        }
        assertTrue(gnawed, "a gnaw chewed");
        assertFalse(pebbles.isEmpty(), "a chew on stone left a pebble"); // two chews may end on one tick
        // The number of pebble entities must equal the number of gnaws whose pebble is not ready,
        // so each gnaw that dropped one is held back until its cooldown ends.
        assertEquals(pebbles.size(), gnaws.stream().filter(g -> !g.isPebbleReady()).count(), "each dropper waits its cooldown");
    }
}
