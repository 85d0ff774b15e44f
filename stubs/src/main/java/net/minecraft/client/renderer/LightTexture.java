// Stand-in of Minecraft 1.20.1: LightTexture, plain: packs and unpacks light coordinates.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int f_173040_ = 15728880; // FULL_BRIGHT

    public LightTexture() {
    }

    /** pack(block, sky) */
    public static int m_109885_(int block, int sky) {
        return block << 4 | sky << 20;
    }

    /** block(packed) */
    public static int m_109883_(int packed) {
        return packed >> 4 & 0xFFFF;
    }

    /** sky(packed) */
    public static int m_109894_(int packed) {
        return packed >> 20 & 0xFFFF;
    }
}
