// Stand-in of Minecraft 1.20.1: LevelRenderer, plain: only the light lookup.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;

public class LevelRenderer {
    public LevelRenderer() {
    }

    /**
     * getLightColor. The real one takes a BlockAndTintGetter, which the stand-in lacks. The level's raw
     * brightness (the brighter of sky and block light) stands for both channels; full bright off a level.
     */
    public static int m_109541_(BlockGetter level, BlockPos pos) {
        if (!(level instanceof LevelReader reader)) {
            return LightTexture.f_173040_;
        }
        int raw = reader.m_45524_(pos, 0);
        return LightTexture.m_109885_(raw, raw);
    }
}
