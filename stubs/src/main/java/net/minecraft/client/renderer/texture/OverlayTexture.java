// Stand-in of Minecraft 1.20.1: OverlayTexture, plain: packs overlay coordinates.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    public static final int f_118083_ = m_118090_(0, 10); // NO_OVERLAY

    public OverlayTexture() {
    }

    /** pack(u, v) */
    public static int m_118090_(int u, int v) {
        return u | v << 16;
    }

    /** u(float) */
    public static int m_118088_(float whiteOverlay) {
        return (int) (whiteOverlay * 15.0F);
    }

    /** v(boolean) */
    public static int m_118096_(boolean hurt) {
        return hurt ? 3 : 10;
    }
}
