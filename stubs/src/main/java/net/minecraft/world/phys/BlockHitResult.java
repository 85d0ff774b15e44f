// Stand-in of Minecraft 1.20.1: BlockHitResult, plain.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos blockPos;
    private final boolean miss;
    /**
     * Stored but never exposed in this stub; Minecraft reads it through isInside.
     */
    private final boolean inside;

    public BlockHitResult(Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        this(false, location, direction, pos, inside);
    }

    private BlockHitResult(boolean miss, Vec3 location, Direction direction, BlockPos pos, boolean inside) {
        super(location);
        this.miss = miss;
        this.direction = direction;
        this.blockPos = pos;
        this.inside = inside;
    }

    /** miss(location, direction, pos) */
    public static BlockHitResult m_82426_(Vec3 location, Direction direction, BlockPos pos) {
        return new BlockHitResult(true, location, direction, pos, false);
    }

    /** getBlockPos() */
    public BlockPos m_82425_() { return blockPos; }

    /** getDirection() */
    public Direction m_82434_() { return direction; }

    @Override
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
