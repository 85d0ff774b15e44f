// Stand-in of Minecraft 1.20.1: LightLayer, plain.
package net.minecraft.world.level;

public enum LightLayer {
    SKY(15),
    BLOCK(0);

    public final int f_45950_;

    LightLayer(int surrounding) {
        this.f_45950_ = surrounding;
    }
}
