package com.dradador.content.bor;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.biome.Climate;

import org.jetbrains.annotations.Nullable;

/**
 * A biome source whose only job is to put the bor on the map.
 *
 * <p>Chunks generate on several threads at once, so the cell cache is concurrent.
 */
public class BorBiomeSource extends BiomeSource {

    public static final Codec<BorBiomeSource> CODEC = RecordCodecBuilder.create(instance ->
        instance.group(
            BiomeSource.f_47888_.fieldOf("parent").forGetter(source -> source.parent),
            Biome.f_47431_.fieldOf("biome").forGetter(source -> source.bor)
        ).apply(instance, BorBiomeSource::new)
    );

    /** Quart height of sea level, where each cell's climate is read. */
    private static final int DECISION_Y = QuartPos.m_175400_(64);

    /** Least continentalness the heart's column needs to host the bor. */
    private static final long INLAND = 300;

    /** Cells cached before the cache is cleared. */
    private static final int CACHE_LIMIT = 65536;

    /**
     * Wrapped source; every biome this source does not override comes from it unchanged.
     */
    private final BiomeSource parent;
    private final Holder<Biome> bor;
    /**
     * Keys come from Bor.cellKey; values are computed once per cell and shared across generation
     * threads.
     */
    private final ConcurrentHashMap<Long, Boolean> cells = new ConcurrentHashMap<>();

    public BorBiomeSource(BiomeSource parent, Holder<Biome> bor) {
        this.parent = parent;
        this.bor = bor;
    }

    @Override
    protected Codec<? extends BiomeSource> m_5820_() {
        return CODEC;
    }

    @Override
    protected Stream<Holder<Biome>> m_274359_() {
        // The bor holder must be listed here, or it would be missing from the biomes this source
        // declares.
        return Stream.concat(this.parent.m_207840_().stream(), Stream.of(this.bor));
    }

    @Override
    public Holder<Biome> m_203407_(int biomeX, int biomeY, int biomeZ, Climate.Sampler sampler) {
        Holder<Biome> current = this.parent.m_203407_(biomeX, biomeY, biomeZ, sampler);
        /*
         * Never put the bor over biomes it may not replace.
         */
        if (!overrulable(current))
            return current;

        /*
         * biomeX/Y/Z are quart coordinates; the cell geometry works in blocks.
         */
        int centreX = QuartPos.m_175402_(biomeX);
        // The quart's block coordinate stands for the whole 4x4 column when testing against the
        // edge.
        int centreZ = QuartPos.m_175402_(biomeZ);

        /*
         * Every cell whose bor could reach this point.
         */
        for (int cellX = Bor.cellOf(centreX - Bor.REACH); cellX <= Bor.cellOf(centreX + Bor.REACH); cellX++) {
            // The range spans REACH either side, so every cell whose heart could lie within REACH
            // of this point is checked; with a 160-block margin this is at most the home cell and
            // one neighbour per axis.
            for (int cellZ = Bor.cellOf(centreZ - Bor.REACH); cellZ <= Bor.cellOf(centreZ + Bor.REACH); cellZ++) {
                // inside is tested first because it is pure arithmetic; isBor may sample climate
                // and the parent source.
                if (Bor.inside(cellX, cellZ, centreX, centreZ) && isBor(cellX, cellZ, sampler))
                    return this.bor;
            }
        }
        return current;
    }

    /**
     * The heart of the nearest cell that hosts the bor, searched ring by ring out to
     * {@code maxRings} cells, or null if none is found.
     */
    @Nullable
    public BlockPos nearestHeart(Climate.Sampler sampler, int blockX, int blockZ, int maxRings) {
        int homeX = Bor.cellOf(blockX);
        int homeZ = Bor.cellOf(blockZ);
        BlockPos best = null;
        // Squared distances in long, since squares of block offsets across many cells can exceed
        // int range.
        long bestDistSquared = Long.MAX_VALUE;
        for (int ring = 0; ring <= maxRings; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Only the outer square of this ring; inner cells were visited by earlier
                    // rings.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring)
                        continue;
                    if (!isBor(homeX + dx, homeZ + dz, sampler))
                        continue;
                    BlockPos heart = Bor.heart(homeX + dx, homeZ + dz);
                    long dist = (long) (heart.m_123341_() - blockX) * (long) (heart.m_123341_() - blockX)
                            + (long) (heart.m_123343_() - blockZ) * (long) (heart.m_123343_() - blockZ);
                    if (dist < bestDistSquared) {
                        bestDistSquared = dist;
                        best = heart;
                    }
                }
            }
            /*
             * Stop once farther rings lie too far away to beat the heart already in hand.
             */
            long nearestPossible = (long) (ring - 1) * Bor.CELL;
            // Any heart in ring r+1 lies at least (r-1)*512 blocks from the start point, because
            // the start may be anywhere in its cell; e.g. after ring 3 a heart found at 900 blocks
            // wins once 2*512 = 1024 exceeds it.
            if (best != null && nearestPossible > 0 && nearestPossible * nearestPossible > bestDistSquared)
                break;
        }
        return best;
    }

    /**
     * Whether a cell hosts the bor. The answer is deterministic and cached per cell.
     */
    public boolean isBor(int cellX, int cellZ, Climate.Sampler sampler) {
        // The size check and clear are not atomic with insertion, so the cache may briefly exceed
        // the limit; clearing only costs recomputation, since decide is deterministic.
        if (this.cells.size() > CACHE_LIMIT)
            this.cells.clear();
        return this.cells.computeIfAbsent(Bor.cellKey(cellX, cellZ),
            key -> decide(cellX, cellZ, sampler));
    }

    private boolean decide(int cellX, int cellZ, Climate.Sampler sampler) {
        int heartX = Bor.heartX(cellX, cellZ);
        int heartZ = Bor.heartZ(cellX, cellZ);
        // Climate and biome lookups take quart coordinates, a quarter of the block value.
        int quartX = QuartPos.m_175400_(heartX);
        int quartZ = QuartPos.m_175400_(heartZ);

        /*
         * Decided from the heart's own column.
         */
        Climate.TargetPoint climate = sampler.m_183445_(quartX, DECISION_Y, quartZ);

        // Continentalness is read as a quantized long, so INLAND is compared on that scale, not as
        // a float.
        if (climate.f_187005_() < INLAND)
            return false;

        /*
         * One suitable cell in RARITY hosts the bor, seeded by the cell and its climate.
         */
        long seeded = Bor.scramble(Bor.cellKey(cellX, cellZ)
            ^ climate.f_187008_() * 0x2545F4914F6CDD1DL
            ^ climate.f_187004_() * 0x9E3779B97F4A7C15L
            ^ climate.f_187005_() * 0xBF58476D1CE4E5B9L);
        // floorMod keeps the remainder non-negative for negative seeds, so exactly one residue in
        // RARITY passes.
        if (Math.floorMod(seeded, (long) Bor.RARITY) != 0)
            return false;

        /*
         * Last, because it is the only test here that walks the parent source.
         */
        return overrulable(this.parent.m_203407_(quartX, DECISION_Y, quartZ, sampler));
    }

    /**
     * Returns false for any biome matching one of these tags or keys; the bor is never placed over
     * them.
     */
    private static boolean overrulable(Holder<Biome> current) {
        return !current.m_203656_(BiomeTags.f_207603_)
                && !current.m_203656_(BiomeTags.f_207602_)
                && !current.m_203656_(BiomeTags.f_207605_)
                && !current.m_203656_(BiomeTags.f_207604_)
                && !current.m_203565_(Biomes.f_48207_)
                && !current.m_203565_(Biomes.f_220595_)
                && !current.m_203565_(Biomes.f_151785_)
                && !current.m_203565_(Biomes.f_151784_)
                && !current.m_203565_(Biomes.f_220594_);
    }

    @Override
    public void m_207301_(List<String> info, BlockPos pos, Climate.Sampler sampler) {
        this.parent.m_207301_(info, pos, sampler);
        int cellX = Bor.cellOf(pos.m_123341_());
        int cellZ = Bor.cellOf(pos.m_123343_());
        // Reports the heart's packed position when the cell hosts the bor, else "none".
        info.add("Bor cell " + cellX + " " + cellZ + ": "
            + (isBor(cellX, cellZ, sampler) ? Bor.heart(cellX, cellZ).m_123344_() : "none"));
    }
}
