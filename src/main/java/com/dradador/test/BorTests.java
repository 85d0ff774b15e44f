package com.dradador.test;

import com.dradador.DradaDorMod;
import com.dradador.content.bor.Bor;
import com.dradador.content.bor.BorBiomeSource;
import com.dradador.registry.ModBor;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * The бор: how rare it is, what it is made of, whether its heart holds the
 * логово, and whether its trees stay inside it.
 */
@GameTestHolder("dradador")
@PrefixGameTestTemplate(false)
public final class BorTests {

    /** Side of the square {@link #boraAreRare} samples, in cells. */
    private static final int SURVEY = 40;

    /** Side of the block of chunks {@link #generatedHeart} makes real. */
    private static final int CHUNKS = 6;

    /** How far out {@link #generatedHeart} looks, in rings of 512 columns. */
    private static final int RINGS = 24;

    /** The world's {@code bor} source, or loudly why there is not one. */
    private static BorBiomeSource source(ServerLevel level) {
        // The Overworld generator's biome source must be a BorBiomeSource; any other source means
        // no бор exists, so every test here fails fast instead of searching nothing.
        ChunkGenerator generator = level.m_7726_().m_8481_();
        if (generator.m_62218_() instanceof BorBiomeSource bor) return bor;
        throw new IllegalStateException("the Overworld biome source is "
                + generator.m_62218_().getClass().getName()
                + ", not BorBiomeSource — data/minecraft/worldgen/world_preset/normal.json "
                + "is not being applied, so there is no бор in this world at all");
    }

    private static Climate.Sampler sampler(ServerLevel level) {
        return level.m_7726_().m_214994_().m_224579_();
    }

    /**
     * The heart of the nearest бор, with a block of {@link #CHUNKS} chunks
     * around it loaded first.
     */
    private static BlockPos generatedHeart(ServerLevel level) {
        // RINGS rings of 512 columns each reach 24 * 512 = 12288 blocks from the origin; a null
        // heart means nothing was found inside that reach.
        BlockPos heart = source(level).nearestHeart(sampler(level), 0, 0, RINGS);
        if (heart == null) {
            throw new IllegalStateException("no бор within "
                    + (RINGS * 512) + " blocks of the origin");
        }
        // Load a block of chunks centred on the heart, so the columns around it
        // are sampled from generated terrain.
        int cx = (heart.m_123341_() >> 4) - CHUNKS / 2;
        // Shifting by 4 turns a block coordinate into a chunk coordinate; subtracting CHUNKS / 2 =
        // 3 puts the heart's chunk fourth of six, so the block spans three chunks below it and two
        // above.
        int cz = (heart.m_123343_() >> 4) - CHUNKS / 2;
        for (int x = cx; x < cx + CHUNKS; x++) {
            // Each call generates and loads the chunk; the surveys below read blocks and
            // heightmaps that would be empty in ungenerated chunks.
            for (int z = cz; z < cz + CHUNKS; z++) level.m_6325_(x, z);
        }
        return heart;
    }

    private static BlockPos top(ServerLevel level, int x, int z) {
        // MOTION_BLOCKING_NO_LEAVES skips canopy leaves, so the height found is the ground under
        // the trees rather than the treetops.
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, 0, z));
    }

    /**
     * The бора are neither missing nor common, and they do not come in clumps.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 30 * 80)
    public static void boraAreRare(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BorBiomeSource bor = source(level);
        Climate.Sampler sampler = sampler(level);

        int found = 0;
        int touching = 0;
        boolean[][] grid = new boolean[SURVEY][SURVEY];
        for (int ix = 0; ix < SURVEY; ix++) {
            for (int iz = 0; iz < SURVEY; iz++) {
                // Cell indices are shifted by SURVEY / 2 so the 40 by 40 sample is centred on cell
                // 0,0; the reading calls that square 20 km, so each cell stands for 500 blocks.
                grid[ix][iz] = bor.isBor(ix - SURVEY / 2, iz - SURVEY / 2, sampler);
                if (grid[ix][iz]) found++;
            }
        }
        // Starting at 1 lets each cell look only at its west and north neighbours, so each
        // adjacent pair is counted once and the first row and column are never checked against a
        // missing neighbour.
        for (int ix = 1; ix < SURVEY; ix++) {
            for (int iz = 1; iz < SURVEY; iz++) {
                if (grid[ix][iz] && (grid[ix - 1][iz] || grid[ix][iz - 1])) touching++;
            }
        }

        int cells = SURVEY * SURVEY;
        // For 1600 cells the accepted range is 8 to 100 бора.
        int floor = cells / 200;
        int ceiling = cells / 16;
        String reading = found + " бора in " + cells + " cells (20 km square), "
                + "wanted " + floor + ".." + ceiling + "; "
                + touching + " of them touch";
        DradaDorMod.LOGGER.info("бор rarity: {}", reading);

        if (found < floor) helper.m_177284_("the бор barely exists: " + reading);
        if (found > ceiling) helper.m_177284_("the бор is not rare: " + reading);
        // Some touching is tolerated: at most two pairs, or a quarter of the бора when more than
        // eight are found.
        if (touching > Math.max(2, found / 4)) {
            helper.m_177284_("the бора are coming in clumps: " + reading);
        }
        helper.m_177412_();
    }

    /**
     * A шишка thrown at spawn has a heart to point at, and that heart is in a
     * heart chunk.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 30 * 80)
    public static void theConeHasSomewhereToPoint(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BorBiomeSource bor = source(level);
        Climate.Sampler sampler = sampler(level);

        BlockPos heart = bor.nearestHeart(sampler, 0, 0, RINGS);
        if (heart == null) {
            helper.m_177284_("no бор within " + (RINGS * 512)
                    + " blocks of the origin: a шишка thrown at spawn would find nothing");
            return;
        }
        // Shifting by 4 gives chunk coordinates; the failure message ties LairFeature, and so the
        // логово, to heart chunks only.
        if (!Bor.heartOfChunk(heart.m_123341_() >> 4, heart.m_123343_() >> 4)) {
            helper.m_177284_("the heart at " + heart.m_123344_()
                    + " is not in a heart chunk, so LairFeature will never fire there "
                    + "and the бор has no логово");
        }
        helper.m_177412_();
    }

    /**
     * The бор is covered in its own дёрн, none of that дёрн leaks outside the
     * biome, and the бор is not mostly water.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 20 * 600)
    public static void theBorIsMadeOfBor(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos heart = generatedHeart(level);

        int inside = 0;
        int turf = 0;
        int spilt = 0;
        int water = 0;
        int rock = 0;
        int half = 40;
        // Every second column across an 81 by 81 square round the heart is read, giving 41 by 41 =
        // 1681 samples.
        for (int x = heart.m_123341_() - half; x <= heart.m_123341_() + half; x += 2) {
            for (int z = heart.m_123343_() - half; z <= heart.m_123343_() + half; z += 2) {
                // One block below the heightmap top is the surface block itself, not the air above
                // it.
                BlockPos ground = top(level, x, z).m_7495_();
                boolean bor = level.m_204166_(ground).m_203565_(Bor.BIOME);
                if (bor) inside++;
                if (level.m_8055_(ground).m_60713_(ModBor.BOR_GRASS_BLOCK.get())) {
                    turf++;
                    if (!bor) spilt++;
                } else if (bor) {
                    // Water and rock under the бор are counted for the reading;
                    // only too much water fails.
                    if (!level.m_6425_(ground).m_76178_()) water++;
                    else if (level.m_8055_(ground).m_60713_(Blocks.f_50122_)
                            || level.m_8055_(ground).m_60713_(Blocks.f_50334_)
                            || level.m_8055_(ground).m_60713_(Blocks.f_50079_)) rock++;
                }
            }
        }

        String reading = inside + " columns of бор biome, " + turf + " of them дёрн, "
                + spilt + " дёрн outside the biome, " + water + " of the бор under water, "
                + rock + " standing on rock, round " + heart.m_123344_();
        DradaDorMod.LOGGER.info("бор survey: {}", reading);

        // With half = 40 this is 40 * 40 / 4 = 400, about a quarter of the 1681 columns sampled.
        if (inside < (2 * half / 2) * (2 * half / 2) / 4)
            helper.m_177284_("the middle of the бор is barely бор: " + reading);
        // Fewer дёрн columns than a third of the бор columns fails; any дёрн outside the biome
        // fails on its own.
        if (turf < inside / 3)
            helper.m_177284_("the ground was never repainted: " + reading);
        if (spilt > 0)
            helper.m_177284_("дёрн is leaking into the Overworld: " + reading);
        // Water is allowed on up to two fifths of the бор columns, rounded down by integer
        // division.
        if (water > inside * 2 / 5)
            helper.m_177284_("the бор is a lake with trees round it: " + reading);
        helper.m_177412_();
    }

    /**
     * Exactly one пень within forty blocks of the heart, and no more than four
     * blocks from it.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 20 * 600)
    public static void oneStumpInTheHeart(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos heart = generatedHeart(level);

        int stumps = 0;
        BlockPos where = null;
        int half = 40;
        for (int x = heart.m_123341_() - half; x <= heart.m_123341_() + half; x++) {
            for (int z = heart.m_123343_() - half; z <= heart.m_123343_() + half; z++) {
                int top = top(level, x, z).m_123342_();
                // Each column is scanned down at most 25 blocks from the surface, and only the
                // first пень in that column is counted.
                for (int y = top; y >= top - 24; y--) {
                    BlockPos at = new BlockPos(x, y, z);
                    if (level.m_8055_(at).m_60713_(ModBor.BOR_STUMP.get())) {
                        stumps++;
                        where = at;
                        break;
                    }
                }
            }
        }

        if (stumps == 0) {
            helper.m_177284_("no пень within forty blocks of the бор's heart at "
                    + heart.m_123344_() + "; there is no way to call him");
        }
        if (stumps > 1) {
            helper.m_177284_(stumps + " пня in one бор; the логово is being placed more than once");
        }
        if (where != null) {
            // The heart is lifted to the пень's height, so the Manhattan distance measures
            // horizontal drift only.
            int err = where.m_123333_(new BlockPos(heart.m_123341_(), where.m_123342_(), heart.m_123343_()));
            if (err > 4) {
                helper.m_177284_("the пень is at " + where.m_123344_() + " but the heart is "
                        + heart.m_123344_() + "; the логово has drifted off its middle");
            }
        }
        helper.m_177412_();
    }

    /**
     * The canopy is dense enough to be a canopy but not too dense, and the pine
     * logs stay inside the бор.
     */
    @GameTest(m_177046_ = "beast_pen", m_177042_ = 20 * 600)
    public static void theCanopyIsAffordableAndStaysHome(GameTestHelper helper) {
        ServerLevel level = helper.m_177100_();
        BlockPos heart = generatedHeart(level);
        int cx = heart.m_123341_() >> 4;
        int cz = heart.m_123343_() >> 4;

        // One chunk at each corner of the block, so a forest in one never
        // speaks for what generates next to it.
        int[][] corners = new int[][] {
            { cx - CHUNKS / 2, cz - CHUNKS / 2 },
            { cx - CHUNKS / 2, cz + CHUNKS / 2 - 1 },
            { cx + CHUNKS / 2 - 1, cz - CHUNKS / 2 },
            { cx + CHUNKS / 2 - 1, cz + CHUNKS / 2 - 1 } };
        int sampled = corners.length;

        int leaves = 0;
        int strays = 0;
        for (int[] c : corners) {
            for (int x = c[0] * 16; x < c[0] * 16 + 16; x++) {
                for (int z = c[1] * 16; z < c[1] * 16 + 16; z++) {
                    // Leaves are counted only from y 50 to 179; canopy outside that band is
                    // missed.
                    for (int y = 50; y < 180; y++) {
                        if (level.m_8055_(new BlockPos(x, y, z))
                                .m_60713_(ModBor.BOR_PINE_LEAVES.get())) {
                            leaves++;
                        }
                    }
                }
            }
        }
        // A pine log standing outside the бор means a placed feature has lost
        // its biome filter.
        int half = 44;
        for (int x = heart.m_123341_() - half; x <= heart.m_123341_() + half; x += 2) {
            for (int z = heart.m_123343_() - half; z <= heart.m_123343_() + half; z += 2) {
                BlockPos ground = top(level, x, z).m_7495_();
                if (level.m_204166_(ground).m_203565_(Bor.BIOME)) {
                    continue;
                }
                // Each non-бор column is scanned 40 blocks up from its ground, and a column counts
                // once however many logs it holds.
                for (int y = ground.m_123342_(); y < ground.m_123342_() + 40; y++) {
                    if (level.m_8055_(new BlockPos(x, y, z))
                            .m_60713_(ModBor.BOR_PINE_LOG.get())) {
                        strays++;
                        break;
                    }
                }
            }
        }

        // Integer division over the four corner chunks gives the average per chunk, which must lie
        // between 200 and 3000.
        int perChunk = leaves / sampled;
        if (perChunk > 3000) {
            helper.m_177284_(perChunk + " leaf blocks a chunk; the бор is a slideshow again");
        }
        if (perChunk < 200) {
            helper.m_177284_("only " + perChunk + " leaf blocks a chunk; there is no canopy");
        }
        // Up to twelve stray columns are tolerated before the biome filter is called lost.
        if (strays > 12) {
            helper.m_177284_(strays + " карагайских сосен standing outside the бор; "
                    + "a placed feature has lost its minecraft:biome filter");
        }
        helper.m_177412_();
    }

    private BorTests() {}
}
