// Stand-in of Minecraft 1.20.1: BooleanOp, plain.
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp f_82681_ = (a, b) -> false; // FALSE
    BooleanOp f_82685_ = (a, b) -> a && !b; // ONLY_FIRST
    BooleanOp f_82683_ = (a, b) -> b && !a; // ONLY_SECOND
    BooleanOp f_82687_ = (a, b) -> a != b; // NOT_SAME
    BooleanOp f_82689_ = (a, b) -> a && b; // AND
    BooleanOp f_82695_ = (a, b) -> a || b; // OR
    BooleanOp f_82696_ = (a, b) -> true; // TRUE

    /** apply(first, second) */
    boolean m_82701_(boolean first, boolean second);
}
