// Stand-in of Minecraft 1.20.1: MapColor, plain (a colour id and an RGB value; nothing is drawn).
package net.minecraft.world.level.material;

public class MapColor {
    private static final MapColor[] BY_ID = new MapColor[64];

    /**
     * Only six colours exist here, unlike Minecraft.
     */
    public static final MapColor f_283808_ = new MapColor(0, 0);          // NONE
    public static final MapColor f_283748_ = new MapColor(1, 0x7F9D5A);
    public static final MapColor f_283915_ = new MapColor(2, 0x8F7748);
    public static final MapColor f_283895_ = new MapColor(3, 0x6B5B3A);
    public static final MapColor f_283784_ = new MapColor(4, 0x707070);
    public static final MapColor f_283750_ = new MapColor(5, 0x81563A);

    public final int f_283871_;
    public final int f_283805_;

    private MapColor(int id, int col) {
        this.f_283805_ = id;
        this.f_283871_ = col;
        BY_ID[id] = this;
    }
}
