package com.dradador.content.bor;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

/** The geography of the bor — geometry only, no generation. */
public final class Bor {

    public static final ResourceKey<Biome> BIOME =
        ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("dradador", "karagai_bor"));

    /** Side of one Bor cell, in blocks. */
    public static final int CELL = 512;
    /** 1-in-N chance that a suitable cell holds the bor. */
    public static final int RARITY = 26;
    /** The bor's base radius, in blocks, before its edge is shaped. */
    public static final int RADIUS = 112;
    /** Least distance from a heart to the edge of its cell. */
    private static final int MARGIN = 160;
    /** Farthest a bor's edge can lie from its heart, so this bounds any scan. */
    public static final int REACH = 163;

    private static final double TAU = Math.PI * 2;

    private Bor() {}

    /** Cell containing a block coordinate. */
    public static int cellOf(int block) {
        // floorDiv rounds toward negative infinity, so block -1 falls in cell -1, not cell 0;
        // plain division would make cell 0 twice as wide.
        return Math.floorDiv(block, CELL);
    }

    public static long cellKey(int cellX, int cellZ) {
        // The low word is masked so a negative cellZ cannot sign-extend over cellX; cell (1, -1)
        // and cell (0, -1) then give different keys.
        return ((long) cellX << 32) ^ (cellZ & 0xFFFFFFFFL);
    }

    /** splitmix64 finalizer. */
    public static long scramble(long value) {
        long z = value + 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    private static long shape(int cellX, int cellZ) {
        // The multiply spreads neighbouring keys apart before scrambling; heartX, heartZ and
        // radiusAt all read different bits of this one value, so changing it moves every heart and
        // edge.
        return scramble(cellKey(cellX, cellZ) * 0x27D4EB2F165667C5L);
    }

    /** The heart sits randomly inside its own cell, away from the margin that keeps neighbours apart. */
    public static int heartX(int cellX, int cellZ) {
        long h = shape(cellX, cellZ);
        // The offset lies in 0..191 (512 - 2*160), so the heart's X sits between 160 and 351
        // blocks into its cell.
        return cellX * CELL + MARGIN + (int) Math.floorMod(h >>> 8, (long) (CELL - 2 * MARGIN));
    }

    public static int heartZ(int cellX, int cellZ) {
        long h = shape(cellX, cellZ);
        return cellZ * CELL + MARGIN + (int) Math.floorMod(h >>> 34, (long) (CELL - 2 * MARGIN));
    }

    public static BlockPos heart(int cellX, int cellZ) {
        return new BlockPos(heartX(cellX, cellZ), 0, heartZ(cellX, cellZ));
    }

    /** Whether this chunk holds its cell's heart. */
    public static boolean heartOfChunk(int chunkX, int chunkZ) {
        int cellX = cellOf(chunkX << 4);
        int cellZ = cellOf(chunkZ << 4);
        // Arithmetic shift gives the chunk of a block for negative coordinates too, matching
        // cellOf's floor rounding.
        return heartX(cellX, cellZ) >> 4 == chunkX && heartZ(cellX, cellZ) >> 4 == chunkZ;
    }

    /** Whether a horizontal point lies within the bor of a cell. */
    public static boolean inside(int cellX, int cellZ, double x, double z) {
        double dx = x - heartX(cellX, cellZ);
        double dz = z - heartZ(cellX, cellZ);
        double d2 = dx * dx + dz * dz;
        // Cheap rejection before the trigonometry; REACH must stay at or above the largest radius
        // radiusAt can return.
        if (d2 > (double) REACH * REACH) return false;
        double edge = radiusAt(cellX, cellZ, dx, dz);
        return d2 <= edge * edge;
    }

    /**
     * The bor's horizontal radius at a given bearing from its heart.
     */
    private static double radiusAt(int cellX, int cellZ, double dx, double dz) {
        long h = shape(cellX, cellZ);
        // Three 10-bit phases from separate bit ranges, each mapped to 0..2π, so each lobe turns
        // independently.
        double a = ((h >>> 4) & 0x3FF) / 1024.0 * TAU;
        double b = ((h >>> 20) & 0x3FF) / 1024.0 * TAU;
        double c = ((h >>> 40) & 0x3FF) / 1024.0 * TAU;
        double theta = Math.atan2(dz, dx);
        // The ripple amplitudes sum to 0.42, so the edge lies between 112*0.58 (about 65) and
        // 112*1.42 (about 159) blocks, inside REACH of 163.
        return RADIUS * (1.0 + 0.22 * Math.sin(theta * 3 + a) + 0.13 * Math.sin(theta * 5 + b) + 0.07 * Math.sin(theta * 7 + c));
    }
}
