// Stand-in of Minecraft 1.20.1: Path, plain.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

/** A path is only its end here: navigation heads straight for the target. */
public class Path {
    private final List<Node> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        this.reached = reached;
    }

    public void advance() {
        ++this.nextNodeIndex;
    }

    /** isDone */
    public boolean m_77392_() {
        return this.nextNodeIndex >= this.nodes.size();
    }

    /** getTarget */
    public BlockPos m_77406_() {
        return this.target;
    }
}
