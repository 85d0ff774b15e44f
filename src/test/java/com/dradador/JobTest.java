package com.dradador;

import host.Launcher;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

/**
 * Base of the job tests: the mod is loaded once per run through the start, and each test works
 * on its own patch of the overworld, far from every other test's.
 */
public abstract class JobTest {
    protected static final Launcher HOST = Launcher.load();
    private static int areas;

    protected final ServerLevel level = HOST.server().m_129783_();

    /** A fresh 16 x 16 stone floor at y 63 with open air above; returns the floor's corner. */
    protected BlockPos area() {
        BlockPos corner = new BlockPos(100_000 + 64 * ++areas, 63, 100_000);
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 24; y++) {
                    level.m_7731_(corner.m_7918_(x, y, z),
                            (y == 0 ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_(), 2);
                }
            }
        }
        return corner;
    }

    protected void tick(int ticks) {
        HOST.tick(ticks);
    }
}
