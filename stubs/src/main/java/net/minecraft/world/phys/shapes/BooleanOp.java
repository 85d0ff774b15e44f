// Stand-in of Minecraft 1.20.1: BooleanOp, plain.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp f_82685_ = (a, b) -> a && !b; // ONLY_FIRST
    BooleanOp f_82695_ = (a, b) -> a || b; // OR

    /** apply(first, second) */
    boolean m_82701_(boolean first, boolean second);
}
