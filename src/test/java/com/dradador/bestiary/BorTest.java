/*
 * Drives the bor content in fresh areas: a used cone's horizontal heading is compared with the
 * nearest heart that the level's biome source reports, the pond and rock spire features are placed
 * directly through place, and a player eats from a sweetgrass tuft. Features get the level's own
 * chunk generator and a random source seeded with 7, so repeated runs feed them the same inputs.
 */
package com.dradador.bestiary;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradador.JobTest;
import com.dradador.content.bor.BorBiomeSource;
import com.dradador.content.bor.BorConeEntity;
import com.dradador.content.bor.SweetgrassBlock;
import com.dradador.registry.ModBor;
import com.dradador.registry.ModFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** The bor cone, the pond and rock spire features, sweetgrass. */
class BorTest extends JobTest {

    /**
     * Returns the feature's own report of whether it placed, with the empty configuration at at.
     */
    private boolean place(Feature<NoneFeatureConfiguration> feature, BlockPos at) {
        return feature.m_225028_(NoneFeatureConfiguration.f_67816_, level, level.m_7726_().m_8481_(),
                RandomSource.m_216335_(7L), at);
    }

    @Test
    void aConeUsedInTheOverworldFliesTowardTheNearestHeart() {
        BlockPos floor = area();
        ServerPlayer player = HOST.player(floor.m_7918_(8, 1, 8));
        // Two cones in hand, so a count of one left shows exactly one was used.
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModBor.BOR_CONE.get(), 2));
        HOST.use(player, InteractionHand.MAIN_HAND);
        assertEquals(1, player.m_21205_().m_41613_());
        // get(0) fails the test if no cone entity appeared within 16 blocks of the floor corner.
        BorConeEntity cone = level.m_45976_(BorConeEntity.class, new AABB(floor).m_82400_(16)).get(0);
        Vec3 start = cone.m_20182_();
        tick(40);
        // The biome source is cast to BorBiomeSource and asked from the cone's starting x and z,
        // with 24 as its last argument.
        BlockPos heart = ((BorBiomeSource) level.m_7726_().m_8481_().m_62218_()).nearestHeart(
                level.m_7726_().m_214994_().m_224579_(), (int) start.f_82479_, (int) start.f_82481_, 24);
        // Both headings drop their y part and are normalised; a dot product above 0.999 keeps them
        // within about 2.6 degrees of each other.
        Vec3 flown = cone.m_20182_().m_82546_(start).m_82542_(1, 0, 1).m_82541_();
        assertTrue(flown.m_82526_(Vec3.m_82512_(heart).m_82546_(start).m_82542_(1, 0, 1).m_82541_()) > 0.999, "flies at " + heart);
    }

    @Test
    void aPondSinksIntoFlatGroundNotASlopeAndASpireRisesOnlyNearWater() {
        BlockPos floor = area();
        // Three layers of stone raise the ground to floor y 3, so centre at y 4 is the first air
        // above it and the expected water at y 2 lies one block into the ground.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = 1; y <= 3; y++) {
            level.m_7731_(floor.m_7918_(x, y, z), Blocks.f_50069_.m_49966_(), 3);
        }
        BlockPos centre = floor.m_7918_(8, 4, 8);
        assertTrue(place(ModFeatures.BOR_POND.get(), centre));
        assertTrue(level.m_8055_(centre.m_6625_(2)).m_60713_(Blocks.f_49990_), "water two below the ground's top");
        assertTrue(level.m_8055_(centre.m_7495_()).m_60795_(), "the ground over the water is cleared");

        // In a second area a stone column from floor y 1 to 5 rises from the bare floor; a pond
        // placed at its foot must fail and leave the column's fourth block stone.
        BlockPos spike = area().m_7918_(8, 1, 8);
        for (int y = 0; y < 5; y++) level.m_7731_(spike.m_6630_(y), Blocks.f_50069_.m_49966_(), 3);
        assertFalse(place(ModFeatures.BOR_POND.get(), spike), "no pond on a slope");
        assertTrue(level.m_8055_(spike.m_6630_(3)).m_60713_(Blocks.f_50069_));

        // Five blocks west and north of the column no water is set, so the spire must refuse and
        // the spot stays air.
        BlockPos dry = spike.m_7918_(-5, 0, -5);
        assertFalse(place(ModFeatures.ROCK_SPIRE.get(), dry), "no spire far from water");
        assertTrue(level.m_8055_(dry).m_60795_());
        // Water three blocks east is enough for the spire, which must then fill the spot and the
        // block above it.
        BlockPos shore = spike.m_7918_(4, 0, 4);
        level.m_7731_(shore.m_7918_(3, 0, 0), Blocks.f_49990_.m_49966_(), 3);
        assertTrue(place(ModFeatures.ROCK_SPIRE.get(), shore));
        assertFalse(level.m_8055_(shore).m_60795_());
        assertFalse(level.m_8055_(shore.m_7494_()).m_60795_());
    }

    @Test
    void aHungryPlayerEatsSweetgrassBladeByBlade() {
        BlockPos tuft = area().m_7918_(4, 1, 4);
        // The tuft stands on a bor grass block set into the floor, and the player stands two
        // blocks north of it.
        level.m_7731_(tuft.m_7495_(), ModBor.BOR_GRASS_BLOCK.get().m_49966_(), 3);
        level.m_7731_(tuft, ModBor.SWEETGRASS.get().m_49966_(), 3);
        ServerPlayer player = HOST.player(tuft.m_7918_(0, 0, -2));
        HOST.useOn(player, InteractionHand.MAIN_HAND, tuft, Direction.UP);
        assertEquals(3, level.m_8055_(tuft).m_61143_(SweetgrassBlock.BLADES), "a full player eats nothing");
        // With food set to 10, one bite removes a blade and brings food to 12, two points for the
        // blade.
        player.m_36324_().m_38705_(10);
        HOST.useOn(player, InteractionHand.MAIN_HAND, tuft, Direction.UP);
        assertEquals(2, level.m_8055_(tuft).m_61143_(SweetgrassBlock.BLADES));
        assertEquals(12, player.m_36324_().m_38702_());
    }
}
