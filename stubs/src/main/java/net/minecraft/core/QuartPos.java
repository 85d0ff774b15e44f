// Stand-in of Minecraft 1.20.1: QuartPos, plain (a quart is 4 blocks).
package net.minecraft.core;

public final class QuartPos {
    public static final int f_175397_ = 2; // BITS
    public static final int f_175398_ = 4; // SIZE

    private QuartPos() {
    }

    /** fromBlock(int) */
    public static int m_175400_(int block) { return block >> 2; }

    /** toBlock(int) */
    public static int m_175402_(int quart) { return quart << 2; }

    /** fromSection(int) */
    public static int m_175404_(int section) { return section << 2; }

    /** toSection(int) */
    public static int m_175406_(int quart) { return quart >> 2; }

    /** quartLocal(int) */
    public static int m_198380_(int quart) { return quart & 3; }
}
