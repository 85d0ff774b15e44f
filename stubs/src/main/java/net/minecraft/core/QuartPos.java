// Stand-in of Minecraft 1.20.1: QuartPos, plain (a quart is 4 blocks).
package net.minecraft.core;

public final class QuartPos {
    private QuartPos() {
    }

    /** fromBlock(int) */
    public static int m_175400_(int block) { return block >> 2; }

    /** toBlock(int) */
    public static int m_175402_(int quart) { return quart << 2; }
}
