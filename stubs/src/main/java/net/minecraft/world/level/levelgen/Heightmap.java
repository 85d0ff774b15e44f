// Stand-in of Minecraft 1.20.1: Heightmap, plain.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The heightmap kinds. A kind's height at a column is one above the highest block its predicate
 * accepts (the level keeps or computes the heights; this class says what counts).
 */
public class Heightmap {
    private static final Predicate<BlockState> NOT_AIR = state -> !state.m_60795_();
    private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = BlockState::m_280555_;

    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG(Usage.WORLDGEN, NOT_AIR),
        WORLD_SURFACE(Usage.CLIENT, NOT_AIR),
        OCEAN_FLOOR_WG(Usage.WORLDGEN, MATERIAL_MOTION_BLOCKING),
        OCEAN_FLOOR(Usage.LIVE_WORLD, MATERIAL_MOTION_BLOCKING),
        MOTION_BLOCKING(Usage.CLIENT, state -> state.m_280555_() || !state.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(Usage.LIVE_WORLD,
                state -> (state.m_280555_() || !state.m_60819_().m_76178_()) && !(state.m_60734_() instanceof LeavesBlock));

        /**
         * The game also gives each kind a serialization key; these have none.
         */
        private final Usage usage;
        private final Predicate<BlockState> isOpaque;

        Types(Usage usage, Predicate<BlockState> isOpaque) {
            this.usage = usage;
            this.isOpaque = isOpaque;
        }
    }

    public enum Usage {
        WORLDGEN,
        LIVE_WORLD,
        CLIENT
    }
}
